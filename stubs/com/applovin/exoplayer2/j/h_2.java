// Stand-in for an internal of the ExoPlayer that AppLovin's SDK bundles (ad service, not rebuilt): a type
// that the first commit's dispatcher i_2 names beside its own modes.
package com.applovin.exoplayer2.j;

public class h_2 {
}
