/*
 * Stand-in of Play Billing's ProductDetails (see BillingClient): every product is listed at one price, a one-time
 * offer for in-app products, one offer with one pricing phase for subscriptions.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class ProductDetails {
    private static final String PRICE = "US$0.99";
    private static final long PRICE_MICROS = 990_000L;

    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    /**
     * Gives the product id, where Play Billing gives the description set in the store.
     */
    public String getDescription() {
        return productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return BillingClient.ProductType.INAPP.equals(productType) ? new OneTimePurchaseOfferDetails() : null;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return BillingClient.ProductType.SUBS.equals(productType) ? Collections.singletonList(new SubscriptionOfferDetails()) : null;
    }

    public static class OneTimePurchaseOfferDetails {
        public String getFormattedPrice() {
            return PRICE;
        }

        public long getPriceAmountMicros() {
            return PRICE_MICROS;
        }
    }

    public static class SubscriptionOfferDetails {
        /**
         * Every offer gets this same fixed token, where Play Billing gives each offer its own.
         */
        public String getOfferToken() {
            return "offer";
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases();
        }
    }

    public static class PricingPhases {
        public List<PricingPhase> getPricingPhaseList() {
            return Collections.singletonList(new PricingPhase());
        }
    }

    public static class PricingPhase {
        public String getFormattedPrice() {
            return PRICE;
        }

        public long getPriceAmountMicros() {
            return PRICE_MICROS;
        }
    }
}
