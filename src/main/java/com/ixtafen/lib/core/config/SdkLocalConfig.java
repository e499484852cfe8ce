package com.ixtafen.lib.core.config;

import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's local settings, read from the class-path file ewconfig.properties (the file that also
 * names the channel). A missing key reads as empty or false.
 */
public class SdkLocalConfig {
    public final Properties properties = new Properties();
    /** names the SDK's preferences file */
    public final String name;
    private final PluginConfig pluginConfig;

    public SdkLocalConfig() {
        try (InputStream in = SdkLocalConfig.class.getClassLoader().getResourceAsStream("ewconfig.properties")) {
            if (in != null) properties.load(in);
        } catch (Exception ignored) {
        }
        name = properties.getProperty("name", "");
        pluginConfig = new PluginConfig(this);
    }

    public boolean flag(String key) {
        return Boolean.parseBoolean(properties.getProperty(key, "false").trim());
    }

    public String getChannel() {
        return properties.getProperty("channel");
    }

    public boolean isInChina() {
        return flag("inChina");
    }

    /** the remote-config platform: firebase, umeng, ixtafen or custom */
    public String getConfigMode() {
        return properties.getProperty("configMode");
    }

    /** the SDK logs its own events (ad calls, pay_start, ...) */
    public boolean isAutoEvent() {
        return flag("autoEvent");
    }

    /** the YF event agent is to be started, so events wait for it */
    public boolean canInitEvent() {
        return pluginConfig.fineboost;
    }

    /** a failed ad show checks the network and shows the policy SDK's network dialog */
    public boolean isAutoCheckNetwork() {
        return flag("autoCheckNetwork");
    }

    public String getLtvAdjustToken() {
        return properties.getProperty("ltvAdjustToken", "");
    }

    public String getMediation() {
        return properties.getProperty("mediation", "");
    }

    public PluginConfig getPluginConfig() {
        return pluginConfig;
    }

    /**
     * Which SDK plugins the app means to use; the library itself is probed by SdkAvailability.
     */
    public static class PluginConfig {
        public final boolean umeng;
        public final boolean adjust;
        public final boolean firebase;
        /** the YF event agent */
        public final boolean fineboost;
        /** YFanVerify purchase verification */
        public final boolean purchaseVerify;
        public final boolean billingEnabled;
        /** Total_Ads_Revenue_* events */
        public final boolean revenueEventEnabled;
        /** ad_impression revenue events */
        public final boolean adImpressionEnabled;
        public final boolean adjustRevenueEnabled;

        PluginConfig(SdkLocalConfig config) {
            umeng = config.flag("plugin.umeng");
            adjust = config.flag("plugin.adjust");
            firebase = config.flag("plugin.firebase");
            fineboost = config.flag("plugin.fineboost");
            purchaseVerify = config.flag("plugin.purchaseVerify");
            billingEnabled = config.flag("plugin.billing");
            revenueEventEnabled = config.flag("plugin.revenueEvent");
            adImpressionEnabled = config.flag("plugin.adImpression");
            adjustRevenueEnabled = config.flag("plugin.adjustRevenue");
        }
    }
}
