/*
 * Offers three in-app purchases, inapp_1 to inapp_3, and a video that adds 100 coins. Purchase
 * results go to the caller's purchaseCallBack, which may be null. The ids returned by onInitClick
 * are the ones onClick handles.
 */
package com.ixtafen.tj.logicpic.dialog

import android.app.Activity
import android.view.View
import com.ixtafen.lib.ad.IxtafenAd
import com.ixtafen.lib.ad.info.SceneInfo
import com.ixtafen.lib.billing.IxtafenBilling
import com.ixtafen.lib.billing.core.info.PurchaseInfo
import com.ixtafen.lib.billing.core.listener.EasyCallBack
import com.ixtafen.tj.logicpic.utils.AdjustUtil
import com.ixtafen.tj.logicpic.utils.GameCoinUtil
import com.logic.nono.pixel.R

class IndexCoinDialog(val activity: Activity,val successDialog: BuySuccessDialog,val purchaseCallBack: EasyCallBack<List<PurchaseInfo>>?) :
    BaseGameDialog(activity, R.layout.dialog_index_coin_layout){



    /**
     * Created only when a video cannot be started.
     */
    private val noVideoDialog: NoVideoDialog by lazy {
        NoVideoDialog(activity)
    }

    /**
     * Also destroys noVideoDialog, constructing it first if it was never shown.
     */
    override fun destroy() {
        super.destroy()
        noVideoDialog.destroy()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.llBuy1 -> {
                IxtafenBilling.purchase(activity, "inapp_1", purchaseCallBack)
            }
            R.id.llBuy2 -> {
                IxtafenBilling.purchase(activity, "inapp_2", purchaseCallBack)
            }
            R.id.llBuy3 -> {
                IxtafenBilling.purchase(activity, "inapp_3", purchaseCallBack)
            }
            R.id.llBuy4 -> {
                // Coins are granted only when the callback reports the video completed, so an
                // unfinished video gives nothing.
                val result = IxtafenAd.showVideo(activity, SceneInfo()) { _, isComplete ->
                    if (isComplete) {
                        GameCoinUtil.add(GameCoinUtil.COIN_TYPE_COIN, 100)
                        successDialog.showCoinPrice(R.drawable.img_shopping_coin, 100)
                        AdjustUtil.trackEvent(AdjustUtil.Token.VIDEO_COIN)
                    }
                }
                // showVideo returned false, so no video started and noVideoDialog is shown
                // instead.
                if (!result) {
                    noVideoDialog.show()
                }
            }
        }
    }

    /**
     * Must list every id that onClick handles.
     */
    override fun onInitClick(): IntArray? {
        return intArrayOf(R.id.llBuy1,R.id.llBuy2,R.id.llBuy3,R.id.llBuy4)
    }

    companion object {
        const val START_INDEX = 0
    }
}
