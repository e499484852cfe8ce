// Stand-in for an internal of the ExoPlayer that AppLovin's SDK bundles (ad service, not rebuilt): the member
// that the first commit's dispatcher d_2 names beside its own modes.
package com.applovin.exoplayer2.h;

public class q_2 {
    public static class a_2 {
        public static void c(a_2 dispatcher, q_2 source, m_2 loadInfo) {
        }
    }
}
