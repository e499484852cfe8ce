/*
 * Applies an index-list update on the handler's thread. Mode 0 unlocks the levels after a position
 * and starts the unlock timer; other modes redraw a single adapter item.
 */
package com.ixtafen.tj.logicpic.activity

import com.ixtafen.tj.logicpic.model.list.IndexInfo

class IndexRefreshRunnable(val activity: IndexActivity, val position: Int, val mode: Int) : Runnable {
    override fun run() {
        when(mode) {
            0 -> {
                var position = position
                // Scrolling stays disabled after this method returns, since nothing here turns it
                // back on.
                activity.gridLayoutManager.setScrollEnabled(false)
                // Unlock the page of levels following the given position, then animate it
                position++
                var i = position
                // The range excludes end, so position 4 with pageSize 10 covers indices 5 to 14,
                // and the timer below gets the same start and end.
                val end = IndexActivity.pageSize + position
                while (i < end) {
                    // Indices past the end of the list are skipped rather than read.
                    if (i < activity.infoList.size) {
                        val indexInfo = activity.infoList[i]
                        // Titles and ads keep their lock state.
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
                val unlockTimerTask = activity.unlockTimerTask
                unlockTimerTask.step = 0
                unlockTimerTask.startPosition = position
                unlockTimerTask.endPosition = IndexActivity.pageSize + position
                unlockTimerTask.startTimer(0, 62)
            }
            1 -> {
                activity.adapter.notifyItemChanged(position)
            }
            else -> {
                activity.adapter.notifyItemChanged(position)
            }
        }

    }
}
