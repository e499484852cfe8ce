package geo

import android.icu.util.TimeZone

/** The country of a time zone id, e.g. "Europe/Berlin" gives "DE". */
object CountryCodeResolver {
    /** null for a null or unknown zone, a zone of no single country, or before Android 7 (no ICU). */
    fun resolve(timeZoneId: String?): String? {
        if (timeZoneId.isNullOrEmpty()) return null
        return try {
            TimeZone.getRegion(timeZoneId).takeIf { it.length == 2 }
        } catch (e: Throwable) {
            null
        }
    }
}
