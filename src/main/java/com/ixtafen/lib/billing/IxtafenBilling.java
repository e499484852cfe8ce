package com.ixtafen.lib.billing;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.lib.billing.core.anno.ProductType;
import com.ixtafen.lib.billing.core.handler.BillingHandler;
import com.ixtafen.lib.billing.core.info.BillingConfig;
import com.ixtafen.lib.billing.core.info.ProductConfig;
import com.ixtafen.lib.billing.core.info.ProductInfo;
import com.ixtafen.lib.billing.core.info.PurchaseInfo;
import com.ixtafen.lib.billing.core.listener.EasyCallBack;
import com.ixtafen.lib.billing.core.utils.BillingEasyLog;
import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.console.imp.ServiceImp;
import com.ixtafen.lib.console.info.ServiceStatus;
import com.ixtafen.lib.log.IxtafenLog;
import com.ralvodex.sdk.purchase.VerifyHelper;

import analytics.EventLogger;
import sdk.availability.SdkAvailability;
import sdk.core.SdkUtils;
import config.AnalyticsConfig;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class IxtafenBilling {
    public static final BillingManager manager = new BillingManager();
    /**
     * Guards the body of init: getAndSet lets only the first caller through, even when calls
     * overlap.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);


    /**
     * Registers each code with the given type. A code that is already listed is logged and
     * skipped, so its first type is kept; for example, addProducts(type, "a", "a") stores "a"
     * once.
     */
    public static void addProducts(@ProductType @NonNull String type, @NonNull String... ids) {
        for (String id : ids) {
            if (id.isEmpty()) {
                try {
                    // The exception is thrown and caught on the spot so a stack trace is printed
                    // and logged; execution then continues with the same id.
                    throw new Exception("productCode不能为空");
                } catch (Exception e) {
                    e.printStackTrace();
                    BillingEasyLog.e(e.getMessage());
                }
            }

            ProductConfig productConfig = new ProductConfig();
            productConfig.setCode(id);
            productConfig.setType(type);

            // Skip codes that were already registered
            boolean exists = false;
            // Scans the shared list from the end and stops at the first code that matches.
            for (int i = BillingManager.productConfigList.size() - 1; i >= 0; i--) {
                ProductConfig existing = BillingManager.productConfigList.get(i);
                if (existing.getCode().equals(productConfig.getCode())) {
                    BillingEasyLog.e("请勿重复添加商品配置:" + existing.getCode());
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                BillingManager.productConfigList.add(productConfig);
                // Also pushes the config to the handler, so products added after init still reach
                // it.
                manager.handler.addProductConfigList(productConfig);
            }
        }
    }


    public static void init(Activity activity) {
        // Any call after the first skips the whole setup.
        if (!initialized.getAndSet(true)) {
            manager.handler.setProductConfigList(BillingManager.productConfigList);
            manager.handler.onInit(activity);
            manager.handler.connection(new BillingManager.ConnectionCallback());
            // isInitialized is set only after the handler has been given its config list,
            // initialised and asked to connect; the other entry points check this flag.
            manager.isInitialized = true;
            if (SdkAvailability.isPurchaseVerifyEnabled()) {
                IxtafenLog.logSdkInfo("YFVerify preInit");
                VerifyHelper.getInstance().init(activity);
            }
            if (AnalyticsConfig.isConsoleEnabled()) {
                IxtafenConsole.registerCheckList(new BillingManager.BillingCheckList());
            }
            if (AnalyticsConfig.isConsoleEnabled()) {
                IxtafenConsole.registerService("billing", new BillingServiceImp());
                // The class is looked up by name, so the plugin entry is registered only when that
                // class can be loaded.
                Class activityClass = SdkUtils.loadClass("com.ixtafen.lib.ui.billing.IIxtafenBillingActivity");
                if (activityClass != null) {
                    IxtafenConsole.registerPlugin("内购工具", R.drawable.ixtafen_billing_plugin_icon, activityClass);
                }
                IxtafenConsole.registerSwitch("内购日志", new BillingLogSwitch());
            }
        }
    }


    /**
     * The pay_start event is logged before the init check, so it is recorded even when the
     * purchase does not go ahead. The callback is stored only when the code matches a registered
     * product; an unknown code triggers no purchase.
     */
    public static void purchase(Activity activity, @NonNull String productCode, @Nullable EasyCallBack<List<PurchaseInfo>> callback) {

        if (SdkAvailability.isAutoEventEnabled()) {
            // Touches EventLogger so its static state is initialized
            Map<String, Object> globalParams = EventLogger.globalParams;
            synchronized (EventLogger.class) {
                Bundle params = new Bundle();
                // item_id is added only for a non-empty code; otherwise the event carries an empty
                // bundle.
                if (productCode != null && !productCode.isEmpty()) {
                    params.putString("item_id", productCode);
                }
                EventLogger.logEvent("pay_start", params, true);
            }
        }

        if (!manager.isInitialized) {
            BillingEasyLog.e("请先初始化SDK");
        } else if (manager.handler.connection(new BillingManager.ConnectionCallback())) {
            BillingEasyLog.i("【purchase】" + productCode);
            ProductConfig productConfig = null;
            CopyOnWriteArrayList<ProductConfig> configs = BillingManager.productConfigList;
            for (int i = 0; i < configs.size(); i++) {
                ProductConfig config = configs.get(i);
                if (config.getCode().equals(productCode)) {
                    productConfig = config;
                    break;
                }
            }
            if (productConfig != null) {
                if (callback != null) {
                    BillingManager.purchaseCallbacks.add(callback);
                }
                BillingHandler handler = manager.handler;
                // The handler converts the registered string type into its own product type before
                // buying.
                handler.purchase(activity, productCode, handler.getProductType(productConfig.getType()));
            }
        }
    }


    /**
     * The caller's callback is wrapped in an OrderQueryCallback, which the handler receives for
     * the asynchronous order query.
     */
    public static void queryOrders(@ProductType @NonNull String type, @Nullable EasyCallBack<List<PurchaseInfo>> callback) {
        if (!manager.isInitialized) {
            BillingEasyLog.e("请先初始化SDK");
        } else if (manager.handler.connection(new BillingManager.ConnectionCallback())) {
            BillingEasyLog.i("【queryOrderAsync】" + type);
            BillingManager.OrderQueryCallback orderQueryCallback = new BillingManager.OrderQueryCallback(callback);
            BillingHandler handler = manager.handler;
            handler.queryOrderAsync(handler.getProductType(type), orderQueryCallback);
        }
    }


    public static void queryProducts(@ProductType String type, @Nullable EasyCallBack<List<ProductInfo>> callback) {
        if (!manager.isInitialized) {
            BillingEasyLog.e("请先初始化SDK");
        } else if (manager.handler.connection(new BillingManager.ConnectionCallback())) {
            BillingEasyLog.i("【queryProduct】" + type);
            // Only codes registered under this type are queried.
            List<String> productCodes = BillingManager.getProductCodes(type);
            BillingManager.ProductQueryCallback productQueryCallback = new BillingManager.ProductQueryCallback(callback);
            BillingHandler handler = manager.handler;
            handler.queryProduct(productCodes, handler.getProductType(type), productQueryCallback);
        }
    }

    /**
     * Has a private constructor and is created only inside init, for the console service
     * registered as "billing".
     */
    public static class BillingServiceImp implements ServiceImp {

        private BillingServiceImp() {
        }

        @NonNull
        @Override
        public ServiceStatus onGetStatus() {
            // The state codes are: 0 when billing is not enabled in the plugin config; 2 when it
            // is enabled but SdkAvailability reports billing unavailable; 4 when either
            // auto-consume or auto-acknowledge is off; and 1 when both are on.
            ServiceStatus serviceStatus = new ServiceStatus();
            serviceStatus.setName("内购服务");
            if (AnalyticsConfig.config.getPluginConfig().billingEnabled) {
                if (SdkAvailability.isBillingEnabled()) {
                    BillingConfig billingConfig = BillingManager.billingConfig;
                    // The content joins the two flags with three spaces, e.g. "自动消耗(开启)
                    // 自动确认(关闭)", which also yields state 4 with a tip.
                    String content = "";
                    content += billingConfig.isAutoConsume ? "自动消耗(开启)" : "自动消耗(关闭)";
                    content += "   ";
                    content += billingConfig.isAutoAcknowledge ? "自动确认(开启)" : "自动确认(关闭)";
                    serviceStatus.setContent(content);
                    if (!billingConfig.isAutoConsume || !billingConfig.isAutoAcknowledge) {
                        serviceStatus.setState(4);
                        serviceStatus.setTip("请同开发确认并测试已经做了确认购买与消耗操作");
                    } else {
                        serviceStatus.setState(1);
                    }
                } else {
                    serviceStatus.setContent("未导入包");
                    serviceStatus.setState(2);
                }
            } else {
                serviceStatus.setContent("未接入");
                serviceStatus.setState(0);
            }
            return serviceStatus;
        }
    }
}
