/*
 * Posts a redraw of the SwitchView on the next animation frame once its animator ends.
 */
package com.ixtafen.tj.logicpic.ui

import android.animation.Animator
import androidx.core.view.ViewCompat
import com.tjbaobao.framework.listener.TJAnimatorListener

class SwitchEndListener(private val button: SwitchView) : TJAnimatorListener() {

    override fun onAnimationEnd(animation: Animator) {
        ViewCompat.postInvalidateOnAnimation(button)
    }
}
