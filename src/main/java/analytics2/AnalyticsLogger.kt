/*
 * Contract for logging named events with parameters and for setting string user properties.
 */
package analytics2

interface AnalyticsLogger {
    fun logEvent(eventName: String, params: Map<String, Any>)

    fun setUserProperty(name: String, value: String)
}
