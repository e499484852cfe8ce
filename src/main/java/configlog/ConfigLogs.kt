package configlog

import debuglog.DebugLog

/** The config SDK logs through the analytics debug printer, as ResolvingDataManager does. */
object ConfigLogs {
    val logger = DebugLog
}
