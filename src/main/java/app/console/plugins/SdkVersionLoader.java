/*
 * Makes a fixed sequence of h and g calls on the activity, then posts a second instance with
 * selector 1 to the UI thread to call notifyDataSetChanged on its r. Each h call takes a label and
 * is followed by g calls with names. The first run has thirteen names and is always added. A
 * fourteen-name run is added only if isApplovinUnityAdsAvailable returns true, and a one-name run
 * only if isAnythinkAvailable returns true. A final six-name run is always added.
 */
package app.console.plugins;

import com.ixtafen.lib.ui.console.plugins.SdkVersionActivity;

import sdk.availability.SdkAvailability;

public final class SdkVersionLoader implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        // Selector 0 makes the calls; any other value only refreshes.
        switch (this.selector) {
            case 0:
                SdkVersionActivity sdkVersionActivity = this.activity;
                int i = SdkVersionActivity.s;
                // The h and g calls run in the order written, so moving a g call changes which h
                // label it follows.
                sdkVersionActivity.h("风眼系列");
                sdkVersionActivity.g("IxtafenAdCard");
                sdkVersionActivity.g("IxtafenSdk");
                sdkVersionActivity.g("IxtafenCore");
                sdkVersionActivity.g("IxtafenEvent");
                sdkVersionActivity.g("IxtafenConfig");
                sdkVersionActivity.g("IxtafenAd");
                sdkVersionActivity.g("IxtafenLog");
                sdkVersionActivity.g("IxtafenUnionConfig");
                sdkVersionActivity.g("IxtafenConsole");
                sdkVersionActivity.g("IxtafenRate");
                sdkVersionActivity.g("IxtafenBilling");
                sdkVersionActivity.g("IxtafenBilling-Google");
                sdkVersionActivity.g("IxtafenBilling-Huawei");
                // When this returns false, the label and all fourteen names below are skipped and
                // the flow goes straight to the next check.
                if (SdkAvailability.isApplovinUnityAdsAvailable()) {
                    sdkVersionActivity.h("Max广告系列");
                    sdkVersionActivity.g("Applovin");
                    sdkVersionActivity.g("Bytedance");
                    sdkVersionActivity.g("Chartboost");
                    sdkVersionActivity.g("Facebook");
                    sdkVersionActivity.g("Fyber");
                    sdkVersionActivity.g("GoogleAdManager");
                    sdkVersionActivity.g("Google");
                    sdkVersionActivity.g("Inmobi");
                    sdkVersionActivity.g("Ironsource");
                    sdkVersionActivity.g("Mintegral");
                    sdkVersionActivity.g("Smooto");
                    sdkVersionActivity.g("Tapjoy");
                    sdkVersionActivity.g("UnityAds");
                    sdkVersionActivity.g("Vungle");
                }
                // This check is independent of the one above, so either, both or neither optional
                // run may appear.
                if (SdkAvailability.isAnythinkAvailable()) {
                    sdkVersionActivity.h("TopOn广告系列");
                    sdkVersionActivity.g("TopOn");
                }
                // This last run is added unconditionally, after any optional runs.
                sdkVersionActivity.h("分析系列");
                sdkVersionActivity.g("Adjust");
                sdkVersionActivity.g("Umeng-Analytics");
                sdkVersionActivity.g("Firebase-Analytics");
                sdkVersionActivity.g("Umeng-Config");
                sdkVersionActivity.g("Firebase-Config");
                sdkVersionActivity.g("YF-Analytics");
                // The refresh is posted only after every call above has run.
                sdkVersionActivity.runOnUiThread(new SdkVersionLoader(sdkVersionActivity, 1));
                return;
            default:
                this.activity.r.notifyDataSetChanged();
                return;
        }
    }
    public final int selector;
    public final SdkVersionActivity activity;
    public SdkVersionLoader(SdkVersionActivity sdkVersionActivity, int ordinal) {
        this.selector = ordinal;
        this.activity = sdkVersionActivity;
    }
}
