package com.ixtafen.tj.logicpic.activity

import android.animation.Animator
import com.ixtafen.lib.config.MultiTaskRunnable
import com.ixtafen.tj.logicpic.model.list.IndexInfo
import com.tjbaobao.framework.listener.TJAnimatorListener

/**
 * When the card has grown over the list, the level opens (MultiTaskRunnable task 6: GameActivity.start).
 */
open class ReturnAnimListener(private val activity: IndexActivity, private val info: IndexInfo) : TJAnimatorListener() {
    override fun onAnimationEnd(animation: Animator?) {
        MultiTaskRunnable(activity, info, 6).run()
    }
}
