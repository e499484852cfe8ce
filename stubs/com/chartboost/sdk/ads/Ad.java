// Stand-in for the Chartboost SDK (ad service, not rebuilt): the ad type that the first commit's dispatcher
// d_2 names beside its own modes.
package com.chartboost.sdk.ads;

public interface Ad {
}
