/*
 * Animator listener that runs the given action whenever an observed animation ends.
 */
package com.ixtafen.tj.logicpic.ui

import android.animation.Animator

import com.tjbaobao.framework.listener.TJAnimatorListener

class ActionAnimatorEndListener(private val action: () -> Unit) : TJAnimatorListener() {
    override fun onAnimationEnd(animation: Animator) {
        action.invoke()
    }
}
