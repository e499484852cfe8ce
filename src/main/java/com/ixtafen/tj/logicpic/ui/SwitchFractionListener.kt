/*
 * Maps animator progress onto SwitchView.checkProgress, rising toward checked or falling toward
 * unchecked, with a redraw each frame.
 */
package com.ixtafen.tj.logicpic.ui

import android.animation.ValueAnimator
import androidx.core.view.ViewCompat

class SwitchFractionListener(private val button: SwitchView, private val checked: Boolean) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedFraction
        // For example, fraction 0.25 gives 0.25 when checked and 0.75 when not.
        button.checkProgress = if (checked) fraction else 1f - fraction
        ViewCompat.postInvalidateOnAnimation(button)
    }
}
