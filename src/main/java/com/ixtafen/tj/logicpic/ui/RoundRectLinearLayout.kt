/*
 * Draws a rounded, pressable button behind its children: a shadow layer, a fill, an optional
 * stroke, and then the children. Attributes come from XML in the constructor or from a style via
 * setStyle, both through readAttributes. setTheme later overrides the icon, off, pressed and
 * accent colours and tints direct children. A touch calls animatePress, which runs three 160 ms
 * animators together for press depth and for the fill and shadow colours. dispatchDraw reads
 * pressProgress, fillColor and shadowColor on every frame, and all three are public.
 */
package com.ixtafen.tj.logicpic.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat

import com.ixtafen.tj.logicpic.R.styleable
import com.ixtafen.tj.logicpic.model.enums.GameThemeEnum
import com.ixtafen.tj.logicpic.utils.ArgbEvaluator
import com.tjbaobao.framework.listener.TJAnimatorListener

class RoundRectLinearLayout : LinearLayout {
    private var activeColor = 0
    private var offColor = 0
    private var pressedColor = 0
    private var accentColor = 0
    /**
     * strokeRatio and shadowRatio are fractions of the height, giving the stroke width and the
     * press depth.
     */
    private var strokeRatio = 0.06f
    private var shadowRatio = 0.15f
    private var iconLineColor = 0
    private var strokeEnabled = false
    private var pressEffectEnabled = true
    private var cornerX = 0f
    private var cornerY = 0f
    private var isHollow = false
    var fillColor = 0
    var shadowColor = 0
    private val fillPaint = Paint()
    private val strokePaint = Paint()
    /**
     * 0 is released and 1 is fully pressed; dispatchDraw moves the content down by shadowRatio
     * times height times this value.
     */
    var pressProgress = 0f
    private var theme: GameThemeEnum? = null
    private val rect = RectF()
    private val pressAnimator = ValueAnimator.ofFloat(0f, 1f)
    private val fillAnimator = ValueAnimator()
    private val shadowAnimator = ValueAnimator()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        fillPaint.isAntiAlias = true
        strokePaint.isAntiAlias = true
        strokePaint.style = Paint.Style.STROKE

