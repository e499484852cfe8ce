// Stand-in for the Chartboost SDK (ad service, not rebuilt): a type that the first commit's dispatcher d_2
// names beside its own modes.
package com.chartboost.sdk.impl;

public class h0_2 {
}
