/*
 * A TJAnimatorListener whose end callback is empty, so ending triggers nothing.
 */
package com.ixtafen.tj.logicpic.ui

import android.animation.Animator
import com.tjbaobao.framework.listener.TJAnimatorListener

class PlainAnimatorEndListener : TJAnimatorListener() {
    override fun onAnimationEnd(animation: Animator) {

    }
}
