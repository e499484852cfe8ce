/*
 * Receives billing-library results for the subscription screen, and the mode tells it how to read
 * obj: mode 0 expects product details and fills in the price views, while modes 1 and 2 expect
 * purchases. SubActivityClickListener passes mode 1 for an order query and mode 2 for a new
 * purchase, and both grant the same rewards. Those rewards change shared state in AppConfigUtil
 * and GameCoinUtil, then show the activity's reward dialog. A failed result changes nothing in any
 * mode.
 */
package com.ixtafen.tj.logicpic.activity

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.ixtafen.lib.billing.core.info.BillingEasyResult
import com.ixtafen.lib.billing.core.info.ProductInfo
import com.ixtafen.lib.billing.core.info.PurchaseInfo
import com.ixtafen.lib.billing.core.listener.EasyCallBack
import com.ixtafen.tj.logicpic.R
import com.ixtafen.tj.logicpic.utils.AdjustUtil
import com.ixtafen.tj.logicpic.utils.AppConfigUtil
import com.ixtafen.tj.logicpic.utils.GameCoinUtil
import java.util.Locale

// Mode 0 shows the weekly product's price; other modes grant the rewards of a valid weekly subscription.
class SubBillingCallback<T>(val activity: SubActivity, val mode : Int) : EasyCallBack<T> {
    override fun callback(result: BillingEasyResult, obj: T) {
        when(mode) {
            0 -> {
                val subActivity = activity
                // The cast does not check the list's element type, so a wrong element type only
                // fails when an element is read in the loop.
                obj as List<ProductInfo>
                if (result.isSuccess) {
                    for (productInfo in obj) {
                        if (productInfo.code == "weekly") {
                            // A price of zero micros or less is labelled free, and the tip line is
                            // formatted with a price taken either from the offer list or from the
                            // fixed fallback.
                            if (productInfo.priceAmountMicros <= 0L) {
                                subActivity.findViewById<TextView>(R.id.tvPrice)
                                    .setText(subActivity.getString(com.logic.nono.pixel.R.string.sub_activity_bt_free))
                                // With fewer than two offers the fixed string is used; otherwise
                                // the offer at index 1 supplies the price, so a list of three
                                // offers uses its second entry.
                                if (productInfo.googleProductDetails.offsetInfoList.isNullOrEmpty() || productInfo.googleProductDetails.offsetInfoList.size < 2) {
                                    subActivity.findViewById<TextView>(R.id.tvTipSub).setText(
                                        String.format(
                                            Locale.getDefault(),
                                            subActivity.getString(com.logic.nono.pixel.R.string.subs_buy_tip),
                                            "US$5.99"
                                        )
                                    )
                                }else{
                                    subActivity.findViewById<TextView>(R.id.tvTipSub).setText(
                                        String.format(
                                            Locale.getDefault(),
                                            subActivity.getString(com.logic.nono.pixel.R.string.subs_buy_tip),
                                            productInfo.googleProductDetails.offsetInfoList[1].price
                                        )
                                    )
                                }
                                subActivity.findViewById<TextView>(R.id.tvTipSub).visibility = View.VISIBLE
                            } else {
                                subActivity.findViewById<TextView>(R.id.tvPrice).setText(String.format(Locale.getDefault(), subActivity.getString(com.logic.nono.pixel.R.string.sub_activity_bt), productInfo.price))
                                subActivity.findViewById<TextView>(R.id.tvTipSub).visibility = View.INVISIBLE
                            }
                            // The price appears and the spinner hides only when a "weekly" product
                            // is found in a successful result.
                            subActivity.findViewById<TextView>(R.id.tvPrice).visibility = View.VISIBLE
                            subActivity.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                        }
                    }
                }
            }
            1 -> {
                val subActivity = activity
                obj as List<PurchaseInfo>
                if (result.isSuccess) {
                    for (purchaseInfo in obj) {
                        if (purchaseInfo.isValid) {
                            for (productConfig in purchaseInfo.productList) {
                                // Each valid purchase listing "weekly" grants the full reward
                                // again, so two such purchases in one result grant it twice and
                                // show the dialog twice.
                                if (productConfig.code == "weekly") {
                                    AppConfigUtil.IS_VIP.value(true)
                                    // Adds 100 under kind 1 and 5000 under kind 0, the same
                                    // amounts added to the stored SUB_AWARD_STRENGTH and
                                    // SUB_AWARD_COIN totals below.
                                    GameCoinUtil.add(1, 100)
                                    GameCoinUtil.add(0, 5000)

                                    // The stored totals build up across grants, so a stored coin
                                    // award of 5000 becomes 10000. The cast fails if the stored
                                    // value is not a Number.
                                    val coinAward = (AppConfigUtil.SUB_AWARD_COIN.value() as Number).toInt() + 5000
                                    val strengthAward = (AppConfigUtil.SUB_AWARD_STRENGTH.value() as Number).toInt() + 100

                                    AppConfigUtil.SUB_AWARD_COIN.value(coinAward)
                                    AppConfigUtil.SUB_AWARD_STRENGTH.value(strengthAward)
                                    subActivity.rewardDialog.show()
                                    // Tracking fires once per grant, after the reward dialog is
                                    // shown.
                                    AdjustUtil.trackEvent(AdjustUtil.Token.SUB_WEEKLY)
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                val subActivity = activity
                // This branch uses the same steps and amounts as mode 1, so the two reward paths
                // stay equal only if they are edited together.
                obj as List<PurchaseInfo>
                if (result.isSuccess) {
                    for (purchaseInfo in obj) {
                        if (purchaseInfo.isValid) {
                            for (productConfig in purchaseInfo.productList) {
                                if (productConfig.code == "weekly") {

                                    AppConfigUtil.IS_VIP.value(true)

                                    GameCoinUtil.add(1, 100)
                                    GameCoinUtil.add(0, 5000)

                                    val coinAward = (AppConfigUtil.SUB_AWARD_COIN.value() as Number).toInt() + 5000
                                    val strengthAward = (AppConfigUtil.SUB_AWARD_STRENGTH.value() as Number).toInt() + 100

                                    AppConfigUtil.SUB_AWARD_COIN.value(coinAward)
                                    AppConfigUtil.SUB_AWARD_STRENGTH.value(strengthAward)
                                    subActivity.rewardDialog.show()

                                    AdjustUtil.trackEvent(AdjustUtil.Token.SUB_WEEKLY)
                                }
                            }
                        }
                    }
                }
            }
        }

    }
}
