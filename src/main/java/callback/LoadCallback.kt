package callback

/** Told whether a requested ad load succeeded. */
fun interface LoadCallback {
    fun onResult(success: Boolean)
}
