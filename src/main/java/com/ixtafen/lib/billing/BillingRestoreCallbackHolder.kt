package com.ixtafen.lib.billing

import android.app.Activity
import com.ixtafen.lib.billing.core.info.PurchaseInfo
import com.ixtafen.lib.billing.core.listener.EasyCallBack

/**
 * The screens' restore calls: init starts billing, add hands the callback the paid purchases of a type that the
 * store still holds (re-delivered, then settled). f_2 is this holder under its short names: b = init, e = add.
 */
object BillingRestoreCallbackHolder {
    @JvmStatic
    fun init(activity: Activity) = IxtafenBilling.init(activity)

    @JvmStatic
    fun add(type: String, callback: EasyCallBack<List<PurchaseInfo>>?) = IxtafenBilling.queryOrders(type, callback)

    @JvmStatic
    fun b(activity: Activity) = init(activity)

    @JvmStatic
    fun e(type: String, callback: EasyCallBack<List<PurchaseInfo>>?) = add(type, callback)
}

typealias f_2 = BillingRestoreCallbackHolder
