/*
 * Handles the result of one order query. It drops purchases whose purchase token repeats within
 * the batch, appends the rest to the billing activity's list with a ranged insert notification,
 * and then moves the chain on. After the consumable query it starts the subscription query. After
 * the subscription query it shows a toast if the list is still empty. Both order types therefore
 * end up in one list, consumables first.
 */
package com.ixtafen.lib.ui.billing;

import com.ixtafen.lib.billing.IxtafenBilling;
import com.ixtafen.lib.billing.core.info.BillingEasyResult;
import com.ixtafen.lib.billing.core.info.PurchaseInfo;

import java.util.ArrayList;
import java.util.List;

import callback.PurchaseQueryCallback;
import sdk.core.SdkUtils;

public class PurchaseQueryTask implements Runnable {

    /**
     * Holds the callback, which supplies both the target billingActivity and the orderType that
     * decides the next step.
     */
    public final PurchaseQueryCallback activity;
    public final BillingEasyResult result;
    public final List list;

    public PurchaseQueryTask(PurchaseQueryCallback activity, BillingEasyResult result, List list) {
        this.activity = activity;
        this.result = result;
        this.list = list;
    }

    @Override
    public void run() {
        // 需要去掉多个相同订单
        List<PurchaseInfo> cacheList = new ArrayList<>();
        // A failed result leaves cacheList empty, so nothing is inserted, but the switch below
        // still runs and the chain continues.
        if (result.isSuccess) {
            for (PurchaseInfo purchase : ((List<PurchaseInfo>) list)) {
                if (cacheList.isEmpty()) {
                    cacheList.add(purchase);
                } else {
                    boolean duplicated = false;
                    // Checks the token against the purchases kept so far. For example, tokens A,
                    // B, A keep A and B. Rows already in the activity's list are not compared.
                    for (int i = cacheList.size() - 1; i >= 0; i--) {
                        if (cacheList.get(i).getPurchaseToken().equals(purchase.getPurchaseToken())) {
                            duplicated = true;
                            break;
                        }
                    }
                    if (!duplicated) {
                        cacheList.add(purchase);
                    }
                }
            }
        }

        if (!cacheList.isEmpty()) {
            // The start index is taken before addAll so that the notification covers exactly the
            // new rows. For example, 2 existing rows and 3 new ones give an insert at 2 with a
            // count of 3.
            int insertStart = activity.billingActivity.purchases.size();
            activity.billingActivity.purchases.addAll(cacheList);
            activity.billingActivity.adapter.notifyItemRangeInserted(insertStart, cacheList.size());
        }

        // Any other order type ends the chain with nothing more done.
        switch (activity.orderType) {
            case "inapp-consumable": {
                // 查询完消耗型订单后查询订阅订单
                final String ORDER_SUBS = "subs";
                IxtafenBilling.queryOrders(ORDER_SUBS, new PurchaseQueryCallback(activity.billingActivity, ORDER_SUBS));
                break;
            }
            case "subs": {
                // 查询完订阅订单后仍无任何订单则提示
                if (activity.billingActivity.purchases.isEmpty()) {
                    SdkUtils.showToast("未查询到有效订单");
                }
                break;
            }
        }
    }

}
