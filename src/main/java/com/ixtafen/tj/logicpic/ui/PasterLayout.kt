/*
 * All painting happens in dispatchDraw, which reuses one Paint and one RectF for every layer, so
 * each layer sets its own colour and bounds just before it draws. The degrees setter and setTheme
 * only store a value and schedule a redraw. cornerRatio is read once from XML and scales every
 * corner radius with the width. Every offset and size is a fraction of the current width or
 * height, so the card keeps its proportions at any size.
 */
package com.ixtafen.tj.logicpic.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat

import com.ixtafen.tj.logicpic.R.styleable
import com.ixtafen.tj.logicpic.model.enums.ListThemeEnum
import com.ixtafen.tj.logicpic.utils.AppConstantUtil
import com.logic.nono.pixel.R

/**
 * Card view. It draws two offset shadow layers and a white rounded background, then the children,
 * then a sticker bitmap over everything. The whole stack is tilted by degrees.
 */
class PasterLayout : ConstraintLayout {
    private val shadowPaint = Paint()
    /**
     * Decoded once per instance; dispatchDraw skips the sticker if decoding returned null or the
     * bitmap has been recycled.
     */
    private val stickerBitmap = BitmapFactory.decodeResource(resources, R.drawable.img_list_sticker)

    var degrees = 2f
        set(degrees) {
            field = degrees
            ViewCompat.postInvalidateOnAnimation(this@PasterLayout)
        }
    private var cornerRatio = 0.06f
    private var theme = ListThemeEnum.BLUE
    private val rect = RectF()
    private val bitmapRect = Rect()


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        shadowPaint.isAntiAlias = true

        val ta = context.obtainStyledAttributes(attrs, styleable.PasterLayout)
        cornerRatio = ta.getFloat(styleable.PasterLayout_cornerRatio, 0.06f)
        ta.recycle()
    }

    fun setTheme(theme: ListThemeEnum) {
        this.theme = theme
        ViewCompat.postInvalidateOnAnimation(this)
    }

    override fun dispatchDraw(canvas: Canvas) {
        try {
            // Any Throwable from setting the filter is swallowed, so the card still draws without
            // it.
            canvas.drawFilter = AppConstantUtil.paintFlagsDrawFilter
        } catch (e: Throwable) {
            // ignore
        }

        //旋转角度
        canvas.rotate(degrees, width / 2f, 0f)

        // The rotation about the top centre is never undone here, so the shadows, background,
        // children and sticker all share the tilt. Example for width 300 with the default ratio:
        // corner radius 18, shadow 1 drops 3, and shadow 2 shifts 9 right and 15 down.
        val cornerRadius = cornerRatio * width
        val shadowY1 = width * 0.01f
        val shadowX = width * 0.03f
        val shadowY2 = width * 0.05f

        //shadow 2
        rect.set(shadowX, shadowY2, shadowX + width, shadowY2 + height)
        shadowPaint.color = theme.colorBoxShadow
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint)

        //shadow 1
        rect.set(0f, shadowY1, width.toFloat(), shadowY1 + height)
        shadowPaint.color = theme.colorBoxShadowLine
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint)

        //bg
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        shadowPaint.color = Color.WHITE
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint)

        // Children draw after the white background and before the sticker, so the sticker covers
        // them.
        super.dispatchDraw(canvas)

        //Sticker
        stickerBitmap?.let {
            if (!it.isRecycled) {
                bitmapRect.set(0, 0, it.width, it.height)

                val stickerWidth = width * 0.20666666f
                val stickerHeight = height * 0.14130434f
                val left = width / 2f - stickerWidth / 2f
                // A negative top lifts the sticker so that 1/1.6 of its height overhangs the
                // card's top edge. Example: width 300 and height 460 give a 62 by 65 sticker at
                // left 119 and top about -40.6.
                val top = -stickerHeight / 1.6f

                rect.set(left, top, stickerWidth + left, stickerHeight + top)
                canvas.drawBitmap(it, bitmapRect, rect, null)
            }
        }
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
