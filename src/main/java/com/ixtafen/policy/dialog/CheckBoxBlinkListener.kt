package com.ixtafen.policy.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** The blink ends on alpha 0: the box is shown again when it ends or is cancelled. */
internal class CheckBoxBlinkListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.alpha = 1f
    }

    override fun onAnimationCancel(animation: Animator) {
        view.alpha = 1f
    }
}
