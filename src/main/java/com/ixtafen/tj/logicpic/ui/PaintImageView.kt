/*
 * Custom view whose onDraw only defers to View, so it draws nothing beyond what View itself draws.
 */
package com.ixtafen.tj.logicpic.ui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

class PaintImageView @JvmOverloads constructor(
    context: Context,
    attrs:AttributeSet? = null,
    defStyleAttrs:Int = 0
) : View(context, attrs, defStyleAttrs) {

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }
}
