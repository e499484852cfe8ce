package com.ixtafen.lib.ad.anno;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The ad formats IxtafenAd and its adapters name by string. */
@StringDef({"splash", "video", "interstitial_video", "interstitial", "banner", "native"})
@Retention(RetentionPolicy.SOURCE)
public @interface AdType {
}
