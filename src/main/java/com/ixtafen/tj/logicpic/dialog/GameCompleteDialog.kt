/*
 * Credits and shows end-of-level rewards. showRewards adds each positive amount to the matching
 * GameCoinUtil balance, then fills in or hides the matching label. The sound utility is exposed
 * for callers such as StarSoundRunnable.
 */
package com.ixtafen.tj.logicpic.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ixtafen.tj.logicpic.R.id
import com.ixtafen.tj.logicpic.utils.GameCoinUtil
import com.ixtafen.tj.logicpic.utils.SoundPoolUtil
import com.logic.nono.pixel.R

class GameCompleteDialog(
    context: Context,
    val soundPoolUtil: SoundPoolUtil
) : BaseGameDialog(context, R.layout.dialog_game_complete_layout) {

    /**
     * rewardArray needs at least two entries, with strength at index 0 and coins at index 1; a
     * shorter array throws.
     */
    fun showRewards(doubleFlag: Boolean, rewardArray: IntArray) {
        if (rewardArray[0] > 0) {
            GameCoinUtil.add(GameCoinUtil.COIN_TYPE_STRENGTH, rewardArray[0])
            // doubleFlag changes only the label text, not the amount passed to add: a reward of 5
            // is added as 5 but shown as +10.
            if (doubleFlag) {
                findViewById<TextView>(id.tvStrengths).text = "+" + rewardArray[0] * 2
            } else {
                findViewById<TextView>(id.tvStrengths).text = "+" + rewardArray[0]
            }
            findViewById<TextView>(id.tvStrengths).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(id.tvStrengths).visibility = View.GONE
        }
        if (rewardArray[1] > 0) {
            GameCoinUtil.add(GameCoinUtil.COIN_TYPE_COIN, rewardArray[1])
            if (doubleFlag) {
                findViewById<TextView>(id.tvCoin).text = "+" + rewardArray[1] * 2
            } else {
                findViewById<TextView>(id.tvCoin).text = "+" + rewardArray[1]
            }
            findViewById<TextView>(id.tvCoin).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(id.tvCoin).visibility = View.GONE
        }
        // The reward heading is hidden only when both labels are gone. INVISIBLE keeps its space,
        // and nothing here makes it visible again.
        if (findViewById<TextView>(id.tvStrengths).visibility == View.GONE
            && findViewById<TextView>(id.tvCoin).visibility == View.GONE
        ) {
            findViewById<TextView>(id.tvReward).visibility = View.INVISIBLE
        }
    }


}
