package kotlin.reflect

import ads.nativead.Logger2
import ads.nativead.ResultListener
import android.animation.ValueAnimator
import android.widget.TextView

/**
 * The count-up animation: the number on this TextView runs from the one it shows (0 when it shows none) to
 * [value].
 */
fun TextView.Y(value: Int) {
    val from = text.toString().toIntOrNull() ?: 0
    ValueAnimator.ofInt(from, value).apply {
        duration = 600
        addUpdateListener { text = it.animatedValue.toString() }
        start()
    }
}

/**
 * [b] is the object a merged callback works on; as the native ad library's fallback analytics (when
 * DefaultAnalytics can't be made) it only logs the events.
 */
class p_2(@JvmField val b: Any? = null) : ResultListener {
    override fun onResult(ads: String, params: Map<String, Any>) = Logger2.info("$ads $params")

    companion object {
        @JvmStatic
        fun Y(textView: TextView, value: Int) = textView.Y(value)
    }
}
