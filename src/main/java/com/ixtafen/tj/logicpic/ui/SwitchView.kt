/*
 * Draws a toggle switch whose look is driven by checkProgress: 0 shows a filled track with the
 * thumb at the left, and 1 shows an empty track with the thumb at the right. setChecked jumps
 * straight to the end state, while a tap flips the state and starts a 220 ms animator whose
 * listeners are built from the previous state. setColor sets both the track colour and the border
 * colour.
 */
package com.ixtafen.tj.logicpic.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator

import androidx.annotation.ColorInt

import com.ixtafen.tj.logicpic.R.styleable
import com.tjbaobao.framework.utils.Tools

class SwitchView : View {
    @ColorInt
    private var color = Color.RED
    /**
     * Checked maps to 0 and unchecked to 1.
     */
    var checkProgress = 0f
    private var isChecked = true
    private val trackPaint = Paint()
    private val thumbPaint = Paint()
    private val borderPaint = Paint()
    private val rect = RectF()
    private val toggleAnimator = ValueAnimator.ofFloat(0f, 1f)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        trackPaint.isAntiAlias = true
        trackPaint.color = Color.RED
        thumbPaint.isAntiAlias = true
        thumbPaint.color = Color.WHITE
        borderPaint.isAntiAlias = true
        borderPaint.color = Color.GRAY
        borderPaint.style = Paint.Style.STROKE

        val ta = context.obtainStyledAttributes(attrs, styleable.SwitchView)
        setColor(ta.getColor(styleable.SwitchView_color, Color.RED))
        ta.recycle()
    }

    fun setChecked(isChecked: Boolean) {
        this.isChecked = isChecked
        checkProgress = if (isChecked) 0f else 1f
        invalidate()
    }

    fun getColor(): Int {
        return color
    }

    fun setColor(@ColorInt color: Int) {
        this.color = color
        trackPaint.color = color
        borderPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val stroke = height * 0.05f
        trackPaint.strokeWidth = stroke
        borderPaint.strokeWidth = stroke

        //draw border
        rect.set(stroke, stroke, width - stroke, height - stroke)
        val radius = rect.height() / 2f
        canvas.drawRoundRect(rect, radius, radius, borderPaint)
        //draw track
        trackPaint.alpha = ((1 - checkProgress) * 255).toInt()
        canvas.drawRoundRect(rect, radius, radius, trackPaint)

        //draw thumb
        val padding = stroke + height * 0.1f
        val thumbRadius = (height - padding * 2) / 2f
        val cy = height / 2f
        val thumbMinX = padding + thumbRadius
        val thumbMaxX = width - padding - thumbRadius
        // The thumb centre moves linearly between the two ends. Example: height 40 and width 80
        // give stroke 2, padding 6, thumb radius 14 and ends at 20 and 60, so progress 0.5 puts it
        // at 40.
        val cx = (thumbMaxX - thumbMinX) * checkProgress + thumbMinX
        canvas.drawCircle(cx, cy, thumbRadius, thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Returning false on ACTION_DOWN leaves the state unchanged, and the view gets no
                // more events from this gesture.
                if (Tools.cantOnclik()) {
                    return false
                }
                val wasChecked = isChecked
                // The state flips at once, before the animator starts, so isChecked already holds
                // the new value during the animation.
                setChecked(!wasChecked)
                if (toggleAnimator.isRunning) {
                    toggleAnimator.cancel()
                }
                // Old listeners are dropped before new ones are added, so a repeated tap does not
                // leave two update listeners on the animator.
                toggleAnimator.removeAllUpdateListeners()
                toggleAnimator.removeAllListeners()
                toggleAnimator.duration = 220
                toggleAnimator.interpolator = DecelerateInterpolator()
                toggleAnimator.addUpdateListener(SwitchFractionListener(this, wasChecked))
                toggleAnimator.addListener(SwitchEndListener(this))
                toggleAnimator.start()
            }
            else -> {
            }
        }
        return super.onTouchEvent(event)
    }

    companion object {
        private const val DEFAULT_FLAG = 0
    }
}
