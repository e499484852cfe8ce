package com.ixtafen.tj.logicpic.dialog

import android.view.View
import com.ixtafen.lib.ad.IxtafenAd
import com.ixtafen.lib.ad.info.SceneInfo

/**
 * Every click requests a new rewarded video. The arguments go unchanged to VideoRewardCallback,
 * which handles the result.
 */
class RewardVideoClickListener(private val dialog: GameCompleteDialog, private val index: Int, private val doubleFlag: Boolean, private val soundFlag: Boolean, private val rewardArray: IntArray) : View.OnClickListener {

    override fun onClick(view: View) {
        IxtafenAd.showVideo(dialog.context, SceneInfo(), VideoRewardCallback(dialog, index, doubleFlag, soundFlag, rewardArray))
    }
}
