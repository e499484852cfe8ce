/*
 * Stamina shop dialog. It tops up stamina over time, counts down to the next point, and offers
 * purchases and a rewarded video. getRemainingTime credits the recovered points, capped at 5, and
 * moves the saved last-recovery time in AppConfigUtil forward. The timer started in show calls it
 * once a second and updates the title, and dismiss stops that timer. llBuy1 and llBuy3 start
 * billing purchases that report to the caller's buyCallback. llBuy4 plays a video and adds one
 * point when the video completes.
 */
package com.ixtafen.tj.logicpic.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.ixtafen.lib.ad.IxtafenAd
import com.ixtafen.lib.ad.info.SceneInfo
import com.ixtafen.lib.billing.IxtafenBilling
import com.ixtafen.lib.billing.core.info.PurchaseInfo
import com.ixtafen.lib.billing.core.listener.EasyCallBack
import com.ixtafen.tj.logicpic.utils.AdjustUtil
import com.ixtafen.tj.logicpic.utils.AppConfigUtil
import com.ixtafen.tj.logicpic.utils.GameCoinUtil
import com.logic.nono.pixel.R
import com.tjbaobao.framework.utils.BaseTimerTask
import com.tjbaobao.framework.utils.Tools
import java.util.Locale

@SuppressLint("SetTextI18n")
class IndexStaminaDialog(activity: Activity, private val successDialog: BuySuccessDialog, private val buyCallback: EasyCallBack<List<PurchaseInfo>>?) : BaseGameDialog(activity, R.layout.dialog_index_stamina_layout) {


    private val activity = activity
    /**
     * Created on first use.
     */
    private val noVideoDialog by lazy {
        NoVideoDialog(activity)
    }
    companion object{
        /**
         * A saved last time equal to this means no time has been saved yet, so getRemainingTime
         * starts the clock at the current time.
         */
        private const val INITIAL_VALUE = 0 //初始值
    }
    /**
     * One stamina point per 600_000 ms, which is 10 minutes.
     */
    private val staminaRecoverIntervalMs = 600_000

    /**
     * Returns the ms since the last recovery boundary. Example: the last time is T, it is now T+25
     * min and stamina is 3. Then elapsed is 1_500_000, so 2 points are recovered and stamina
     * becomes 5. The saved time moves to T+20 min, and 300_000 is returned.
     */
    fun getRemainingTime(): Long {
        var lastRecoverTime = when (val it = AppConfigUtil.STRENGTH_LAST_TIME.value<Long>()) {
            // Saves the current time on the first call, so the elapsed time starts at zero.
            INITIAL_VALUE.toLong() -> System.currentTimeMillis().also { AppConfigUtil.STRENGTH_LAST_TIME.value(it) }
            else -> it
        }
        val currentTime = System.currentTimeMillis()
        val elapsedTime = currentTime - lastRecoverTime // 距离上次更新的时间，毫秒
        // 根据时间差计算需要增加的体力数量
        if (elapsedTime >= staminaRecoverIntervalMs) {
            val recoveredPoints = elapsedTime / staminaRecoverIntervalMs
            val currentStamina = GameCoinUtil.get(GameCoinUtil.COIN_TYPE_STRENGTH)
            // At 5 or more nothing is credited, but the boundary below still moves forward. Time
            // spent at full stamina is therefore not stored up for later.
            if (currentStamina < 5) {
                val nextValue = currentStamina + recoveredPoints
                // Caps the total at 5. For example, 4 + 3 = 7 sets 5 instead of adding 3.
                if (nextValue > 5) {
                    GameCoinUtil.set(GameCoinUtil.COIN_TYPE_STRENGTH, 5)
                } else {
                    GameCoinUtil.add(GameCoinUtil.COIN_TYPE_STRENGTH, recoveredPoints.toInt())
                }
                baseHandler.post {
                }
            }
            // Moves forward by whole intervals only, so the part of an interval already elapsed
            // still counts toward the next point.
            lastRecoverTime += recoveredPoints*staminaRecoverIntervalMs
            AppConfigUtil.STRENGTH_LAST_TIME.value(lastRecoverTime)
        }
        return System.currentTimeMillis() - lastRecoverTime
    }

    private val countdownTimer = object :BaseTimerTask(){
        override fun run() {
            // Example: if 300_000 ms have passed since the boundary, (600_000 - 300_000) / 1000
            // gives 300 seconds, shown as "05:00".
            val secondsLeft = (staminaRecoverIntervalMs - getRemainingTime())/1000
            val time = String.format(Locale.getDefault(), "%02d:%02d", secondsLeft/60, secondsLeft%60)
            // Below 5 the title shows the countdown. At 5 the title is hidden.
            if (GameCoinUtil.get(GameCoinUtil.COIN_TYPE_STRENGTH)<5) {
                val tip = Tools.getResString(R.string.dialog_index_stamina_time).format(
                    time
                )
                // The view changes are posted to baseHandler rather than made directly in the
                // timer callback.
                baseHandler?.post {
                    findViewById<TextView>(com.ixtafen.tj.logicpic.R.id.tvTitle).text = tip
                    findViewById<TextView>(com.ixtafen.tj.logicpic.R.id.tvTitle).visibility = View.VISIBLE
                }
            }else{
                baseHandler?.post {
                    findViewById<TextView>(com.ixtafen.tj.logicpic.R.id.tvTitle).visibility = View.GONE
                }
            }
        }
    }

    override fun onInitClick(): IntArray {
        return intArrayOf(R.id.llBuy1, R.id.llBuy2, R.id.llBuy3, R.id.llBuy4)
    }

    override fun show() {
        super.show()
        // Hides the title before the first tick when stamina is already full.
        if (GameCoinUtil.get(GameCoinUtil.COIN_TYPE_STRENGTH)>=5) {
            findViewById<TextView>(com.ixtafen.tj.logicpic.R.id.tvTitle).visibility = View.GONE
        }
        // Runs at once and then every 1000 ms until dismiss.
        countdownTimer.startTimer(0,1000)
    }

    override fun destroy() {
        super.destroy()
        noVideoDialog.destroy()
    }
    override fun dismiss() {
        super.dismiss()
        // Stops the countdown so it does not keep updating the title after the dialog closes.
        countdownTimer.stopTimer()
    }
    @SuppressLint("NonConstantResourceId")
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.llBuy1 -> {
                // The product id goes to billing. The result reaches the buyCallback passed in by
                // the caller.
                IxtafenBilling.purchase(activity,"inapp_life_1",buyCallback)
            }
            R.id.llBuy3 -> {
                IxtafenBilling.purchase(activity,"inapp_life_2",buyCallback)
            }
            // showVideo returns false when it cannot play a video, and then noVideoDialog is shown
            // instead. The reward is given only when the callback reports the video as complete.
            R.id.llBuy4 -> if (!IxtafenAd.showVideo(
                    activity,
                    SceneInfo()
                ) { _, isComplete ->
                    if (isComplete) {
                        GameCoinUtil.add(GameCoinUtil.COIN_TYPE_STRENGTH, 1)
                        successDialog.showSuccess(
                            R.drawable.item_stamina_mark,
                            R.string.dialog_index_stamina_tip
                        )
                        AdjustUtil.trackEvent(AdjustUtil.Token.VIDEO_STRENGTH)
                    }
                }) {
                noVideoDialog.show()
            }
        }
    }
}
