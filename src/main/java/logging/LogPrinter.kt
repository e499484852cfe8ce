/*
 * Abstract tagged logger that formats a message with its arguments, always hands it to the library
 * logger, and writes it to Android's Log only when enabled. Output is enabled by the per-instance
 * force flag, a system property read once at construction, or the shared companion debug flag.
 */
package logging

import android.annotation.SuppressLint
import android.util.Log
import com.ixtafen.lib.log.IxtafenLog

abstract class LogPrinter {
    private var propertyEnabled = false
    var forceLog = false
        set( logScreenViewEnabled) {
            field = logScreenViewEnabled
        }

    abstract val tag: String

    /**
     * Any one of the three sources is enough; the companion flag switches on every printer at
     * once.
     */
    fun isLoggable(): Boolean = forceLog || propertyEnabled || debug

    init {
        // Read only once, when the instance is built, so later property changes are not seen.
        propertyEnabled = readSystemProperty("debug.ewanalytics.log")
    }

    @SuppressLint("PrivateApi")
    fun readSystemProperty(key: String): Boolean {
        try {
            // SystemProperties is hidden platform API, so it is reached by reflection; any
            // failure, including a missing class, yields false.
            @SuppressLint("PrivateApi") val SystemProperties =
                Class.forName("android.os.SystemProperties")
            val get = SystemProperties.getMethod("get", String::class.java)
            val value = get.invoke(null, key)!!.toString()
            // Only "true" in any case or "1" count as enabled.
            return value.equals("true", ignoreCase = true) || "1" == value
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun log(s: String, vararg args: Any?) {
        val format = buildMessage(s, *args)
        // LIB_LOG is a compile-time true constant, so the library logger receives every message
        // whatever isLoggable returns.
        if (LIB_LOG) IxtafenLog.logLibInfo(tag, format)
        if (isLoggable()) Log.i(tag, format)
    }

    fun e(s: String, vararg args: Any?) {
        val format = buildMessage(s, *args)
        if (LIB_LOG) IxtafenLog.logLibError(tag, format)
        if (isLoggable()) Log.e(tag, format)
    }

    fun buildMessage(s: String, vararg args: Any?): String {
        val sb = StringBuffer("$s: ")
        val format = StringBuffer("$s: ")
        // Example: buildMessage("load", 3, null) gives "load: \t3\tnull", since a null argument is
        // appended as the text null.
        for (o in args) {
            sb.append("\t").append(o?.toString())
        }
        return sb.toString()
    }

    companion object {
        const val LIB_LOG = true

        /** set by EwLog.setDebug: every printer logs */
        var debug = false
    }
}
