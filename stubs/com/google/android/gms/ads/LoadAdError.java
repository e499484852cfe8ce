// Stand-in for Google Mobile Ads (ad service, not rebuilt): why a load failed.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** Google Mobile Ads' code for no ad to serve */
    public static final int NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
