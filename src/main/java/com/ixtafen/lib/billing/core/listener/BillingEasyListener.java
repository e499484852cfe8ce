/*
 * Names each report a billing handler can make; since every method has an empty default, an empty
 * implementation hears nothing.
 */
package com.ixtafen.lib.billing.core.listener;

import com.ixtafen.lib.billing.core.info.BillingEasyResult;
import com.ixtafen.lib.billing.core.info.ProductInfo;
import com.ixtafen.lib.billing.core.info.PurchaseHistoryInfo;
import com.ixtafen.lib.billing.core.info.PurchaseInfo;

import java.util.List;

/** What a billing handler reports; a listener overrides the events it needs. */
public interface BillingEasyListener {
    default void onConnection(BillingEasyResult result) {
    }

    default void onPurchases(BillingEasyResult result, List<PurchaseInfo> purchaseInfoList) {
    }

    default void onQueryProduct(BillingEasyResult result, List<ProductInfo> productInfoList) {
    }

    default void onQueryOrder(BillingEasyResult result, String type, List<PurchaseInfo> purchaseInfoList) {
    }

    /**
     * The history report carries PurchaseHistoryInfo entries rather than PurchaseInfo.
     */
    default void onQueryOrderHistory(BillingEasyResult result, String type, List<PurchaseHistoryInfo> purchaseHistoryList) {
    }

    default void onConsume(BillingEasyResult result, String purchaseToken) {
    }

    default void onAcknowledge(BillingEasyResult result, PurchaseInfo purchaseInfo) {
    }
}
