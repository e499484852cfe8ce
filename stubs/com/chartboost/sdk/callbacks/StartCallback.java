// Stand-in for the Chartboost SDK (ad service, not rebuilt): the callback type that the first commit's
// dispatcher b0_2 names beside its own modes.
package com.chartboost.sdk.callbacks;

public interface StartCallback {
}
