package logging

/**
 * The debug switch of the Ew SDKs' log printers: on, every LogPrinter prints.
 */
object EwLog {
    @JvmStatic
    fun setDebug(debug: Boolean) {
        LogPrinter.debug = debug
    }
}
