package com.ixtafen.tj.logicpic.activity

import com.ixtafen.tj.logicpic.model.list.IndexInfo

class IndexRefreshRunnable(val activity: IndexActivity, val position: Int, val mode: Int) : Runnable {
    override fun run() {
        when(mode) {
            0 -> {
                val indexActivity = activity
                var position = position
                indexActivity.gridLayoutManager.setScrollEnabled(false)
                // Unlock the page of levels following the given position, then animate it
                position++
                var i = position
                val end = IndexActivity.pageSize + position
                while (i < end) {
                    if (i < indexActivity.infoList.size) {
                        val indexInfo = indexActivity.infoList[i]
                        if (indexInfo.type != IndexInfo.TYPE_TITLE && !indexInfo.isAd) {
                            indexInfo.isLock = false
                            i++
                        } else {
                            i++
                        }
                    } else {
                        i++
                    }
                }
                val unlockTimerTask = indexActivity.unlockTimerTask
                unlockTimerTask.step = 0
                unlockTimerTask.startPosition = position
                unlockTimerTask.endPosition = IndexActivity.pageSize + position
                unlockTimerTask.startTimer(0, 62)
            }
            1 -> {
                val indexActivity = activity
                val position = position
                indexActivity.adapter.notifyItemChanged(position)
            }
            else -> {
                val indexActivity = activity
                val position = position
                indexActivity.adapter.notifyItemChanged(position)
            }
        }

    }
}
