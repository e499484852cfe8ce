/*
 * Draws arrows that fade in. Each addArrow call builds a curved body path and a triangular head at
 * the end point and stores them as an ArrowShape. When showAnim is on, its alpha rises from 0 to 1
 * over 580 ms; otherwise it is set to 1 at once. onDraw strokes every body and fills every head in
 * white at the shape's alpha, and clearArrows drops them all.
 */
package com.ixtafen.tj.logicpic.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator

import androidx.core.view.ViewCompat

import com.tjbaobao.framework.utils.DeviceUtil
import com.tjbaobao.framework.utils.Tools

import java.util.ArrayList

import kotlin.math.sqrt

class LineArrowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : View(context, attrs, defStyleAttrs) {

    companion object{
        const val zeroValue = 0
    }

    /**
     * Sized from the screen, not the view: a 1920 px tall screen gives 57.6 px.
     */
    private val arrowSize = DeviceUtil.getScreenHeight() * 0.03F
    private val arrows = ArrayList<ArrowShape>()
    private val arrowPaint = Paint()

    var showAnim = true

    init {
        arrowPaint.color = Color.WHITE
        arrowPaint.isAntiAlias = true
        arrowPaint.strokeWidth = Tools.dpToPx(3F)
        arrowPaint.style = Paint.Style.FILL
    }

    /**
     * state scales the bend. Take start (100,200), end (400,200), an arrowSize of 30 and state 1:
     * the path goes from (100,200) down a curve to (130,230), straight to (370,230), then up a
     * curve to (400,200). State 0 gives straight segments, and a negative state bends upward.
     */
    fun addArrow(start: PointF, end: PointF,state:Int) {
        val arrowPath = Path()
        val maxOffset = arrowSize * state
        arrowPath.moveTo(start.x, end.y)
        arrowPath.quadTo(start.x, start.y + maxOffset, start.x + maxOffset, start.y + maxOffset)
        arrowPath.lineTo(end.x - maxOffset, end.y + maxOffset)
        arrowPath.quadTo(end.x, end.y + maxOffset, end.x, end.y)

        val headSize = arrowSize * 0.8F
        val headPath = Path()
        headPath.moveTo(end.x, end.y)
        headPath.lineTo(end.x - headSize / 2, end.y)
        // The apex sits sqrt(0.5) times headSize above the end point, so the head points up; an
        // arrowSize of 30 gives a 24 px base and a height of about 17 px.
        headPath.lineTo(end.x, end.y - sqrt(0.5 * headSize * headSize).toFloat())
        headPath.lineTo(end.x + headSize / 2, end.y)
        headPath.lineTo(end.x, end.y)

        val arrowShape = ArrowShape(
            path = arrowPath,
            headPath = headPath,
        )
        arrows.add(arrowShape)
        if (showAnim) {
            val arrowAnimator = ValueAnimator.ofFloat(0f, 1f)
            arrowAnimator.duration = 580
            arrowAnimator.interpolator = DecelerateInterpolator()
            arrowAnimator.addUpdateListener {
                arrowShape.alpha = it.animatedValue as Float
                ViewCompat.postInvalidateOnAnimation(this)
            }
            arrowAnimator.start()
        } else {
            arrowShape.alpha = 1f
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    fun clearArrows() {
        arrows.clear()
        ViewCompat.postInvalidateOnAnimation(this)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        arrows.forEach {
            arrowPaint.alpha = (it.alpha * 255).toInt()
            arrowPaint.style = Paint.Style.STROKE
            canvas.drawPath(it.path, arrowPaint)
            arrowPaint.style = Paint.Style.FILL
            canvas.drawPath(it.headPath, arrowPaint)
        }
    }

    class ArrowShape(
        val path: Path,
        val headPath: Path
    ) {
        private val measure = PathMeasure(path, false)
        var alpha = 0F
    }
}
