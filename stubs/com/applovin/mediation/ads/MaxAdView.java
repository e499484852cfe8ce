// Stand-in for AppLovin MAX (ad service, not rebuilt): a banner view. loadAd fills it at once with a
// plain "Ad" placeholder and reports the load and the impression's revenue, on the main thread.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.StandInAds;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    private final MaxAd ad;
    private final Map<String, Object> extraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        ad = new MaxAd(MaxAdFormat.BANNER, adUnitId, null);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        extraParameters.put(key, value);
    }

    public void loadAd() {
        StandInAds.load(ad.getAdUnitId(), () -> {
            if (getChildCount() == 0) {
                TextView placeholder = new TextView(getContext());
                placeholder.setText("Ad");
                placeholder.setGravity(Gravity.CENTER);
                placeholder.setTextColor(Color.WHITE);
                placeholder.setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F));
                addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            if (listener != null) listener.onAdLoaded(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        }, error -> {
            if (listener != null) listener.onAdLoadFailed(ad.getAdUnitId(), error);
        });
    }

    /**
     * Both refresh calls are empty here, so a banner loads only when loadAd is called. Real MAX
     * banners reload on a timer by default, and these two calls start and stop that timer.
     */
    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    public void destroy() {
        removeAllViews();
        listener = null;
        revenueListener = null;
    }
}
