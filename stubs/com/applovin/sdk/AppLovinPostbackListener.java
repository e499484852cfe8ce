// Stand-in for AppLovin's SDK (ad service, not rebuilt): the listener type that the first commit's
// dispatchers d_2 and b0_2 name beside their own modes.
package com.applovin.sdk;

public interface AppLovinPostbackListener {
}
