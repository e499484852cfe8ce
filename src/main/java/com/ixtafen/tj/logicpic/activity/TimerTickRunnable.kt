package com.ixtafen.tj.logicpic.activity

import android.animation.ValueAnimator

/**
 * One frame of the unlock animation: the unlocked levels redraw with the adapter's placeholder frame. After the
 * last frame ([isEnd]) the frame fades out and TimerAnimEndListener finishes the unlock.
 */
class TimerTickRunnable(
    private val activity: IndexActivity,
    private val task: IndexActivity.UnlockTimerTask,
    private val isEnd: Boolean = false,
) : Runnable {
    override fun run() {
        if (!isEnd) {
            refresh()
            return
        }
        ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 300
            addUpdateListener {
                activity.adapter.placeholderAlpha = it.animatedValue as Float
                refresh()
            }
            addListener(IndexActivity.TimerAnimEndListener(activity, task))
            start()
        }
    }

    private fun refresh() = activity.adapter.notifyItemRangeChanged(task.startPosition, task.endPosition - task.startPosition)
}
