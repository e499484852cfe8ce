// Stand-in for AppLovin's internal SDK instance (ad service, not rebuilt), a type that the first
// commit's dispatchers name beside their own modes.
package com.applovin.impl.sdk;

public class n_2 {
}
