/*
 * Strokes each rect in rectFList as a 4dp outline with corner radius rectFRadius. addRectF and
 * clearRects change the list, post a redraw and return the view for chaining.
 */
package com.ixtafen.tj.logicpic.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.view.ViewCompat

import com.tjbaobao.framework.utils.Tools

import java.util.ArrayList

class CourseLineView @JvmOverloads constructor(
    context: Context,
    attrs:AttributeSet? = null,
    defStyleAttrs:Int = 0
) : View(context,attrs,defStyleAttrs) {

    private val paint = Paint()
    val rectFList: MutableList<RectF> = ArrayList()
    var rectFRadius = 0F

    init {
        paint.color = Color.parseColor("#FFB400")
        // The stroke is centred on each rect's edge, so half its width falls outside the rect.
        paint.strokeWidth = Tools.dpToPx(4F)
        paint.style = Paint.Style.STROKE
    }

    fun addRectF(rectF: RectF):CourseLineView{
        rectFList.add(rectF)
        ViewCompat.postInvalidateOnAnimation(this)
        return this
    }

    fun clearRects():CourseLineView{
        rectFList.clear()
        ViewCompat.postInvalidateOnAnimation(this)
        return this
    }

    override fun onDraw(canvas: Canvas) {
        rectFList.forEach {
            canvas.drawRoundRect(it,rectFRadius,rectFRadius,paint)
        }
    }

}
