/*
 * Copies each value of a ValueAnimator into PasterLayout.degrees and posts a redraw on the next
 * animation frame, so the layout's rotation follows the animator.
 */
package com.ixtafen.tj.logicpic.ui

import android.animation.ValueAnimator
import androidx.core.view.ViewCompat

class PasterDegreesListener(private val pasterLayout: PasterLayout, private val mode: Int) : ValueAnimator.AnimatorUpdateListener{
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when(mode){
            0->{
                // The animator must emit Float values, such as from ValueAnimator.ofFloat; Int
                // values make this cast throw.
                pasterLayout.degrees = animator.animatedValue as Float
                ViewCompat.postInvalidateOnAnimation(pasterLayout)
            }
            else->{
                pasterLayout.degrees = animator.animatedValue as Float
                ViewCompat.postInvalidateOnAnimation(pasterLayout)
            }
        }
    }

}
