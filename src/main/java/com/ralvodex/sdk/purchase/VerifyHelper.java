/*
 * Verifies one purchase with the verification server and records the outcome in OrderDatabase.
 * init must run first, because it keeps the context that verifyPurchase uses for the database and
 * the package name. verifyPurchase stores the order once per orderId and sends the order with its
 * product and price facts to VerifyServer.verify. It parses the reply as GooglePurchase and writes
 * its parameters and the 0 or 1 verification state back to the order. The listener then hears the
 * result, false when building or parsing JSON fails.
 */
package com.ralvodex.sdk.purchase;

import android.content.Context;

import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.ralvodex.sdk.purchase.asset.Logger;
import com.ralvodex.sdk.purchase.order.OrderDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purchase verification: each purchase sent here is kept as an order (OrderDatabase) and checked with the
 * verification server (VerifyServer); the server's answer and the verification state (1 verified, 0 not) are kept
 * with the order, and the listener hears whether it was verified.
 */
public class VerifyHelper {
    private static final String TAG = "VerifyHelper";
    private static final VerifyHelper instance = new VerifyHelper();
    private Context context;

    public interface VerifyListener {
        void onVerify(boolean verified);
    }

    public static VerifyHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context instead of the caller's, so an Activity passed in is not
        // retained.
        this.context = context.getApplicationContext();
        OrderDatabase.getInstance(this.context);
        Logger.info(TAG, "init");
    }

    public void verifyPurchase(String skuType, String productId, String price, long priceAmountMicros, String priceCurrencyCode,
                               String orderId, String purchaseToken, long purchaseTime, @Nullable VerifyListener listener) {
        OrderDatabase database = OrderDatabase.getInstance(context);
        boolean verified = false;
        try {
            JSONObject order = new JSONObject().put("orderId", orderId).put("packageName", context.getPackageName())
                    .put("productIds", new JSONArray().put(productId)).put("purchaseToken", purchaseToken).put("purchaseTime", purchaseTime);
            // Inserts only the first time an orderId is seen, so a retried purchase reuses its
            // row; the insert time comes from the local clock.
            if (!database.hasOrder(orderId)) {
                database.insertOrder(orderId, System.currentTimeMillis(), new Purchase(order.toString(), ""));
            }
            // Copies the order through its string form, so the stored order is left unchanged, and
            // adds the product and price fields; productIds carries [productId] while productId is
            // also sent on its own.
            JSONObject request = new JSONObject(order.toString()).put("productId", productId).put("skuType", skuType)
                    .put("price", price).put("priceAmountMicros", priceAmountMicros).put("priceCurrencyCode", priceCurrencyCode);
            GooglePurchase answer = new GooglePurchase(new JSONObject(VerifyServer.verify(request.toString())));
            // Only state 1 counts as verified.
            verified = answer.getState() == 1;
            database.updateVerParams(orderId, skuType, answer);
            database.updateVerStatus(orderId, answer, verified ? 1 : 0);
        } catch (JSONException e) {
            Logger.error(TAG, "verifyPurchase error:" + e.getLocalizedMessage());
        }
        // Also reached after a JSONException, with verified still false.
        if (listener != null) listener.onVerify(verified);
    }
}
