package logging

import android.util.Log

/**
 * The log printer of the SDK's loaders (remote config files, assets).
 */
object LogUtil : LogPrinter() {
    override val tag = "EwLog"

    fun warning(s: String) {
        if (isLoggable()) Log.w(tag, s)
    }
}
