/*
 * Holds switches that decide which ad events get reported, with load events off and ad-call events
 * on by default. get() overlays them once from a JSON string read from online config and returns
 * this same instance.
 */
package com.ixtafen.lib.ad.info;

import com.ixtafen.lib.config.OnlineConfig;
import com.google.gson.annotations.Expose;
import sdk.core.GsonHolder;

import java.util.concurrent.atomic.AtomicBoolean;

public class EventOLConfig {

    /**
     * Set only after a successful parse, so an absent, empty, unparsable or null-decoding value
     * leaves the defaults in place and is retried on the next get().
     */
    @Expose(deserialize = false, serialize = false)
    private final AtomicBoolean isInit = new AtomicBoolean(false);

    public boolean onAdLoad = false;           //广告加载
    public boolean onAdLoadStart = false;      //广告加载开始
    public boolean onAdLoadFail = false;       //广告加载失败
    public boolean onAdError = false;          //广告调用错误

    public boolean onAdCallVideo = true;         //广告调用-激励广告
    public boolean onAdCallInterstitial = true;  //广告调用-插屏广告
    public boolean onAdCallBanner = true;        //广告调用-横幅广告
    public boolean onAdCallSplash = true;        //广告调用-开屏广告

    public EventOLConfig() {
    }

    public EventOLConfig get() {
        if (!isInit.get()) {
            String json = OnlineConfig.getString("IxtafenEventConfig", null);
            if (json != null && !json.isEmpty()) {
                try {
                    // Parsing into a separate instance and copying field by field leaves this
                    // object unchanged if parsing throws.
                    EventOLConfig config = GsonHolder.getGson().fromJson(json, EventOLConfig.class);
                    if (config != null) {
                        onAdLoad = config.onAdLoad;
                        onAdLoadStart = config.onAdLoadStart;
                        onAdLoadFail = config.onAdLoadFail;
                        onAdError = config.onAdError;
                        onAdCallVideo = config.onAdCallVideo;
                        onAdCallInterstitial = config.onAdCallInterstitial;
                        onAdCallBanner = config.onAdCallBanner;
                        onAdCallSplash = config.onAdCallSplash;
                        isInit.set(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return this;
    }
}
