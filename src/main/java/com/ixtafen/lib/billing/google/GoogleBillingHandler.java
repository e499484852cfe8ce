/*
 * Adapts Google Play Billing to the SDK's BillingHandler. onInit builds the client with this
 * object as its purchase listener, and connection starts the connection only once. Queries,
 * consume and acknowledge hand Play's asynchronous answers to small callback classes. Each
 * callback turns the BillingResult into a BillingEasyResult through buildResult and reports it
 * twice: first to the listener of the call, then to the handler-wide mBillingEasyListener. Product
 * details from any query are cached in the static productDetailsMap, which purchase uses to launch
 * the flow and purchasesFrom uses to attach prices to purchases.
 */
package com.ixtafen.lib.billing.google;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.ixtafen.lib.billing.core.anno.ProductType;
import com.ixtafen.lib.billing.core.handler.BillingHandler;
import com.ixtafen.lib.billing.core.info.BillingEasyResult;
import com.ixtafen.lib.billing.core.info.ProductConfig;
import com.ixtafen.lib.billing.core.info.ProductInfo;
import com.ixtafen.lib.billing.core.info.PurchaseInfo;
import com.ixtafen.lib.billing.core.listener.BillingEasyListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The billing handler on Google Play Billing. A purchase is valid only when Play reports it purchased (paid). */
public class GoogleBillingHandler extends BillingHandler implements PurchasesUpdatedListener {
    /** the store's details of every product listed so far, by code; a purchase needs them to start */
    public static final Map<String, ProductDetails> productDetailsMap = new ConcurrentHashMap<>();
    /**
     * Built in onInit, so onInit must run before any other method here, since every store call
     * goes through it.
     */
    private BillingClient billingClient;
    /**
     * Written only by ConnectionCallback from the setup result. connection returns it and starts
     * no new connection while it is true.
     */
    public boolean isClientReady;
    /**
     * True from startConnection until setup finishes, so repeated connection calls made while
     * waiting start no second connection.
     */
    public boolean isClientConnecting;

    public GoogleBillingHandler(BillingEasyListener billingEasyListener) {
        super(billingEasyListener);
    }

    @Override
    public void onInit(Activity activity) {
        billingClient = BillingClient.newBuilder(activity.getApplicationContext()).setListener(this).build();
    }

    @Override
    public boolean connection(BillingEasyListener listener) {
        // Example: the first call starts the connection and returns false. A second call before
        // setup finishes also returns false and starts nothing. After a successful setup, calls
        // return true at once.
        if (!isClientReady && !isClientConnecting) {
            isClientConnecting = true;
            billingClient.startConnection(new ConnectionCallback(this, listener));
        }
        return isClientReady;
    }

    @Override
    public String getProductType(String type) {
        // Any type other than the SDK's SUBS constant, null included, maps to Play's in-app type.
        return ProductType.SUBS.equals(type) ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP;
    }

    /** Starts Play's purchase flow, listing the product first when its details are not known yet. */
    @Override
    public void purchase(Activity activity, String code, String type) {
        // Details cached by any earlier query let the flow start at once, without a round trip to
        // the store.
        if (productDetailsMap.containsKey(code)) {
            launch(activity, productDetailsMap.get(code));
            return;
        }
        // This one-off listener only decides whether to launch; the query's result itself still
        // reaches mBillingEasyListener through ProductDetailsListener.
        queryProduct(Collections.singletonList(code), type, new BillingEasyListener() {
            @Override
            public void onQueryProduct(BillingEasyResult result, List<ProductInfo> productInfoList) {
                // ProductDetailsListener caches every returned product before calling this
                // listener, so a code still missing here was not returned by Play. In that case
                // the purchase listener gets a failed ITEM_UNAVAILABLE result with an empty list.
                if (productDetailsMap.containsKey(code)) {
                    launch(activity, productDetailsMap.get(code));
                } else {
                    mBillingEasyListener.onPurchases(new BillingEasyResult(false, BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "not listed: " + code), new ArrayList<>());
                }
            }
        });
    }

