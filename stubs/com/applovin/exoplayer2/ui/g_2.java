// Stand-in for an internal of the ExoPlayer that AppLovin's SDK bundles (ad service, not rebuilt): the member
// that the first commit's dispatcher d_2 names beside its own modes.
package com.applovin.exoplayer2.ui;

import com.applovin.exoplayer2.c.h_2;
import com.applovin.exoplayer2.v_2;

public class g_2 {
    public static class a_2 {
        public static void h(a_2 dispatcher, v_2 media, h_2 details) {
        }
    }
}
