/*
 * Handles the result of the reward video played from the completion dialog; only a rewarded result
 * changes anything.
 */
package com.ixtafen.tj.logicpic.dialog

import android.view.View
import callback.ResultCallback
import com.ixtafen.tj.logicpic.R.id
import com.ixtafen.tj.logicpic.ui.RoundRectLinearLayout
import com.ixtafen.tj.logicpic.utils.AdjustUtil

class VideoRewardCallback(
    private val dialog: GameCompleteDialog,
    rate: Int,
    isReplay: Boolean,
    hasRate3: Boolean,
    private val rewardArray: IntArray
) : ResultCallback {
    override fun onResult(data: Any?, rewarded: Boolean) {
        if (rewarded) {
            // On a reward, showRewards runs with doubling on and the double button turns
            // INVISIBLE, which keeps its layout space. The continue button is then shown and a
            // VIDEO_GAME_DOUBLE event is tracked.
            dialog.showRewards(true, rewardArray)
            dialog.findViewById<RoundRectLinearLayout>(id.btDouble).visibility = View.INVISIBLE
            dialog.findViewById<RoundRectLinearLayout>(id.fw_dialog_win_bt_continue).visibility = View.VISIBLE
            AdjustUtil.trackEvent(AdjustUtil.Token.VIDEO_GAME_DOUBLE)
        }
    }
}
