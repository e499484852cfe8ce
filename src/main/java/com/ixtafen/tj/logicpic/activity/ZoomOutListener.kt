package com.ixtafen.tj.logicpic.activity

import android.animation.Animator
import android.view.View
import com.tjbaobao.framework.listener.TJAnimatorListener
import kotlinx.android.synthetic.main.index_activity_layout.*

/**
 * Hides the unlock tip once it has zoomed out.
 */
class ZoomOutListener(private val activity: IndexActivity) : TJAnimatorListener() {
    override fun onAnimationEnd(animation: Animator?) {
        activity.tvUnlockBookTip.visibility = View.INVISIBLE
    }
}
