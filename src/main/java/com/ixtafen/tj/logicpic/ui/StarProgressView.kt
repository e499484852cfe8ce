/*
 * Draws a pill-shaped track with an inner bar and three stars spaced a third of the width apart.
 * setProgress turns a progress value into a star count and a ratio within its band, using
 * rateTime1, rateTime2 and rateTimeMax, which must be set first; onDraw reads both results. Until
 * setProgress runs, the view shows two stars and a ratio of 0.3.
 */
package com.ixtafen.tj.logicpic.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.view.ViewCompat

import com.logic.nono.pixel.R

class StarProgressView : View {
    private val paint = Paint()
    private var trackColor: Int
    private var progressColor: Int
    private val starSelectedBitmap = BitmapFactory.decodeResource(getContext().resources, R.drawable.ic_game_star_selected)
    private val starBitmap = BitmapFactory.decodeResource(getContext().resources, R.drawable.ic_game_star)
    private val rect = RectF()
    private var progressRatio = 0.3f
    private var starCount = 2
    var rateTime1 = 0
    var rateTime2 = 0
    var rateTimeMax = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        trackColor = Color.parseColor("#587084")
        progressColor = Color.parseColor("#FFAB00")
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        val radius = height / 2f

        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        paint.color = trackColor
        canvas.drawRoundRect(rect, radius, radius, paint)

        val margin = height * 0.15f
        val space = width / 3f
        // The bar ends at the star-count position minus the ratio of one third, so it shrinks as
        // progress rises. Example: width 300, height 40, 2 stars and ratio 0.5 give margin 6 and
        // endX 200 - 50 - 6 = 144.
        val endX = starCount * space - progressRatio * space - margin
        // Clamped to margin so the bar never gets a negative width; with 1 star and ratio 1, endX
        // is -6 and becomes 6.
        val innerEnd = if (endX < margin) margin else endX

        rect.set(margin, margin, innerEnd, height - margin)
        paint.color = progressColor
        canvas.drawRoundRect(rect, radius, radius, paint)

        for (i in 0..2) {
            // Star centres sit at 0, a third and two thirds of the width, so the first star is
            // half outside the left edge. Both bitmaps are placed using the selected star's size.
            val left = i * space - starSelectedBitmap.width / 2f
            val top = height / 2f - starSelectedBitmap.height / 2f

            if (i < starCount) {
                canvas.drawBitmap(starSelectedBitmap, left, top, null)
            } else {
                canvas.drawBitmap(starBitmap, left, top, null)
            }
        }
    }

    /**
     * Lower progress keeps more stars. The thresholds must rise strictly: rateTime1 < rateTime2 <
     * rateTimeMax. The ratio is how far progress sits into its band. For example, rateTime1 10,
     * rateTime2 20 and progress 15 give 2 stars with ratio 0.5.
     */
    fun setProgress(progress: Int) {
        val ratio: Float =
                if (progress <= rateTime1) {
                    starCount = 3
                    progress.toFloat() / rateTime1
                } else if (progress <= rateTime2) {
                    starCount = 2
                    (progress - rateTime1).toFloat() / (rateTime2 - rateTime1)
                } else {
                    starCount = 1
                    (progress - rateTime2).toFloat() / (rateTimeMax - rateTime2)
                }

        progressRatio = ratio

        ViewCompat.postInvalidateOnAnimation(this)
    }
}
