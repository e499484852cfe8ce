/*
 * Shows a seven-day sign-in calendar and grants the reward for the next day in the cycle. The
 * count of claimed days lives in AppConfigUtil.DAILY_DAY, and LoopUtil.loopDay with the Daily key
 * decides whether a claim is open. show reads both to draw each cell as claimed, claimable or
 * idle. Every claim button runs the same OnClickListener flow: it tries a video ad, then an
 * interstitial, then grants directly. A grant advances the stored count, pays out through
 * GameCoinUtil and opens buySuccessDialog. show relies on viewGroupArray and day7TextColors, which
 * are lateinit and filled only in onInitView.
 */
package com.ixtafen.tj.logicpic.dialog

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.ixtafen.lib.ad.IxtafenAd
import com.ixtafen.lib.ad.info.SceneInfo
import com.ixtafen.tj.logicpic.R
import com.ixtafen.tj.logicpic.ui.RoundRectLinearLayout
import com.ixtafen.tj.logicpic.utils.AdjustUtil
import com.ixtafen.tj.logicpic.utils.AppConfigUtil
import com.ixtafen.tj.logicpic.utils.AppConstantUtil
import com.ixtafen.tj.logicpic.utils.GameCoinUtil
import com.ixtafen.tj.logicpic.utils.LoopUtil
import com.logic.nono.pixel.R as PixelR
import com.tjbaobao.framework.utils.FontManager

