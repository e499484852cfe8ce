// Stand-in for an internal of the ExoPlayer that AppLovin's SDK bundles (ad service, not rebuilt):
// the member that the first commit's dispatcher e0_2 names (its mode 0), which the stand-in never plays.
package com.applovin.exoplayer2.b;

public class g_2 {
    public static class a_2 {
        public static void c(a_2 target, boolean focus) {
        }
    }
}
