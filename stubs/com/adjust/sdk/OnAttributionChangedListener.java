package com.adjust.sdk;

/** Stand-in for Adjust's attribution listener (see AdjustConfig). */
public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
