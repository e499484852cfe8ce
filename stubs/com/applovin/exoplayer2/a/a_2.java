// Stand-in for an internal of the ExoPlayer that AppLovin's SDK bundles (ad service, not rebuilt): the member
// that the first commit's dispatcher i_2 names beside its own modes.
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.h.ad;
import com.applovin.exoplayer2.j.h_2;

public class a_2 {
    public static void O(b_2.a_2 target, ad source, h_2 format, b_2 player) {
    }
}
