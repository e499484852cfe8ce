/*
 * Stand-in of Google Play Billing's client (com.android.billingclient:billing), which needs the Play Store app and
 * Google's servers. It connects at once, lists every product it is asked for with one price (on the main
 * thread, after the call returns), and answers every
 * purchase unpaid: the flow ends as cancelled and nothing is owned. Only code among the tests, in this package, can
 * set payment so that the flow pays.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class BillingClient {
    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_NOT_OWNED = 8;
    }

    /** the purchases the store holds for this user, each with its product type */
    static final Map<Purchase, String> owned = new LinkedHashMap<>();
    /** the end of the payment sheet: a paid purchase, or null when the user does not pay */
    static Function<ProductDetails, Purchase> payment = details -> null;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        Purchase purchase = payment.apply(details);
        if (purchase == null) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "not paid"), null);
        } else {
            owned.put(purchase, details.getProductType());
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            list.add(new ProductDetails(product.productId, product.productType));
        }
        // the answer comes later on the main thread, as the store's does
        new Handler(Looper.getMainLooper()).post(
                () -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> list = new ArrayList<>();
        for (Map.Entry<Purchase, String> entry : owned.entrySet()) {
            if (entry.getValue().equals(params.productType)) list.add(entry.getKey());
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), list);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean found = false;
        for (Iterator<Purchase> it = owned.keySet().iterator(); it.hasNext(); ) {
            if (it.next().getPurchaseToken().equals(params.purchaseToken)) {
                it.remove();
                found = true;
            }
        }
        responseListener.onConsumeResponse(result(found), params.purchaseToken);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        boolean found = false;
        for (Purchase purchase : owned.keySet()) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
                found = true;
            }
        }
        responseListener.onAcknowledgePurchaseResponse(result(found));
    }

    private static BillingResult result(boolean owned) {
        return owned ? new BillingResult(BillingResponseCode.OK, "") : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "not owned");
    }
}
