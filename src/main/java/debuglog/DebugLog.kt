/*
 * Log printer whose forceLog is set once, on first use, when readSystemProperty is true for either
 * debug property; tag follows eventTag.
 */
package debuglog

import logging.LogPrinter

/**
 * 调试打印
 * 使用[readSystemProperty]读取 debug.ewanalytics.event.log 或 debug.ixtafen.log 属性来决定是否打印log
 */
object DebugLog: LogPrinter() {

    var eventTag = "EwAnalyticsLog-Event"

    init {
        forceLog = readSystemProperty("debug.ewanalytics.event.log")
                || readSystemProperty("debug.ixtafen.log")
    }

    override val tag: String
        get() = eventTag

}
