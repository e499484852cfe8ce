/*
 * Clips an image view to a rounded rectangle and draws an optional rounded border over it. The
 * constructor reads stroke, radius and mode from XML, and setTheme later swaps the fill and border
 * colours. Each onDraw saves the canvas, clips it, lets the superclass draw, adds the stroke and
 * then restores, so the clip never leaks into later drawing. In pixel-art mode the clipped area is
 * first filled with fillColor, and the image is drawn without anti-aliasing or bitmap filtering.
 */
package com.ixtafen.tj.logicpic.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.view.ViewCompat

import com.ixtafen.nativead.AdImageView
import com.ixtafen.tj.logicpic.R.styleable
import com.ixtafen.tj.logicpic.model.enums.ListThemeEnum
import com.ixtafen.tj.logicpic.utils.AppConstantUtil

@SuppressLint("AppCompatCustomView")
class RoundImageView : AdImageView {
    private var strokeWidth = 0f
    private var strokeColor = 0
    private var radiusX = 0f
    private var radiusY = 0f
    private var artPxMode: Boolean = false
    private var clipPath: Path? = null
    private val strokePaint = Paint()
    private var fillColor = Color.parseColor("#2088D0")
    /**
     * Clears the anti-alias and bitmap-filter flags and sets none, so scaled bitmaps keep hard
     * pixel edges.
     */
    private val drawFilter = PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG, 0)
    private val rect = RectF()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        strokePaint.style = Paint.Style.STROKE
        strokePaint.flags = Paint.ANTI_ALIAS_FLAG
        strokePaint.isAntiAlias = true

        // Forces a software layer, so onDraw always draws into a software-rendered canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        val ta = context.obtainStyledAttributes(attrs, styleable.RoundImageView)
        strokeWidth = ta.getDimension(styleable.RoundImageView_rivStrokeWidth, 0f)
        strokeColor = ta.getColor(styleable.RoundImageView_rivStrokeColor, Color.parseColor("#adadad"))
        ta.getBoolean(styleable.RoundImageView_rivOval, false)
        radiusX = ta.getDimension(styleable.RoundImageView_rivRadiusX, 0f)
        radiusY = ta.getDimension(styleable.RoundImageView_rivRadiusY, 0f)
        val radius = ta.getDimension(styleable.RoundImageView_rivRadius, 0f)

        // A non-zero rivRadius overrides both axis radii.
        if (radius != 0f) {
            radiusX = radius
            radiusY = radius
        }

        artPxMode = ta.getBoolean(styleable.RoundImageView_rivArtPxMode, false)

        ta.recycle()
    }

    /**
     * Clamped to the view size: a 500 px radius on a 200 px wide view gives 200.
     */
    private val cornerRadiusX: Float
        get() = Math.min(radiusX, width.toFloat())
    private val cornerRadiusY: Float
        get() = Math.min(radiusY, height.toFloat())

    fun drawStroke(canvas: Canvas) {
        if (strokeWidth > 0) {
            strokePaint.strokeWidth = strokeWidth
            strokePaint.color = strokeColor

            // Inset by half the stroke width, so the centred stroke lies fully inside the view.
            rect.set(strokeWidth / 2, strokeWidth / 2, width - strokeWidth / 2, height - strokeWidth / 2)
            canvas.drawRoundRect(rect, cornerRadiusX, cornerRadiusY, strokePaint)
        }
    }

    fun setTheme(theme: ListThemeEnum) {
        fillColor = theme.colorBox
        strokeColor = theme.colorBoxLine
        ViewCompat.postInvalidateOnAnimation(this)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()

        if (cornerRadiusX > 0 || cornerRadiusY > 0) {
            // Uses the same inset as the stroke, so the clip edge matches the border's centre
            // line.
            rect.set(strokeWidth / 2, strokeWidth / 2, width - strokeWidth / 2, height - strokeWidth / 2)
            // The clip path is rebuilt on each draw from the current size and radii.
            if (clipPath == null) {
                clipPath = Path()
            }
            clipPath!!.reset()
            clipPath!!.addRoundRect(rect, cornerRadiusX, cornerRadiusY, Path.Direction.CW)

            canvas.clipPath(clipPath!!)
        }

        if (artPxMode) {
            val lastDrawFilter = canvas.drawFilter
            canvas.drawColor(fillColor)
            // The previous filter is saved first and put back after the stroke, so the pixel
            // filter only affects this view's own drawing.
            canvas.drawFilter = drawFilter

            super.onDraw(canvas)

            // Skipped in the layout editor, where the stroke then draws with the pixel filter
            // still set.
            if (!isInEditMode) {
                canvas.drawFilter = AppConstantUtil.paintFlagsDrawFilter
            }
            drawStroke(canvas)
            canvas.drawFilter = lastDrawFilter
        } else {
            super.onDraw(canvas)
            drawStroke(canvas)
        }

        canvas.restore()
    }

    /**
     * 像素风格
     */
    fun setArtPxModel(model: Boolean) {
        // No redraw is scheduled; the new mode shows on the next draw.
        artPxMode = model
    }
}
