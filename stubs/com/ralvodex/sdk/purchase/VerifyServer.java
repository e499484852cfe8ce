/*
 * Stand-in of the ralvodex purchase-verification server, which checks a purchase with Google Play and can't be had
 * here. It never confirms: every answer names the purchase asked about with state 0 (not verified).
 */
package com.ralvodex.sdk.purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyServer {
    public static String verify(String request) throws JSONException {
        JSONObject purchase = new JSONObject(request);
        return new JSONObject().put("orderId", purchase.optString("orderId")).put("productId", purchase.optString("productId"))
                .put("purchaseToken", purchase.optString("purchaseToken")).put("skuType", purchase.optString("skuType"))
                .put("state", 0).put("serverTimeMillis", System.currentTimeMillis()).put("notes", "not verified").toString();
    }
}