    private void launch(Activity activity, ProductDetails details) {
        BillingFlowParams.ProductDetailsParams.Builder params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details);
        // Only subscriptions carry offers, and the first offer's token is used. In-app products
        // have no offers and launch without a token.
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        if (offers != null && !offers.isEmpty()) {
            params.setOfferToken(offers.get(0).getOfferToken());
        }
        BillingResult billingResult = billingClient.launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(params.build())).build());
        // Only a failed launch is reported here; a flow that did launch ends in
        // onPurchasesUpdated.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            mBillingEasyListener.onPurchases(buildResult(billingResult), new ArrayList<>());
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A null purchase list from Play reaches the listener as an empty list, because
        // purchasesFrom returns one.
        mBillingEasyListener.onPurchases(buildResult(billingResult), purchasesFrom(purchases));
    }

    @Override
    public void queryProduct(List<String> codes, String type, BillingEasyListener listener) {
        // Every code is queried with the same type, and one store call covers all of them.
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String code : codes) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(code).setProductType(type).build());
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                new ProductDetailsListener(this, listener));
    }

    @Override
    public void queryOrderAsync(String type, BillingEasyListener listener) {
        // Both listeners receive the same result object and the same list.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build(), (billingResult, purchases) -> {
            BillingEasyResult result = buildResult(billingResult);
            List<PurchaseInfo> list = purchasesFrom(purchases);
            listener.onQueryOrder(result, type, list);
            mBillingEasyListener.onQueryOrder(result, type, list);
        });
    }

    @Override
    public void consume(String purchaseToken, BillingEasyListener listener) {
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(), new ConsumeListener(this, listener));
    }

    @Override
    public void acknowledge(PurchaseInfo purchaseInfo, BillingEasyListener listener) {
        billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseInfo.getPurchaseToken()).build(),
                new AcknowledgeCallback(this, listener, purchaseInfo));
    }

    /**
     * isSuccess is true only for Play's OK code; the raw code and debug message are kept for
     * callers that need more detail.
     */
    public BillingEasyResult buildResult(BillingResult billingResult) {
        return new BillingEasyResult(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK,
                billingResult.getResponseCode(), billingResult.getDebugMessage());
    }

    /** Each purchase with the registered products it holds; it is valid only when purchased (paid). */
    private List<PurchaseInfo> purchasesFrom(List<Purchase> purchases) {
        List<PurchaseInfo> list = new ArrayList<>();
        if (purchases == null) return list;
        for (Purchase purchase : purchases) {
            // The valid flag is true only in the PURCHASED state, so a pending purchase comes
            // through with false.
            PurchaseInfo info = new PurchaseInfo(purchase.getPurchaseToken(),
                    purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED, purchase.isAcknowledged());
            // A purchase can hold several products. A code with no registered ProductConfig is
            // skipped, and a registered code not yet in the cache is added with null product info.
            for (String code : purchase.getProducts()) {
                ProductConfig config = productConfig(code);
                if (config != null) {
                    info.addProduct(config, productDetailsMap.containsKey(code) ? productFrom(productDetailsMap.get(code)) : null);
                }
            }
            list.add(info);
        }
        return list;
    }

    public static List<ProductInfo> productsFrom(List<ProductDetails> list) {
        List<ProductInfo> products = new ArrayList<>();
        for (ProductDetails details : list) {
            products.add(productFrom(details));
        }
        return products;
    }

    /** An in-app product's one-time price; a subscription's first pricing phase, with all phases of its first offer. */
    private static ProductInfo productFrom(ProductDetails details) {
        // In-app products have a one-time offer; when it is absent, the details are read as a
        // subscription.
        ProductDetails.OneTimePurchaseOfferDetails oneTime = details.getOneTimePurchaseOfferDetails();
        if (oneTime != null) {
            return new ProductInfo(details.getProductId(), details.getDescription(), oneTime.getFormattedPrice(), oneTime.getPriceAmountMicros());
        }
        // The first offer's first phase gives the headline price. For example, phases [trial,
        // monthly] give the trial's price and micros as the price, and both formatted prices, in
        // that order, in the offset list.
        List<ProductDetails.PricingPhase> phases = details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
        ProductInfo info = new ProductInfo(details.getProductId(), details.getDescription(), phases.get(0).getFormattedPrice(), phases.get(0).getPriceAmountMicros());
        for (ProductDetails.PricingPhase phase : phases) {
            info.getGoogleProductDetails().getOffsetInfoList().add(new ProductInfo.OffsetInfo(phase.getFormattedPrice()));
        }
        return info;
    }

    public static class ConnectionCallback implements BillingClientStateListener {
        public final GoogleBillingHandler outer;
        public final BillingEasyListener listener;

        public ConnectionCallback(GoogleBillingHandler outer, BillingEasyListener listener) {
            this.outer = outer;
            this.listener = listener;
        }

        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            // Connecting is cleared before the result is reported, so a listener that calls
            // connection again after a failure can start a new attempt.
            outer.isClientConnecting = false;
            BillingEasyResult result = outer.buildResult(billingResult);
            // Readiness follows the latest setup result; a failed setup leaves it false.
            outer.isClientReady = result.isSuccess;
            listener.onConnection(result);
            outer.mBillingEasyListener.onConnection(result);
        }
    }

    public static class ProductDetailsListener implements ProductDetailsResponseListener {
        public final GoogleBillingHandler outer;
        public final BillingEasyListener listener;

        public ProductDetailsListener(GoogleBillingHandler outer, BillingEasyListener listener) {
            this.outer = outer;
            this.listener = listener;
        }

        @Override
        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
            // Every returned product is cached by id before the listeners run, which the lookup in
            // purchase's retry listener needs. A later query overwrites earlier details for the
            // same id.
            for (ProductDetails details : list) {
                productDetailsMap.put(details.getProductId(), details);
            }
            BillingEasyResult result = outer.buildResult(billingResult);
            List<ProductInfo> products = productsFrom(list);
            listener.onQueryProduct(result, products);
            outer.mBillingEasyListener.onQueryProduct(result, products);
        }
    }

    /** Who asked for a type's purchase history; the dispatcher d_2 hands it the store's records. */
    public static class PurchaseHistoryListener {
        public final GoogleBillingHandler outer;
        public final BillingEasyListener listener;
        public final String type;

        public PurchaseHistoryListener(GoogleBillingHandler outer, BillingEasyListener listener, String type) {
            this.outer = outer;
            this.listener = listener;
            this.type = type;
        }
    }

    public static class ConsumeListener implements ConsumeResponseListener {
        public final GoogleBillingHandler outer;
        public final BillingEasyListener listener;

        public ConsumeListener(GoogleBillingHandler outer, BillingEasyListener listener) {
            this.outer = outer;
            this.listener = listener;
        }

        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
            BillingEasyResult result = outer.buildResult(billingResult);
            listener.onConsume(result, purchaseToken);
            outer.mBillingEasyListener.onConsume(result, purchaseToken);
        }
    }

    /**
     * Keeps the PurchaseInfo the call was made with, because Play's acknowledge callback carries
     * only a result; both listeners get that same object.
     */
    public static class AcknowledgeCallback implements AcknowledgePurchaseResponseListener {
        public final GoogleBillingHandler outer;
        public final BillingEasyListener listener;
        public final PurchaseInfo purchase;

        public AcknowledgeCallback(GoogleBillingHandler outer, BillingEasyListener listener, PurchaseInfo purchase) {
            this.outer = outer;
            this.listener = listener;
            this.purchase = purchase;
        }

        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            BillingEasyResult result = outer.buildResult(billingResult);
            listener.onAcknowledge(result, purchase);
            outer.mBillingEasyListener.onAcknowledge(result, purchase);
        }
    }
}
