package kotlin.reflect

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

class p_2 {
    companion object {
        @JvmStatic
        fun Y(textView: TextView, value: Int) = textView.Y(value)
    }
}
