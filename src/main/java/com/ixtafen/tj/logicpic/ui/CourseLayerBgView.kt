/*
 * Dims the whole view with an overlay and cuts rounded or oval windows through it at the rects in
 * rectFList. Touches follow the same shapes. Inside a window they pass through to whatever lies
 * below, unless a rect in cantClickRectFList also holds the point. Anywhere else they are
 * consumed. addRectF and clearRects post a redraw and return the view for chaining.
 */
package com.ixtafen.tj.logicpic.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.view.ViewCompat

import java.util.ArrayList

class CourseLayerBgView @JvmOverloads constructor(
    context: Context,
    attrs:AttributeSet? = null,
    defStyleAttrs:Int = 0
) : View(context,attrs,defStyleAttrs) {

    private val bgColor = Color.parseColor( "#e0002038" )
    private val bgPaint = Paint()
    private val eraseXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
    val rectFList: MutableList<RectF> = ArrayList()
    val cantClickRectFList: MutableList<RectF> = ArrayList()
    var canTouch = true
    var onTouchListener:TouchListener?=null
    var rectFRadius = 0F
    var hasBg = true
        set(value){
            field = value
            ViewCompat.postInvalidateOnAnimation(this)
        }
    var oval = false

    init {
        bgPaint.color = Color.parseColor("#002038")
        // A software layer lets the SRC_OUT shapes erase pixels that the overlay just drew into
        // this view, instead of blending straight onto the window.
        setLayerType(LAYER_TYPE_SOFTWARE,null)
    }

    /**
     * Adds a blocked area only, with no redraw posted, because these rects are never drawn.
     */
    fun addCantClickRectF(rectF: RectF){
        cantClickRectFList.add(rectF)
    }

    fun addRectF(rectF: RectF):CourseLayerBgView{
        rectFList.add(rectF)
        ViewCompat.postInvalidateOnAnimation(this)
        return this
    }

    fun clearRects():CourseLayerBgView{
        rectFList.clear()
        cantClickRectFList.clear()
        ViewCompat.postInvalidateOnAnimation(this)
        return this
    }

    override fun onDraw(canvas: Canvas) {
        if(hasBg){
            bgPaint.color = bgColor
            canvas.drawRect(0F,0F,width.toFloat(),height.toFloat(),bgPaint)
            bgPaint.xfermode = eraseXfermode
            // In oval mode the radius comes from the view, not from each rect: a 1080 by 1920 view
            // gives 540 for every window.
            val radius = if(oval){
                Math.min(width,height)/2F
            }else{
                rectFRadius
            }
            bgPaint.color = Color.parseColor("#002038")
            rectFList.forEach {
                canvas.drawRoundRect(it,radius,radius,bgPaint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // ACTION_DOWN notifies the listener before the canTouch check, so it fires even while
        // touches are blocked.
        if(event.action == MotionEvent.ACTION_DOWN){
            onTouchListener?.onTouch()
        }
        if(!canTouch){
            return true
        }
        val x = event.x
        val y = event.y
        // Only the first window holding the point decides the result; with no windows, every touch
        // falls through.
        if(rectFList.isNotEmpty()){
            rectFList.forEach {
                if(it.contains(x,y)){
                    cantClickRectFList.forEach { rectF->
                        if(rectF.contains(x,y)){
                            return true
                        }
                    }
                    return false
                }
            }
        }else{
            return false
        }
        return true
    }

    interface TouchListener{
        fun onTouch()
    }
}
