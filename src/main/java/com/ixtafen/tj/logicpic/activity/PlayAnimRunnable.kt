package com.ixtafen.tj.logicpic.activity

import android.animation.Animator
import android.view.View
import com.tjbaobao.framework.listener.TJAnimatorListener
import kotlinx.android.synthetic.main.index_activity_layout.*

/**
 * When the stamina icon has risen, it goes and [next] runs (the card animation of the level).
 */
class PlayAnimRunnable(private val activity: IndexActivity, private val next: () -> Unit) : TJAnimatorListener(), Runnable {
    override fun onAnimationEnd(animation: Animator?) {
        activity.handler.post(this)
    }

    override fun run() {
        activity.ivInsAnim.visibility = View.INVISIBLE
        next()
    }
}
