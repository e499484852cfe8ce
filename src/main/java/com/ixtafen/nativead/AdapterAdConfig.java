/*
 * Exposes the wrapping adapter so AdItemListBuilder can read adsEnabled.
 */
package com.ixtafen.nativead;

public class AdapterAdConfig implements AdItemListBuilder.AdStateSource {
    public final NativeAdWrapAdapter adapter;

    public AdapterAdConfig(NativeAdWrapAdapter adapter) {
        this.adapter = adapter;
    }
}
