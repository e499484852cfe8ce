package callback

/**
 * Events of an ad adapter's ads. For a video, onAdClose's flag tells whether the reward was
 * earned; for other formats, whether the ad was skipped.
 */
interface AdListener2<T> {
    fun onAdLoadStart(data: T)
    fun onAdLoad(data: T)
    fun onAdLoadFail(data: T, msg: String?)
    fun onAdShow(data: T)
    fun onAdClick(data: T)
    fun onAdClose(data: T, isSkip: Boolean)
    fun onAdRevenuePaid(data: T)
    fun onAdError(data: T, msg: String?)
    fun onAdEvent(data: T) {}
    fun onAdMessage(data: T, msg: String?) {}
    fun onAdReward(data: T) {}
    fun onAdShowFail(data: T, msg: String?) {}
}
