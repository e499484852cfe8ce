// Stand-in for an internal of the ExoPlayer that AppLovin's SDK bundles (ad service, not rebuilt): a type
// that the first commit's dispatcher d_2 names beside its own modes.
package com.applovin.exoplayer2.h;

public class m_2 {
}
