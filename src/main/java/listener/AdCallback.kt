package listener

/** Told of an ad trigger: the ad's type, result and platform, each null when unknown. */
fun interface AdCallback {
    fun onAd(adType: Int?, adResult: Int?, adPlatform: String?)
}
