/*
 * Carries one store purchase: its token, whether it is paid and acknowledged, the registered
 * products it contains and, where known, their store listings keyed by product code.
 */
package com.ixtafen.lib.billing.core.info;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A purchase as the store reports it. Only a valid (paid) purchase may be credited; its product list holds the
 * registered products it contains.
 */
public class PurchaseInfo {
    private final String purchaseToken;
    private final boolean valid;
    private final boolean acknowledged;
    private final List<ProductConfig> productList = new ArrayList<>();
    private final Map<String, ProductInfo> productInfoMap = new HashMap<>();

    public PurchaseInfo(String purchaseToken, boolean valid, boolean acknowledged) {
        this.purchaseToken = purchaseToken;
        this.valid = valid;
        this.acknowledged = acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * Returns the live list, so a caller that changes it changes the purchase.
     */
    public List<ProductConfig> getProductList() {
        return productList;
    }

    /**
     * The config is always appended; a second listing for the same code replaces the first.
     */
    public void addProduct(ProductConfig config, @Nullable ProductInfo info) {
        productList.add(config);
        if (info != null) productInfoMap.put(config.getCode(), info);
    }

    @Nullable
    public ProductInfo getProductInfo(String code) {
        // Null for a code whose product was added without a listing, or never added.
        return productInfoMap.get(code);
    }
}
