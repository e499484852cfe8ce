/*
 * Writes each animator value into one RoundRectLinearLayout property and posts a redraw on the
 * next animation frame, so the change shows frame by frame.
 */
package com.ixtafen.tj.logicpic.ui

import android.animation.ValueAnimator
import androidx.core.view.ViewCompat

/**
 * Animates the press progress, fill color or shadow color of a [RoundRectLinearLayout], depending on the mode.
 */
class RoundRectUpdateListener(private val roundLayout: RoundRectLinearLayout, private val mode:Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        // Mode 0 needs a Float animator; mode 1 and every other mode need Int color values, such
        // as from ValueAnimator.ofArgb, or the cast throws.
        when(mode){
            0->{
                roundLayout.pressProgress = animator.animatedValue as Float
                ViewCompat.postInvalidateOnAnimation(roundLayout)
            }
            1->{
                roundLayout.fillColor = animator.animatedValue as Int
                ViewCompat.postInvalidateOnAnimation(roundLayout)
            }
            else->{
                roundLayout.shadowColor = animator.animatedValue as Int
                ViewCompat.postInvalidateOnAnimation(roundLayout)
            }
        }
    }

}
