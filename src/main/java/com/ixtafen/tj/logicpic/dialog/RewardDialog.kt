/*
 * Daily reward dialog. Each show re-reads the coin and strength amounts from AppConfigUtil and
 * enables the claim button only when LoopUtil.loopDay(Key.Reward, false) returns true.
 */
package com.ixtafen.tj.logicpic.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.ixtafen.tj.logicpic.R.id
import com.ixtafen.tj.logicpic.ui.RoundRectLinearLayout
import com.ixtafen.tj.logicpic.utils.AppConfigUtil
import com.ixtafen.tj.logicpic.utils.LoopUtil
import com.logic.nono.pixel.R
import com.tjbaobao.framework.utils.Tools
import java.util.Locale

class RewardDialog(context: Context) : BaseGameDialog(context, R.layout.dialog_reward_layout) {

    override fun onInitView(baseView: View) {
        super.onInitView(baseView)
        setBtClickClose(false)
    }

    fun updateRewardUi(){
        val vCoin = AppConfigUtil.SUB_AWARD_COIN.value() as Int
        val vStrength = AppConfigUtil.SUB_AWARD_STRENGTH.value() as Int
        // The amounts are formatted with the default locale, so the digits follow the device
        // settings.
        findViewById<TextView>(id.tvTip1).text = String.format(Locale.getDefault(), Tools.getResString(R.string.dialog_reward_tip_1), vCoin)
        findViewById<TextView>(id.tvTip2).text = String.format(Locale.getDefault(), Tools.getResString(R.string.dialog_reward_tip_2), vStrength)

        // Both branches set style, clickability and label color, so a reused dialog never keeps
        // stale styling: true gives a yellow, clickable button, and false gives a gray,
        // unclickable one with white text.
        if (LoopUtil.loopDay(LoopUtil.Key.Reward, false)) {
            findViewById<RoundRectLinearLayout>(id.fw_dialog_win_bt_continue).setStyle(R.style.RoundRectLinearLayout_Yellow)
            findViewById<RoundRectLinearLayout>(id.fw_dialog_win_bt_continue).isClickable = true
            findViewById<TextView>(id.tvReceive).setTextColor(Tools.getResColor(R.color.app_yellow_text_tip))
        }else {
            findViewById<RoundRectLinearLayout>(id.fw_dialog_win_bt_continue).setStyle(R.style.RoundRectLinearLayout_GRAY)
            findViewById<RoundRectLinearLayout>(id.fw_dialog_win_bt_continue).isClickable = false
            findViewById<TextView>(id.tvReceive).setTextColor(Color.WHITE)
        }
    }


    override fun show() {
        // The base show runs first and the UI update after it, so the amounts and button state are
        // refreshed each time the dialog appears.
        super.show()
        updateRewardUi()
    }

    override fun destroy() {
        super.destroy()
    }
}
