package callback

/** Told when a splash ad closes, and whether it was skipped. */
fun interface SplashCallback<T> {
    fun onClose(data: T, isSkip: Boolean)
}
