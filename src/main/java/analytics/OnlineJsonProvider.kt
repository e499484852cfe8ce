package analytics

/** The host's source of the Ixtafen config file (EwAnalyticsSDK.setOnlineJsonProvider). */
fun interface OnlineJsonProvider {
    /** the config JSON, or null when there is none */
    fun getOnlineJson(): String?
}
