/*
 * Static wrappers that pass error reports and custom events straight to Umeng's MobclickAgent.
 */
package com.ixtafen.tj.logicpic.utils

import android.content.Context
import com.umeng.analytics.MobclickAgent

class UMengUtil {
    companion object {
        const val EVENT_ID_AGE = "age"
        fun reportError(context: Context, error: String) {
            MobclickAgent.reportError(context, error)
        }

        fun onEvent(context: Context, eventId: String, map: Map<String, String>) {
            MobclickAgent.onEvent(context, eventId, map)
        }

        fun onEvent(context: Context, eventId: String) {
            MobclickAgent.onEvent(context, eventId)
        }

        fun reportError(context: Context, e: Throwable) {
            MobclickAgent.reportError(context, e)
        }

        /**
         * Pairs keys with values by position. Keys beyond the values are dropped, and extra values
         * are ignored. For example, keys [a, b, c] with values ("1", "2") send {a=1, b=2}, and
         * null values are stored as they are.
         */
        fun onEvent(
            context: Context,
            eventId: String,
            keyArray: Array<String>,
            vararg values: String?
        ) {
            val map: MutableMap<String, String?> = HashMap()
            var i = 0
            for (key: String in keyArray) {
                if (i < values.size) {
                    map[key] = values[i++]
                }

            }
            MobclickAgent.onEvent(context, eventId, map)
        }
    }
}
