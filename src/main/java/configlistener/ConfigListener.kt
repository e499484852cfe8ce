package configlistener

/** Told when a config platform has loaded its remote values (EwConfigSDK.RemoteSource.addOnParamsLoadedListener). */
fun interface ConfigListener {
    fun onReady()
}
