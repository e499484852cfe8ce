package callback

/** Told when a video ad closes; rewarded is true when the reward was earned. */
fun interface ResultCallback {
    fun onResult(data: Any?, rewarded: Boolean)
}
