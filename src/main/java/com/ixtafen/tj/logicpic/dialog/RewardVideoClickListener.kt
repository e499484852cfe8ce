/*
 * On click, plays a video ad through IxtafenAd with a fresh SceneInfo. It passes a
 * VideoRewardCallback that carries this listener's dialog and reward settings.
 */
package com.ixtafen.tj.logicpic.dialog

import android.view.View
import com.ixtafen.lib.ad.IxtafenAd
import com.ixtafen.lib.ad.info.SceneInfo

class RewardVideoClickListener(private val dialog: GameCompleteDialog, private val rate: Int, private val isReplay: Boolean, private val hasRate3: Boolean, private val rewardArray: IntArray) : View.OnClickListener {

    override fun onClick(view: View) {
        IxtafenAd.showVideo(dialog.context, SceneInfo(), VideoRewardCallback(dialog, rate, isReplay, hasRate3, rewardArray))
    }
}
