/*
 * Paints two huge circles behind the children, drawn before super.dispatchDraw: the later one's
 * top touches y 0 and the earlier one is raised by 5% of the height. At width 1000 the later
 * circle's edge sits about 42 px lower at each side.
 */
package com.ixtafen.tj.logicpic.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

class IndexBottomLayout @JvmOverloads constructor(
    context: Context,
    attrs:AttributeSet? = null,
    defStyleAttrs:Int = 0
) : ConstraintLayout(context, attrs, defStyleAttrs) {

    private val paint = Paint()

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
    }

    override fun dispatchDraw(canvas: Canvas) {
        paint.color = Color.parseColor("#5B000000")
        canvas.drawCircle(width/2F,width*2.8F -height*0.05F,width*2.8F,paint)
        paint.color = Color.parseColor("#3D72DE")
        canvas.drawCircle(width/2F,width*3F,width*3F,paint)
        super.dispatchDraw(canvas)
    }
}
