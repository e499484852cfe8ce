package com.ixtafen.tj.logicpic.activity

import com.ixtafen.lib.billing.core.info.BillingEasyResult
import com.ixtafen.lib.billing.core.info.PurchaseInfo
import com.ixtafen.lib.billing.core.listener.EasyCallBack

/**
 * Coin packs bought but not yet delivered (restored at the screen's start, index 0) are credited as a purchase.
 */
class BillingRestoreCallback(private val activity: GameActivity, val index: Int) : EasyCallBack<List<PurchaseInfo>> {
    override fun callback(result: BillingEasyResult, purchases: List<PurchaseInfo>?) {
        activity.PurchaseCallback().callback(result, purchases)
    }
}
