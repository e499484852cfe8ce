/*
 * Reports whether optional third-party SDKs are present and switched on. Presence is checked by
 * class name through ClassPresenceCache, and switches are read from the plugin config in
 * AnalyticsConfig.config. The "Available" methods check presence only. The "Enabled" methods
 * mostly require both a present class and a plugin flag, while isAutoEventEnabled reads config
 * alone. Because lookups are cached, repeated calls for the same class do not reload it.
 */
package sdk.availability;

import config.AnalyticsConfig;

/**
 * sdk 可用性判断<br/>
 * 通过反射判断其他 sdk 是否已集成
 */
public class SdkAvailability {

    public static boolean isAdjustAvailable(){
        return ClassPresenceCache.isClassAvailable("com.adjust.sdk.Adjust");
    }

    /**
     * 是否启用 adjust <br/>
     * SDK已集成 && 插件配置中 adjust 为开
     */
    public static boolean isAdjustEnabled() {
        // Reuses isAdjustAvailable, so the core Adjust class must be present and the adjust flag
        // set.
        return isAdjustAvailable()
                && AnalyticsConfig.config.getPluginConfig().adjust;
    }

    /**
     * 是否启用 adjust oaid<br/>
     * SDK已集成 && 插件配置中 adjust 为开
     */
    public static boolean isAdjustOaidEnabled() {
        // The OAID and IMEI variants have no flag of their own; they reuse the same adjust flag as
        // the core check.
        return ClassPresenceCache.isClassAvailable("com.adjust.sdk.oaid.AdjustOaid")
                && AnalyticsConfig.config.getPluginConfig().adjust;
    }

    /**
     * 是否启用 adjust imei<br/>
     * SDK已集成 && 插件配置中 adjust 为开
     */
    public static boolean isAdjustImeiEnabled() {
        return ClassPresenceCache.isClassAvailable("com.adjust.sdk.imei.AdjustImei")
                && AnalyticsConfig.config.getPluginConfig().adjust;
    }

    /**
     * Config-only check; no class lookup is involved.
     */
    public static boolean isAutoEventEnabled() {
        return AnalyticsConfig.config.isAutoEvent();
    }

    /**
     * 是否启用 订单记录<br/>
     * 插件配置中 billing 为开  &&  (billing 或 huawei-billing已集成）
     */
    public static boolean isBillingEnabled() {
        // The flag is tested first, so && short-circuits and no class lookup happens when billing
        // is off. Either the Google Play Billing or the Huawei IAP class is enough, and the Huawei
        // class is looked up only when the Google one is absent.
        return AnalyticsConfig.config.getPluginConfig().billingEnabled
                && (ClassPresenceCache.isClassAvailable("com.android.billingclient.api.BillingClient")
                || ClassPresenceCache.isClassAvailable("com.huawei.hms.iap.IapClient"));
    }

    public static boolean isFirebaseAnalyticsEnabled() {
        return ClassPresenceCache.isClassAvailable("com.google.firebase.analytics.FirebaseAnalytics")
                && AnalyticsConfig.config.getPluginConfig().firebase;
    }

    /**
     * 是否启用 firebase remote config <br/>
     * SDK已集成&&插件配置中 firebase 为开
     */
    public static boolean isFirebaseRemoteConfigEnabled() {
        return ClassPresenceCache.isClassAvailable("com.google.firebase.remoteconfig.FirebaseRemoteConfig")
                && AnalyticsConfig.config.getPluginConfig().firebase;
    }

    public static boolean isRalvodexSdkAvailable() {
        return ClassPresenceCache.isClassAvailable("com.ralvodex.sdk.SDKAgent");
    }

    /**
     * 是否启用 友盟分析 <br/>
     * SDK已集成&&插件配置中 umeng 为开
     */
    public static boolean isUmengAnalyticsEnabled() {
        return ClassPresenceCache.isClassAvailable("com.umeng.analytics.MobclickAgent")
                && AnalyticsConfig.config.getPluginConfig().umeng;
    }

    /**
     * 是否启用 友盟崩溃
     */
    public static boolean isUmengCrashEnabled() {
        // Builds on isUmengAnalyticsEnabled, so it needs the umeng flag plus both the analytics
        // and the crash classes.
        return isUmengAnalyticsEnabled()
                && ClassPresenceCache.isClassAvailable("com.umeng.umcrash.UMCrashUtils");
    }

    /**
     * 是否启用 友盟 remote config <br/>
     * SDK已集成&&插件配置中 umeng 为开
     */
    public static boolean isUmengConfigEnabled() {
        return ClassPresenceCache.isClassAvailable("com.umeng.cconfig.RemoteConfigSettings")
                && AnalyticsConfig.config.getPluginConfig().umeng;
    }

    public static boolean isFineboostEnabled() {
        // Flag first, then class, so a disabled plugin skips the lookup.
        return AnalyticsConfig.config.getPluginConfig().fineboost
                && ClassPresenceCache.isClassAvailable("com.fineboost.sdk.dataacqu.YFDataAgent");
    }

    public static boolean isPurchaseVerifyEnabled() {
        // Same order as above: the purchaseVerify flag gates the class check.
        return AnalyticsConfig.config.getPluginConfig().purchaseVerify
                && ClassPresenceCache.isClassAvailable("com.ralvodex.sdk.purchase.VerifyHelper");
    }

    public static boolean isUnityAdapterAvailable(){
        return ClassPresenceCache.isClassAvailable("com.google.ads.mediation.unity.UnityAdapter");
    }

    public static boolean isPolicySdkAvailable() {
        return ClassPresenceCache.isClassAvailable("com.ixtafen.policy.EwPolicySDK");
    }

    public static boolean isAgConnectAvailable() {
        return ClassPresenceCache.isClassAvailable("com.huawei.agconnect.remoteconfig.AGConnectConfig");
    }

    public static boolean isApplovinUnityAdsAvailable(){
        return ClassPresenceCache.isClassAvailable("com.applovin.mediation.adapters.UnityAdsMediationAdapter");
    }

    public static boolean isSdkXAvailable(){
        return ClassPresenceCache.isClassAvailable("com.ixtafen.sdkx.SdkXComponent");
    }

    /**
     * anythink
     */
    public static boolean isAnythinkAvailable() {
        return ClassPresenceCache.isClassAvailable("com.anythink.core.api.ATSDK");
    }
}
