package com.ixtafen.tj.logicpic.activity

import callback.ActionCallback
import callback.ResultCallback
import com.ixtafen.tj.logicpic.adapter.IndexAdapter
import com.ixtafen.tj.logicpic.model.list.IndexInfo
import com.tjbaobao.framework.utils.RxJavaUtil

/**
 * Unlocks a video-locked level once its rewarded video pays out (mode 0), or once the must-show interstitial
 * that stands in for it closes (mode 1): IndexBuyTask marks it bought on the IO thread, then ItemClickRunnable
 * opens it.
 */
class VideoAdCallback(
    private val activity: IndexActivity,
    private val info: IndexInfo,
    private val position: Int,
    private val listener: IndexActivity.OnItemClickListener,
    private val holder: IndexAdapter.Holder,
) : RxJavaUtil.RxTask<Int>(), ResultCallback, ActionCallback {
    private var mode = 0

    override fun onResult(data: Any?, isRewarded: Boolean) {
        if (isRewarded) unlock(0)
    }

    override fun onAction(data: Any?) = unlock(1)

    private fun unlock(mode: Int) {
        this.mode = mode
        RxJavaUtil.runOnIOToUI(this)
    }

    override fun onIOThreadBack(): Int {
        IndexBuyTask(info, activity, position, mode).onIOThread()
        return mode
    }

    override fun onUIThread(mode: Int) = ItemClickRunnable(listener, holder, info, position, mode).run()
}
