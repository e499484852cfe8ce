package com.ixtafen.ad.card.listener;

import com.ixtafen.ad.card.info.AdInfo;

/**
 * Told when a card comes to the front and when its button is tapped.
 */
public interface OnNativeAdCardListener {
    void onAdSelect(AdInfo adInfo);

    void onAdClick(AdInfo adInfo);
}
