package com.ixtafen.lib.billing.core.handler;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.ixtafen.lib.billing.core.anno.ProductType;
import com.ixtafen.lib.billing.core.info.ProductConfig;
import com.ixtafen.lib.billing.core.info.PurchaseInfo;
import com.ixtafen.lib.billing.core.listener.BillingEasyListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A store's billing: it holds the registered products and reports every answer to the per-call listener, then to
 * the handler-wide {@link #mBillingEasyListener}; purchases, which the store reports on its own, reach only the latter.
 */
public abstract class BillingHandler {
    protected final List<ProductConfig> productConfigList = new CopyOnWriteArrayList<>();
    public final BillingEasyListener mBillingEasyListener;

    protected BillingHandler(BillingEasyListener billingEasyListener) {
        mBillingEasyListener = billingEasyListener;
    }

    public void addProductConfigList(ProductConfig productConfig) {
        productConfigList.add(productConfig);
    }

    public void setProductConfigList(List<ProductConfig> list) {
        productConfigList.clear();
        productConfigList.addAll(list);
    }

    @Nullable
    public ProductConfig productConfig(String code) {
        for (ProductConfig config : productConfigList) {
            if (config.getCode().equals(code)) return config;
        }
        return null;
    }

    public abstract void onInit(Activity activity);

    /** True when the store is connected; otherwise starts connecting, and the listener hears how it ends. */
    public abstract boolean connection(BillingEasyListener listener);

    /** The store's product type for a {@link ProductType}. */
    public abstract String getProductType(@ProductType String type);

    public abstract void purchase(Activity activity, String code, String type);

    public abstract void queryProduct(List<String> codes, String type, BillingEasyListener listener);

    public abstract void queryOrderAsync(String type, BillingEasyListener listener);

    public abstract void consume(String purchaseToken, BillingEasyListener listener);

    public abstract void acknowledge(PurchaseInfo purchaseInfo, BillingEasyListener listener);
}
