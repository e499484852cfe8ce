/*
 * Presents one status view over three pools: lookups try memoryPool, then dailyStatusPool, then
 * statusPool, and writes land only in statusPool. On creation it seeds locale, platform and
 * today's date into memory and subscribes to parameter changes, so a later InstallDate write
 * recomputes the day count.
 */
package com.ixtafen.status

import com.ixtafen.status.imp.HashStatusPool
import com.ixtafen.status.imp.MemoryStatusPool
import com.ixtafen.status.imp.StatusPool
import listener.TriggerCallback
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object AppStatusPool : StatusPool(), TriggerCallback {
    val memoryPool = MemoryStatusPool()
    val statusPool = HashStatusPool("ew_status_pool")
    val dailyStatusPool = HashStatusPool("ew_daily_status_pool")
    /**
     * The seed writes run before this object is added as a listener, so it does not receive them
     * as changes.
     */
    init {
        memoryPool.setString("language", Locale.getDefault().language)
        memoryPool.setString("region", Locale.getDefault().country)
        memoryPool.setString("platform", "android")
        memoryPool.setString("date", SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date()))
        EwTriggerSDK.statusListeners.items.add(this)
    }

    override fun onParamChange(key: String, newValue: Any, oldValue: Any?, pool: StatusPool?) {
        when (key) {
            "InstallDate" -> {
                val installDate = try {
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(newValue.toString())
                } catch (e: Exception) {
                    null
                }
                // An unparseable value leaves days unchanged. Adding the zone offset turns UTC
                // milliseconds into local time before dividing by the milliseconds in a day:
                // installed today gives 1, installed yesterday gives 2.
                if (installDate != null) {
                    val now = Date()
                    // Local calendar days since install, the install day counting as day 1
                    memoryPool.setInt(
                        "days",
                        ((now.time + TimeZone.getDefault().getOffset(now.time)) / 86400000L).toInt() -
                            ((installDate.time + TimeZone.getDefault().getOffset(installDate.time)) / 86400000L).toInt() + 1
                    )
                }
            }
        }
    }

    /**
     * A key in memoryPool hides the same key in the other two pools.
     */
    override fun find(key: String): Any? =
        memoryPool.find(key) ?: dailyStatusPool.find(key) ?: statusPool.find(key)

    override fun <T : Any> store(key: String, value: T) {
        statusPool.store(key, value)
    }

}
