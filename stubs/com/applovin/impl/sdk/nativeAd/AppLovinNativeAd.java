// Stand-in for an internal of AppLovin's SDK (ad service, not rebuilt): a type that the first commit's
// dispatcher b0_2 names beside its own modes.
package com.applovin.impl.sdk.nativeAd;

public interface AppLovinNativeAd {
}
