// Stand-in for AppLovin's SDK (ad service, not rebuilt): a type that the first commit's dispatcher b0_2 names
// beside its own modes.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
}
