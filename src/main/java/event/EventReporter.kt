package event

import analytics.EventLogger
import config.AnalyticsConfig

/** Sends the SDK's automatic events (ad_call, ad_show, ...) with the global parameters through EventLogger. */
object EventReporter {
    @JvmStatic
    fun report(name: String, params: EventParams) =
        EventLogger.logEvent(AnalyticsConfig.context, name, params.map, true)
}
