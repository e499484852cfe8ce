package usage

import sdk.core.Prefs
import java.util.concurrent.TimeUnit

/** How long the app has been in use: the first day is kept at the first call, and it is day 1. */
class AppUsage private constructor(private val firstDay: Long) {

    fun days(): Int = (TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()) - firstDay + 1).toInt()

    companion object {
        private const val FIRST_DAY_KEY = "ixtafen_usage_first_day"

        @JvmStatic
        val instance: AppUsage by lazy {
            var day = Prefs.getLong(FIRST_DAY_KEY, -1L)
            if (day < 0) {
                day = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis())
                Prefs.putLong(FIRST_DAY_KEY, day)
            }
            AppUsage(day)
        }
    }
}
