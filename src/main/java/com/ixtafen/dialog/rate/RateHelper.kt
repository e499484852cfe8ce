package com.ixtafen.dialog.rate

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import com.logic.nono.pixel.R
import sdk.core.Prefs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The rate prompt that GameActivity shows after a finished board. It keeps the day it was last shown
 * ("ixtafen_rate_last_show_date") and the stars last given ("ixtafen_rate_last_rate_num"); more than 3 stars
 * open the app's store page.
 */
object RateHelper {
    @JvmField
    var enable = true

    fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    fun show(activity: Activity) {
        Prefs.instance.writeString("ixtafen_rate_last_show_date", today())
        val bar = RatingBar(activity).apply { numStars = 5; stepSize = 1f }
        AlertDialog.Builder(activity).setTitle(R.string.ixtafen_rate_title).setView(bar)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val stars = bar.rating.toInt()
                Prefs.putInt("ixtafen_rate_last_rate_num", stars)
                if (stars > 3) {
                    val uri = Uri.parse("market://details?id=" + activity.packageName)
                    runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, uri)) }
                }
            }.show()
    }
}
