// Stand-in for the maker's framework com.tjbaobao.framework (served by no registry): a one-shot end action.
package com.tjbaobao.framework.utils

import android.animation.Animator
import android.view.ViewPropertyAnimator
import com.tjbaobao.framework.listener.TJAnimatorListener

/**
 * Runs [function] when the animation ends, then takes the listener off so the view's later animations don't run it.
 */
fun animOnEnd(animator: ViewPropertyAnimator, function: () -> Unit) {
    animator.setListener(object : TJAnimatorListener() {
        override fun onAnimationEnd(animation: Animator) {
            animator.setListener(null)
            function()
        }
    })
}