class DailyDialog(context: Context) :
    BaseGameDialog(context, PixelR.layout.dialog_sign_in_layout) {

    /**
     * One row per day 1 to 6, each holding five views in a fixed order: background, tag image, day
     * label, claim button and amount text. highlightDay, markDayClaimed and show address them by
     * these positions, and slot 4 is cast to TextView. Day 7 is handled separately through its own
     * view ids.
     */
    lateinit var viewGroupArray: ArrayList<Array<View>>

    /**
     * The day-7 label's original colors, kept so show can restore them after a claimed day 7 has
     * recolored the label.
     */
    private lateinit var day7TextColors: ColorStateList

    /**
     * Created on first use and reused for every reward shown by this dialog.
     */
    private val buySuccessDialog: BuySuccessDialog by lazy {
        BuySuccessDialog(context)
    }

    override fun onInitView(baseView: View) {
        super.onInitView(baseView)
        // Casts the root to ViewGroup, so the layout root must be one.
        FontManager.changeFonts(baseView as ViewGroup, AppConstantUtil.typeface)
        // Read here, before show or a claim can change the label color.
        day7TextColors = findViewById<TextView>(R.id.tvDay7).textColors
        viewGroupArray = arrayListOf(
            arrayOf<View>(findViewById<LinearLayoutCompat>(R.id.llBg1), findViewById<AppCompatImageView>(R.id.ivTag1), findViewById<TextView>(R.id.tvDay1), findViewById<RoundRectLinearLayout>(R.id.bt1),findViewById<TextView>(R.id.tvNum1)),
            arrayOf<View>(findViewById<LinearLayoutCompat>(R.id.llBg2), findViewById<AppCompatImageView>(R.id.ivTag2), findViewById<TextView>(R.id.tvDay2), findViewById<RoundRectLinearLayout>(R.id.bt2),findViewById<TextView>(R.id.tvNum2)),
            arrayOf<View>(findViewById<LinearLayoutCompat>(R.id.llBg3), findViewById<AppCompatImageView>(R.id.ivTag3), findViewById<TextView>(R.id.tvDay3), findViewById<RoundRectLinearLayout>(R.id.bt3),findViewById<TextView>(R.id.tvNum3)),
            arrayOf<View>(findViewById<LinearLayoutCompat>(R.id.llBg4), findViewById<AppCompatImageView>(R.id.ivTag4), findViewById<TextView>(R.id.tvDay4), findViewById<RoundRectLinearLayout>(R.id.bt4),findViewById<TextView>(R.id.tvNum4)),
            arrayOf<View>(findViewById<LinearLayoutCompat>(R.id.llBg5), findViewById<AppCompatImageView>(R.id.ivTag5), findViewById<TextView>(R.id.tvDay5), findViewById<RoundRectLinearLayout>(R.id.bt5),findViewById<TextView>(R.id.tvNum5)),
            arrayOf<View>(findViewById<LinearLayoutCompat>(R.id.llBg6), findViewById<AppCompatImageView>(R.id.ivTag6), findViewById<TextView>(R.id.tvDay6), findViewById<RoundRectLinearLayout>(R.id.bt6),findViewById<TextView>(R.id.tvNum6))
        )
    }

    /**
     * Redraws the whole calendar from stored state each time the dialog opens. Every cell is first
     * reset to idle, then the next day is highlighted if loopDay allows a claim, then all days
     * below the stored count are marked claimed.
     */
    override fun show() {
        super.show()
        // Number of days already claimed in the current week, from 0 to 7; the click handler
        // stores it modulo 8.
        var signIn = AppConfigUtil.DAILY_DAY.value() as Int
        val needReset = LoopUtil.loopDay(LoopUtil.Key.Daily, false)
        // A finished week (7) restarts at 0 only once a new claim is open, so day 7 keeps its
        // claimed look until then.
        if (signIn == 7 && needReset){
            AppConfigUtil.DAILY_DAY.value(0)
            signIn = 0
        }
        // Puts days 1 to 6 into the idle look, undoing any state left from an earlier showing.
        viewGroupArray.forEach {
            (it[0].setBackgroundResource(PixelR.drawable.app_dialog_layout_bg_yellow_2))
            it[1].visibility =View.INVISIBLE
            it[2].visibility = View.VISIBLE
            it[3].visibility =View.INVISIBLE
            (it[4] as TextView).setTextColor(context.resources.getColor(PixelR.color.app_yellow_text_tip))
        }
        // Default, unclaimed look for the day-7 banner, with its button hidden.
        findViewById<LinearLayoutCompat>(R.id.llBg7).setBackgroundResource(PixelR.drawable.img_daily_banner)
        findViewById<TextView>(R.id.tvDay7).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvDay7).setTextColor(day7TextColors)
        findViewById<RoundRectLinearLayout>(R.id.bt7).visibility = View.GONE
        findViewById<TextView>(R.id.tvTip).setTextColor(Color.WHITE)
        findViewById<AppCompatImageView>(R.id.ivTag7).visibility = View.INVISIBLE
        // Every button, including day 7, gets the same flow, and the reward comes from the stored
        // count rather than from which button was pressed.
        viewGroupArray.forEachIndexed { index, array ->
            array[3].setOnClickListener(OnClickListener(index))
        }
        findViewById<RoundRectLinearLayout>(R.id.bt7).setOnClickListener(OnClickListener(6))
        // Highlights the next day only when a claim is open; for example, signIn 3 highlights the
        // fourth cell (index 3).
        if (needReset){
            when (signIn % 7){
                0 ->{
                    highlightDay(0)
                }
                1 ->{
                    highlightDay(1)
                }
                2 ->{
                    highlightDay(2)
                }
                3 ->{
                    highlightDay(3)
                }
                4 ->{
                    highlightDay(4)
                }
                5 ->{
                    highlightDay(5)
                }
                6 ->{
                    // Day 7 is next, so the banner switches to its claimable look with the button
                    // showing.
                    findViewById<LinearLayoutCompat>(R.id.llBg7).setBackgroundResource(PixelR.drawable.img_daily_banner_normal)
                    findViewById<TextView>(R.id.tvDay7).visibility = View.GONE
                    findViewById<RoundRectLinearLayout>(R.id.bt7).visibility = View.VISIBLE
                    findViewById<AppCompatImageView>(R.id.ivTag7).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tvTip).setTextColor(Color.parseColor("#FF8E00"))
                }
            }
        }

        // Marks every day below signIn as claimed. For example, signIn 7 without a reset marks
        // cells 0 to 5, and index 6 falls to the else branch, which draws the day-7 banner as
        // claimed.
        if (signIn > 0){
            for (index in 0 until signIn){
                if (index < 6){
                    markDayClaimed(index)
                }else{
                    findViewById<LinearLayoutCompat>(R.id.llBg7).setBackgroundResource(PixelR.drawable.img_daily_banner_normal)
                    findViewById<TextView>(R.id.tvDay7).visibility = View.VISIBLE
                    findViewById<RoundRectLinearLayout>(R.id.bt7).visibility = View.GONE
                    findViewById<TextView>(R.id.tvDay7).setTextColor(Color.parseColor("#FF8E00"))
                    findViewById<TextView>(R.id.tvTip).setTextColor(Color.parseColor("#FF8E00"))
                    findViewById<AppCompatImageView>(R.id.ivTag7).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Shows only the claim button and hides the day label; valid for indexes 0 to 5 because
     * viewGroupArray has six rows.
     */
    fun highlightDay(index: Int) { // 当前可领取
        viewGroupArray[index][0].setBackgroundResource(PixelR.drawable.app_dialog_layout_bg_yellow_3)
        viewGroupArray[index][1].visibility = View.INVISIBLE
        viewGroupArray[index][2].visibility = View.GONE
        viewGroupArray[index][3].visibility = View.VISIBLE
        (viewGroupArray[index][4] as TextView).setTextColor(Color.WHITE)
    }

    /**
     * Shows the tag image and day label, hides the claim button and restores the idle background
     * and amount color; valid for indexes 0 to 5.
     */
    fun markDayClaimed(index: Int) { // 已领取
        viewGroupArray[index][0].setBackgroundResource(PixelR.drawable.app_dialog_layout_bg_yellow_2)
        viewGroupArray[index][1].visibility = View.VISIBLE
        viewGroupArray[index][2].visibility = View.VISIBLE
        viewGroupArray[index][3].visibility = View.INVISIBLE
        (viewGroupArray[index][4] as TextView).setTextColor(context.resources.getColor(PixelR.color.app_yellow_text_tip))
    }

    /**
     * Also tears down the reward dialog, constructing it first if no reward was ever shown.
     */
    override fun destroy() {
        super.destroy()
        buySuccessDialog.destroy()
    }

    /**
     * Click flow shared by all claim buttons: it builds the grant as a lambda and hands it to the
     * ad layer or runs it directly.
     */
    inner class OnClickListener(private val index: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            // Grants nothing when loopDay with true returns false. Otherwise the count is stored
            // as (value + 1) % 8 and the reward is picked by value % 7. For example, value 6
            // stores 7 and pays the day-7 bundle, while value 7 stores 0 and pays day 1 again.
            val grantAction: () -> Unit = {
                val value = AppConfigUtil.DAILY_DAY.value() as Int
                if (LoopUtil.loopDay(LoopUtil.Key.Daily, true)) {
                    // 切换日期
                    AppConfigUtil.DAILY_DAY.value((value + 1) % 8)

                    // 领取
                    when (value % 7) {
                        // Days 1 to 3 pay coins (100, 160 and 300), and days 4 to 6 pay two find,
                        // tint or bomb tools. Adjust events are sent only for days 1, 3, 5 and 7.
                        0 -> {
                            markDayClaimed(0)
                            GameCoinUtil.add(GameCoinUtil.COIN_TYPE_COIN, 100)
                            buySuccessDialog.showCoinPrice(PixelR.drawable.img_shopping_coin, 100)
                            AdjustUtil.trackEvent(AdjustUtil.Token.DAY_REWARD_1)
                        }
                        1 -> {
                            markDayClaimed(1)
                            GameCoinUtil.add(GameCoinUtil.COIN_TYPE_COIN, 160)
                            buySuccessDialog.showCoinPrice(PixelR.drawable.img_shopping_coin, 160)
                        }
                        2 -> {
                            markDayClaimed(2)
                            GameCoinUtil.add(GameCoinUtil.COIN_TYPE_COIN, 300)
                            buySuccessDialog.showCoinPrice(PixelR.drawable.img_shopping_coinm, 300)
                            AdjustUtil.trackEvent(AdjustUtil.Token.DAY_REWARD_3)
                        }
                        3 -> {
                            markDayClaimed(3)
                            GameCoinUtil.add(GameCoinUtil.COIN_TYPE_TOOLS_FIND, 2)
                            buySuccessDialog.showTitleRes(
                                PixelR.drawable.img_shopping_amagnifier,
                                PixelR.string.shop_tools_find_n, 2
                            )
                        }
                        4 -> {
                            markDayClaimed(4)
                            GameCoinUtil.add(GameCoinUtil.COIN_TYPE_TOOLS_TINT, 2)
                            buySuccessDialog.showTitleRes(
                                PixelR.drawable.img_shopping_abrush,
                                PixelR.string.shop_tools_tint_n, 2
                            )
                            AdjustUtil.trackEvent(AdjustUtil.Token.DAY_REWARD_5)
                        }
                        5 -> {
                            markDayClaimed(5)
                            GameCoinUtil.add(GameCoinUtil.COIN_TYPE_TOOLS_BOMB, 2)
                            buySuccessDialog.showTitleRes(
                                PixelR.drawable.img_shopping_abomb,
                                PixelR.string.shop_tools_bomb_n, 2
                            )
                        }
                        // Marks the banner claimed and pays 300 coins plus three of each tool in
                        // one grant.
                        6 -> {
                            findViewById<LinearLayoutCompat>(R.id.llBg7).setBackgroundResource(PixelR.drawable.img_daily_banner_normal)
                            findViewById<TextView>(R.id.tvDay7).visibility = View.VISIBLE
                            findViewById<RoundRectLinearLayout>(R.id.bt7).visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.tvDay7).setTextColor(Color.parseColor("#FF8E00"))
                            findViewById<TextView>(R.id.tvTip).setTextColor(Color.parseColor("#FF8E00"))
                            findViewById<AppCompatImageView>(R.id.ivTag7).visibility = View.VISIBLE
                            GameCoinUtil.add(GameCoinUtil.COIN_TYPE_COIN, 300)
                            GameCoinUtil.add(GameCoinUtil.COIN_TYPE_TOOLS_FIND, 3)
                            GameCoinUtil.add(GameCoinUtil.COIN_TYPE_TOOLS_TINT, 3)
                            GameCoinUtil.add(GameCoinUtil.COIN_TYPE_TOOLS_BOMB, 3)
                            buySuccessDialog.showWithTextSize(PixelR.drawable.img_shopping_daily, PixelR.string.daily_7_day_tip, 16f)
                            AdjustUtil.trackEvent(AdjustUtil.Token.DAY_REWARD_7)
                        }
                    }
                }
            }

            // Tries a video ad first. When showVideo returns false, an interstitial built with
            // setMustBe(true) is tried, and when that also returns false the reward is granted at
            // once, so a missing ad does not block the claim.
            if (!IxtafenAd.showVideo(context, SceneInfo(), FunctionCallbackAdapter(grantAction))) {
                if (!IxtafenAd.showInterstitial(context, SceneInfo.Builder().setMustBe(true).build(), FunctionCallbackAdapter(grantAction))) {
                    grantAction()
                }
            }
        }
    }

    companion object {
        const val START_INDEX = 0
    }
}
