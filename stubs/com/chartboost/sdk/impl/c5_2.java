// Stand-in for the Chartboost SDK (ad service, not rebuilt): the member that the first commit's dispatcher
// b0_2 names beside its own modes.
package com.chartboost.sdk.impl;

import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.events.StartError;

public class c5_2 {
    public static void a(StartCallback callback, StartError error) {
    }
}
