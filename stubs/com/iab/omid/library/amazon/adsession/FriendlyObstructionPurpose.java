// Stand-in for the Open Measurement SDK that Amazon Publisher Services bundles (ad service, not rebuilt): a
// type that the first commit's dispatcher d_2 names beside its own modes.
package com.iab.omid.library.amazon.adsession;

public enum FriendlyObstructionPurpose {
}
