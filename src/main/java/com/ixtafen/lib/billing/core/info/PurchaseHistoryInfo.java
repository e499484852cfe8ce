/*
 * Holds one past purchase from the store's purchase history, together with the registered products
 * it contains and, for Google Play, a copy of that record's own fields. The fields are filled
 * through setters only, one by one.
 */
package com.ixtafen.lib.billing.core.info;

import java.util.ArrayList;
import java.util.List;

/**
 * A past purchase as the store's purchase history reports it, with the registered products it holds (the
 * history delivery of the dispatcher d_2 fills it).
 */
public class PurchaseHistoryInfo {
    private String purchaseToken;
    private long purchaseTime;
    /**
     * The store's own record, kept as a plain object.
     */
    private Object baseObj;
    /**
     * Final and starting empty; addProduct appends to it and keeps duplicates.
     */
    private final List<ProductConfig> productList = new ArrayList<>();
    /**
     * Null until setGoogleBillingPurchaseHistory is called.
     */
    private GoogleBillingPurchaseHistory googleBillingPurchaseHistory;

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setBaseObj(Object baseObj) {
        this.baseObj = baseObj;
    }

    public void addProduct(ProductConfig config) {
        productList.add(config);
    }

    /**
     * Stores the object itself, so later changes made through it show here.
     */
    public void setGoogleBillingPurchaseHistory(GoogleBillingPurchaseHistory history) {
        this.googleBillingPurchaseHistory = history;
    }

    /** The Play record's own fields. */
    public static class GoogleBillingPurchaseHistory {
        private String developerPayload;
        private String originalJson;
        private long purchaseTime;
        private String purchaseToken;
        private int quantity;
        private String signature;
        private List<String> skus;

        public void setDeveloperPayload(String developerPayload) {
            this.developerPayload = developerPayload;
        }

        public void setOriginalJson(String originalJson) {
            this.originalJson = originalJson;
        }

        public void setPurchaseTime(long purchaseTime) {
            this.purchaseTime = purchaseTime;
        }

        public void setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        /**
         * Keeps the given list itself rather than a copy, so the caller's later changes to it show
         * here.
         */
        public void setSkus(List<String> skus) {
            this.skus = skus;
        }
    }
}
