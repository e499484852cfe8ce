/*
 * Wraps the verification server's JSON answer about one purchase and reads each field on demand,
 * without copying or checking it. Through org.json's opt methods, a missing string reads as null,
 * a missing or unconvertible number as 0, and autoRenewing as false. VerifyHelper treats
 * getState() == 1 as verified.
 */
package com.ralvodex.sdk.purchase;

import org.json.JSONObject;

/** The verification server's answer about one purchase: the purchase as Google Play knows it, and the check's state (1 = verified). */
public class GooglePurchase {
    /**
     * The parsed answer; every getter reads it directly, so the wrapper keeps nothing else.
     */
    private final JSONObject json;

    public GooglePurchase(JSONObject json) {
        this.json = json;
    }

    public String getOrderId() {
        return json.optString("orderId", null);
    }

    public int getPurchaseType() {
        return json.optInt("purchaseType");
    }

    public String getPackageName() {
        return json.optString("packageName", null);
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken", null);
    }

    public String getProductId() {
        return json.optString("productId", null);
    }

    public String getSkuType() {
        return json.optString("skuType", null);
    }

    public int getBillingResponse() {
        return json.optInt("billingResponse");
    }

    /**
     * VerifyHelper compares this with 1, so a missing state (0) counts as not verified.
     */
    public int getState() {
        return json.optInt("state");
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState");
    }

    public int getConsumptionState() {
        return json.optInt("consumptionState");
    }

    public String getPrice() {
        return json.optString("price", null);
    }

    public String getPriceCurrencyCode() {
        return json.optString("priceCurrencyCode", null);
    }

    public long getStartTimeMillis() {
        // Milliseconds since the epoch; 0 when the answer lacks the field.
        return json.optLong("startTimeMillis");
    }

    public long getExpiryTimeMillis() {
        return json.optLong("expiryTimeMillis");
    }

    public long getServerTimeMillis() {
        return json.optLong("serverTimeMillis");
    }

    public int getSubPaymentState() {
        return json.optInt("subPaymentState");
    }

    public long getResultTime() {
        return json.optLong("resultTime");
    }

    public long getLocalTime() {
        return json.optLong("localTime");
    }

    public String getNotes() {
        return json.optString("notes", null);
    }

    /**
     * Price in micros, so 1990000 stands for 1.99 in the priceCurrencyCode currency.
     */
    public long getPriceAmountMicros() {
        return json.optLong("priceAmountMicros");
    }

    public boolean isAutoRenewing() {
        return json.optBoolean("autoRenewing");
    }
}
