// Stand-in for AppLovin MAX (ad service, not rebuilt): the ad formats and their sizes in dp.
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", "Banner", 320, 50);
    public static final MaxAdFormat LEADER = new MaxAdFormat("LEADER", "Leader", 728, 90);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", "Interstitial", -1, -1);
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat("APPOPEN", "App Open", -1, -1);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", "Rewarded", -1, -1);
    public static final MaxAdFormat REWARDED_INTERSTITIAL = new MaxAdFormat("REWARDED_INTER", "Rewarded Interstitial", -1, -1);
    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE", "Native", -1, -1);

    private final String label;
    private final String displayName;
    private final AppLovinSdkUtils.Size size;

    private MaxAdFormat(String label, String displayName, int width, int height) {
        this.label = label;
        this.displayName = displayName;
        this.size = new AppLovinSdkUtils.Size(width, height);
    }

    public String getLabel() { return label; }
    public String getDisplayName() { return displayName; }
    public AppLovinSdkUtils.Size getSize() { return size; }

    /** the screen's width with this format's height */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The height stays this format's fixed one, for example 50 dp for BANNER and -1 for
        // full-screen formats. MAX's adaptive size instead picks a banner height that depends on
        // the screen's width.
        return new AppLovinSdkUtils.Size((int) (metrics.widthPixels / metrics.density), size.getHeight());
    }
}
