/*
 * Runs on an IO thread to record a level as bought through ImageDao and flag its IndexInfo as
 * bought and playing. It then posts a refresh of that list item back through the activity's
 * handler.
 */
package com.ixtafen.tj.logicpic.activity

import com.ixtafen.tj.logicpic.model.list.IndexInfo
import com.tjbaobao.framework.utils.RxJavaUtil
import database.image.ImageDao

class IndexBuyTask(val info: IndexInfo, val activity: IndexActivity, val position: Int, val mode : Int) : RxJavaUtil.IOTask {

    override fun onIOThread() {
        when(mode) {
            0 -> {
                val indexInfo = info
                val indexActivity =
                    activity
                val position = position
                ImageDao.markBought(indexInfo.code)
                indexInfo.isBuy = true
                indexInfo.isPlaying = true
                // Mode 0 posts refresh mode 2 and every other mode posts mode 1.
                // IndexRefreshRunnable handles both by redrawing just this position.
                indexActivity.handler.post(IndexRefreshRunnable(indexActivity, position, 2))
            }
            else -> {
                val indexInfo = info
                val indexActivity =
                    activity
                val position = position
                ImageDao.markBought(indexInfo.code)
                indexInfo.isBuy = true
                indexInfo.isPlaying = true
                indexActivity.handler.post(IndexRefreshRunnable(indexActivity, position, 1))
            }
        }
    }

    override fun onIOThreadBack(): Any? {
        return super.onIOThreadBack()
    }

}
