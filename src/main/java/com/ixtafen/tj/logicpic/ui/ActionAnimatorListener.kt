/*
 * Animator listener that invokes the given action each time the observed animation ends.
 */
package com.ixtafen.tj.logicpic.ui

import android.animation.Animator

import com.tjbaobao.framework.listener.TJAnimatorListener

class ActionAnimatorListener(private val action: () -> Unit) : TJAnimatorListener() {
    override fun onAnimationEnd(animation: Animator) {
        action.invoke()
    }
}
