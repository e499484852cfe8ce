/*
 * Keeps static registries shared by every BillingManager and routes the store handler's reports
 * into them. A purchase report first drains the waiting one-shot callbacks, then fans out to every
 * listener, and only then consumes or acknowledges paid purchases, so listeners see the purchases
 * before settling starts. Product lists are built in steps by type, each step appending to one
 * shared list before handing its result on. Order reports are settled here but not forwarded to
 * the listeners.
 */
package com.ixtafen.lib.billing;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.ixtafen.lib.billing.core.anno.ProductType;
import com.ixtafen.lib.billing.core.handler.BillingHandler;
import com.ixtafen.lib.billing.core.info.BillingConfig;
import com.ixtafen.lib.billing.core.info.BillingEasyResult;
import com.ixtafen.lib.billing.core.info.ProductConfig;
import com.ixtafen.lib.billing.core.info.ProductInfo;
import com.ixtafen.lib.billing.core.info.PurchaseInfo;
import com.ixtafen.lib.billing.core.listener.BillingEasyListener;
import com.ixtafen.lib.billing.core.listener.EasyCallBack;
import com.ixtafen.lib.billing.core.utils.BillingEasyLog;
import com.ixtafen.lib.billing.google.GoogleBillingHandler;
import com.ixtafen.lib.console.imp.CheckImp;
import com.ixtafen.lib.console.info.CheckStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The billing state behind IxtafenBilling: the registered products, the callbacks waiting for a purchase, the
 * listeners of every purchase and product list, and the handler of the store. It hears the handler's answers:
 * purchases go to the waiting callbacks (once) and to the listeners, and paid ones are then consumed or acknowledged
 * as {@link #billingConfig} says.
 */
public class BillingManager implements BillingEasyListener {
    /**
     * Static, so every instance shares them; copy-on-write lists let the loops below walk a
     * snapshot while other code adds or removes entries.
     */
    public static final CopyOnWriteArrayList<ProductConfig> productConfigList = new CopyOnWriteArrayList<>();
    public static final CopyOnWriteArrayList<EasyCallBack<List<PurchaseInfo>>> purchaseCallbacks = new CopyOnWriteArrayList<>();
    public static final CopyOnWriteArrayList<BillingEasyListener> listenerList = new CopyOnWriteArrayList<>();
    /**
     * Read afresh on each settle, so changing its flags affects only purchases settled afterwards.
     */
    public static final BillingConfig billingConfig = new BillingConfig();

    /**
     * The handler gets this manager as its handler-wide listener, so its reports land in the on-
     * methods below.
     */
    public final BillingHandler handler = new GoogleBillingHandler(this);
    public boolean isInitialized;

    /** isInitialized, under the name the shop reads */
    public boolean getInit() {
        return isInitialized;
    }

    /** the handler, under the name the shop reads */
    public BillingHandler getBillingClient() {
        return handler;
    }

    public static void purchase(Activity activity, String productCode, @Nullable EasyCallBack callback) {
        IxtafenBilling.purchase(activity, productCode, callback);
    }

    public static void queryOrders(@ProductType String type, @Nullable EasyCallBack callback) {
        IxtafenBilling.queryOrders(type, callback);
    }

    /**
     * Builds a new list on each call, so callers, and the retainAll below, can change it without
     * touching the registry; with nothing of the type registered the list is empty.
     */
    public static List<String> getProductCodes(@ProductType String type) {
        List<String> codes = new ArrayList<>();
        for (ProductConfig config : productConfigList) {
            if (config.getType().equals(type)) codes.add(config.getCode());
        }
        return codes;
    }

    private static List<String> getProductCodes(@ProductType String type, @Nullable List<String> only) {
        List<String> codes = getProductCodes(type);
        // Null keeps every registered code of the type, and a named code that is not registered
        // drops out; for example registered subscriptions [a, b] with only [b, c] give [b].
        if (only != null) codes.retainAll(only);
        return codes;
    }

    /**
     * Lists the registered products (all, or those named), consumable, then non-consumable, then subscriptions; each
     * step's products reach the listeners as it arrives.
     */
    public void queryProduct(@Nullable List<String> codes) {
        // One list that every step appends to.
        List<ProductInfo> products = new ArrayList<>();
        // Its callback is null, so its own onQueryProduct does nothing.
        ProductQueryCallback listener = new ProductQueryCallback(null);
        List<String> subs = getProductCodes(ProductType.SUBS, codes);
        // The success result (true, 0, "") is what the first step passes on unchanged when no
        // consumable code is registered.
        queryProducts(ProductType.INAPP_CONSUMABLE, getProductCodes(ProductType.INAPP_CONSUMABLE, codes), products,
                new BillingEasyResult(true, 0, ""), new CompositeCallback(this,
                        getProductCodes(ProductType.INAPP_NON_CONSUMABLE, codes), products, subs, listener, 0));
    }

    /** One step of a product list: adds the type's products to products; with no codes it passes result on. */
    public void queryProducts(@ProductType String type, List<String> codes, List<ProductInfo> products, BillingEasyResult result, ResultListener listener) {
        // No store call for an empty step: the previous result goes on as it is, so a chain of
        // empty steps ends with the starting result.
        if (codes.isEmpty()) {
            listener.onResult(result);
            return;
        }
        handler.queryProduct(codes, handler.getProductType(type), new BillingEasyListener() {
            @Override
            public void onQueryProduct(BillingEasyResult stepResult, List<ProductInfo> productInfoList) {
                // Products are added before the listener runs, so the next step sees them; the
                // step's result replaces the one passed in.
                products.addAll(productInfoList);
                listener.onResult(stepResult);
            }
        });
    }

    public void consume(String purchaseToken, @Nullable EasyCallBack<String> callback) {
        // The per-call listener passes the result and token straight to the callback, if there is
        // one.
        handler.consume(purchaseToken, new BillingEasyListener() {
            @Override
            public void onConsume(BillingEasyResult result, String token) {
                if (callback != null) callback.callback(result, token);
            }
        });
    }

    @Override
    public void onConnection(BillingEasyResult result) {
        BillingEasyLog.i("【onConnection】" + result);
    }

    @Override
    public void onPurchases(BillingEasyResult result, List<PurchaseInfo> purchaseInfoList) {
        BillingEasyLog.i("【onPurchases】" + result);
        // The loop walks a snapshot; removing each callback before calling it means each one hears
        // a single report, and one that registers itself again during the call stays for the next
        // purchase.
        for (EasyCallBack<List<PurchaseInfo>> callback : purchaseCallbacks) {
            purchaseCallbacks.remove(callback);
            callback.callback(result, purchaseInfoList);
        }
        for (BillingEasyListener listener : listenerList) {
            listener.onPurchases(result, purchaseInfoList);
        }
        // Settling comes last, after every callback and listener has been given the purchases.
        settle(purchaseInfoList);
    }

    @Override
    public void onQueryProduct(BillingEasyResult result, List<ProductInfo> productInfoList) {
        for (BillingEasyListener listener : listenerList) {
            listener.onQueryProduct(result, productInfoList);
        }
    }

    @Override
    public void onQueryOrder(BillingEasyResult result, String type, List<PurchaseInfo> purchaseInfoList) {
        // Orders are settled here; the caller's own answer goes through its per-call listener,
        // such as OrderQueryCallback.
        settle(purchaseInfoList);
    }

    @Override
    public void onConsume(BillingEasyResult result, String purchaseToken) {
        BillingEasyLog.i("【onConsume】" + result);
    }

    @Override
    public void onAcknowledge(BillingEasyResult result, PurchaseInfo purchaseInfo) {
        BillingEasyLog.i("【onAcknowledge】" + result);
    }

    /** Paid purchases, once delivered, are consumed (consumable products) or acknowledged (the others). */
    private void settle(List<PurchaseInfo> purchaseInfoList) {
        for (PurchaseInfo purchase : purchaseInfoList) {
            // Unpaid purchases and those holding no registered product are left alone.
            if (!purchase.isValid() || purchase.getProductList().isEmpty()) continue;
            // Only the first product's type decides; a purchase whose first product is consumable
            // is consumed, even if later products are not.
            boolean consumable = ProductType.INAPP_CONSUMABLE.equals(purchase.getProductList().get(0).getType());
            if (consumable && billingConfig.isAutoConsume) {
                // The empty per-call listener ignores the answer; the handler-wide onConsume above
                // logs it.
                handler.consume(purchase.getPurchaseToken(), new BillingEasyListener() {});
            } else if (!consumable && !purchase.isAcknowledged() && billingConfig.isAutoAcknowledge) {
                handler.acknowledge(purchase, new BillingEasyListener() {});
            }
        }
    }

    public interface ResultListener {
        void onResult(BillingEasyResult result);
    }

    /** The answer to a connection request: a failure is logged. */
    public static class ConnectionCallback implements BillingEasyListener {
        @Override
        public void onConnection(BillingEasyResult result) {
            // Only a failed connection is logged; a success passes silently.
            if (!result.isSuccess) BillingEasyLog.e("【connection】" + result);
        }
    }

    public static class OrderQueryCallback implements BillingEasyListener {
        public final EasyCallBack<List<PurchaseInfo>> callback;

        public OrderQueryCallback(@Nullable EasyCallBack<List<PurchaseInfo>> callback) {
            this.callback = callback;
        }

        @Override
        public void onQueryOrder(BillingEasyResult result, String type, List<PurchaseInfo> purchaseInfoList) {
            // A null callback means the order list is dropped.
            if (callback != null) callback.callback(result, purchaseInfoList);
        }
    }

    public static class ProductQueryCallback implements BillingEasyListener {
        public final EasyCallBack<List<ProductInfo>> callback;

        public ProductQueryCallback(@Nullable EasyCallBack<List<ProductInfo>> callback) {
            this.callback = callback;
        }

        @Override
        public void onQueryProduct(BillingEasyResult result, List<ProductInfo> productInfoList) {
            if (callback != null) callback.callback(result, productInfoList);
        }
    }

    /** The console's billing checks: each registered product, and whether the store has listed it. */
    public static class BillingCheckList implements CheckImp {
        @Override
        public List<CheckStatus> onGetStatus() {
            List<CheckStatus> list = new ArrayList<>();
            for (ProductConfig config : productConfigList) {
                // Status 1 when the Google handler's product map holds the code, 2 otherwise.
                list.add(new CheckStatus(config.getCode(), config.getType(), GoogleBillingHandler.productDetailsMap.containsKey(config.getCode()) ? 1 : 2));
            }
            return list;
        }
    }
}
