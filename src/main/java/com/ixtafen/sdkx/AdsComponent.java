package com.ixtafen.sdkx;

import android.app.Activity;

import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The SDK's ads: each format is asked for by type; a show reports its AdResult to the listener
 * given. Events of every ad go to the listener set with setAdListener.
 */
public interface AdsComponent {
    void setAdListener(AdListener adListener);

    boolean hasAd(AdType type);

    void showAd(AdType type, @Nullable Function1<? super AdResult, Unit> listener);

    default void showAd(AdType type) {
        showAd(type, null);
    }

    /** gravity as in android.view.Gravity, e.g. Gravity.BOTTOM */
    void showBanner(int gravity);

    void hideBanner();

    /** in px */
    int getBannerHeight();

    void showNative(NativeAdParams params);

    void hideNative();

    void showDebugger(Activity activity);
}
