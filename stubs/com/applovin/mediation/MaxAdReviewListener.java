// Stand-in for AppLovin's SDK (ad service, not rebuilt): the listener type that the first commit's dispatcher
// d_2 names beside its own modes.
package com.applovin.mediation;

public interface MaxAdReviewListener {
}
