package logging

/**
 * The privacy-policy SDK's log printer.
 */
object LogConfig : LogPrinter() {
    override val tag = "EwPolicy"
}
