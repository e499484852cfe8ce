/*
 * Contract for starting an analytics sink and logging named events with parameters.
 */
package app.analytics

import config.remote.ConfigValue

interface AnalyticsSink {
    fun start()
    fun logEvent(name: String, params: ConfigValue)

    fun logEventWithResult(name: String, params: ConfigValue, mismatch: ConfigValue)
}