        val ta = context.obtainStyledAttributes(attrs, styleable.RoundRectLinearLayout)
        readAttributes(ta)
    }

    /**
     * Recycles the array at the end, so callers must not use it afterwards. Also resets fillColor
     * to activeColor and shadowColor to pressedColor, replacing any colour an animation had
     * reached.
     */
    fun readAttributes(ta: TypedArray) {
        activeColor = ta.getColor(styleable.RoundRectLinearLayout_activeColor, Color.parseColor("#68BCFF"))
        offColor = ta.getColor(styleable.RoundRectLinearLayout_offColor, Color.parseColor("#006CCA"))
        pressedColor = ta.getColor(styleable.RoundRectLinearLayout_pressedColor, Color.parseColor("#006CCA"))
        accentColor = ta.getColor(styleable.RoundRectLinearLayout_accentColor, Color.parseColor("#006CCA"))
        strokeRatio = ta.getFloat(styleable.RoundRectLinearLayout_strokeRatio, strokeRatio)
        iconLineColor = ta.getColor(styleable.RoundRectLinearLayout_iconLineColor, Color.parseColor("#68BCFF"))
        strokeEnabled = ta.getBoolean(styleable.RoundRectLinearLayout_strokeEnabled, false)
        pressEffectEnabled = ta.getBoolean(styleable.RoundRectLinearLayout_pressEffect, true)
        shadowRatio = ta.getFloat(styleable.RoundRectLinearLayout_shadowRatio, shadowRatio)
        cornerX = ta.getDimension(styleable.RoundRectLinearLayout_cornerX, 0f)
        cornerY = ta.getDimension(styleable.RoundRectLinearLayout_cornerY, 0f)
        val corner = ta.getDimension(styleable.RoundRectLinearLayout_corner, 0f)
        if (corner > 0f) {
            cornerX = corner
            cornerY = corner
        }
        isHollow = ta.getBoolean(styleable.RoundRectLinearLayout_hollow, true)

        fillColor = activeColor
        shadowColor = pressedColor

        // Each call that finds a src resource appends a new image child, so repeated setStyle
        // calls with src add more children.
        val srcRes = ta.getResourceId(styleable.RoundRectLinearLayout_src, -1)
        if (srcRes != -1) {
            val imageView = AppCompatImageView(getContext())
            imageView.setImageResource(srcRes)
            addView(imageView)
        }

        ta.recycle()
    }

    fun setTheme(theme: GameThemeEnum) {
        this.theme = theme

        // activeColor is left unchanged, so the released fill colour does not follow the theme.
        // Because accentColor is set equal to pressedColor, the shadow animation then runs between
        // one colour and itself.
        iconLineColor = theme.colorIconLine
        offColor = theme.colorIconOff
        pressedColor = theme.colorDeep
        shadowColor = pressedColor
        accentColor = pressedColor

        // Only direct ImageView and TextView children are tinted; other children keep their
        // colours.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is ImageView) {
                child.setColorFilter(theme.colorIcon)
            } else if (child is TextView) {
                child.setTextColor(theme.colorIcon)
            }
        }

        ViewCompat.postInvalidateOnAnimation(this)
    }

    fun animatePress(from: Float, to: Float) {
        pressAnimator.setFloatValues(from, to)
        // Listeners are removed before cancel, so cancelling the previous run does not deliver
        // cancel or end callbacks to its listeners.
        pressAnimator.removeAllUpdateListeners()
        pressAnimator.removeAllListeners()
        pressAnimator.cancel()
        pressAnimator.duration = 160
        pressAnimator.interpolator = DecelerateInterpolator()
        pressAnimator.addUpdateListener(RoundRectUpdateListener(this, 0))
        pressAnimator.addListener(AnimEndListener())
        pressAnimator.start()

        // from > to means a release: the fill goes from offColor back to activeColor, while a
        // press goes the other way.
        if (from > to) {
            fillAnimator.setIntValues(offColor, activeColor)
        } else {
            fillAnimator.setIntValues(activeColor, offColor)
        }
        fillAnimator.setEvaluator(ArgbEvaluator())
        fillAnimator.removeAllUpdateListeners()
        fillAnimator.removeAllListeners()
        fillAnimator.cancel()
        fillAnimator.duration = 160
        fillAnimator.interpolator = DecelerateInterpolator()
        fillAnimator.addUpdateListener(RoundRectUpdateListener(this, 1))
        fillAnimator.addListener(PlainAnimatorEndListener())
        fillAnimator.start()

        // A press moves the shadow from pressedColor to accentColor, and a release moves it back.
        if (from > to) {
            shadowAnimator.setIntValues(accentColor, pressedColor)
        } else {
            shadowAnimator.setIntValues(pressedColor, accentColor)
        }
        shadowAnimator.setEvaluator(ArgbEvaluator())
        shadowAnimator.removeAllUpdateListeners()
        shadowAnimator.removeAllListeners()
        shadowAnimator.cancel()
        shadowAnimator.duration = 160
        shadowAnimator.interpolator = DecelerateInterpolator()
        shadowAnimator.addUpdateListener(RoundRectUpdateListener(this, 2))
        shadowAnimator.addListener(SilentAnimatorEndListener())
        shadowAnimator.start()
    }


    override fun dispatchDraw(canvas: Canvas) {
        // Hollow ignores the corner attributes and uses half the height on both axes, giving pill
        // ends; otherwise each radius is capped at half the matching side.
        val cornerRadiusX = if (isHollow) height / 2f else Math.min(cornerX, width / 2f)
        val cornerRadiusY = if (isHollow) height / 2f else Math.min(cornerY, height / 2f)
        val shadowY = shadowRatio * height
        // The translation is not undone, so the fill, the stroke and the children below all shift
        // with the press.
        canvas.translate(0f, shadowY * pressProgress)

        //shadow
        rect.set(0f, -shadowY * pressProgress, width.toFloat(), height + (1 - pressProgress) * shadowY)
        // In view coordinates the shadow always spans 0 to height plus shadowY. Example: height
        // 100 and shadowRatio 0.15 give shadowY 15. Released, the fill covers 0 to 100 and a 15 px
        // band shows below it; fully pressed, the fill covers 15 to 115 and the band shows above
        // it.
        fillPaint.color = shadowColor
        canvas.drawRoundRect(rect, cornerRadiusX, cornerRadiusY, fillPaint)

        //fill
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        fillPaint.color = fillColor
        canvas.drawRoundRect(rect, cornerRadiusX, cornerRadiusY, fillPaint)

        //stroke
        if (strokeEnabled) {
            // Stroke width scales with height, and the half-width inset keeps the stroke inside
            // the fill's outline.
            strokePaint.strokeWidth = height * strokeRatio
            strokePaint.color = iconLineColor

            val offset = strokePaint.strokeWidth / 2f
            rect.set(offset, offset, width - offset, height - offset)
            canvas.drawRoundRect(rect, cornerRadiusX, cornerRadiusY, strokePaint)
        }

        super.dispatchDraw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL trigger the effect, and only on clickable
        // views with pressEffect enabled.
        if (pressEffectEnabled && isClickable) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Children are recoloured only after setTheme has run; without a theme only
                    // the animation plays.
                    if (theme != null) {
                        for (i in 0 until childCount) {
                            val child = getChildAt(i)
                            if (child is ImageView) {
                                child.setColorFilter(pressedColor)
                            } else if (child is TextView) {
                                child.setTextColor(pressedColor)
                            }
                        }
                    }
                    animatePress(0f, 1f)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    theme?.let { curTheme ->
                        for (i in 0 until childCount) {
                            val child = getChildAt(i)
                            if (child is ImageView) {
                                child.setColorFilter(curTheme.colorIcon)
                            } else if (child is TextView) {
                                child.setTextColor(curTheme.colorIcon)
                            }
                        }
                    }
                    animatePress(1f, 0f)
                }
            }
        }

        // The event always goes on to the superclass, so the press effect leaves click handling
        // unchanged.
        return super.onTouchEvent(event)
    }

    fun setStyle(styleId: Int) {
        // Reads the RoundRectLinearLayout attributes from a style resource instead of from XML
        // attributes.
        val ta = context.obtainStyledAttributes(styleId, styleable.RoundRectLinearLayout)
        readAttributes(ta)
        ViewCompat.postInvalidateOnAnimation(this)
    }

    private class AnimEndListener : TJAnimatorListener() {
        override fun onAnimationEnd(animation: Animator) {}
    }

    companion object {
        private const val DEFAULT_FLAG = 0
    }
}
