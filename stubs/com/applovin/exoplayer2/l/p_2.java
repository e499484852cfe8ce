// Stand-in for an internal of the ExoPlayer that AppLovin's SDK bundles (ad service, not rebuilt): the
// callback type that the first commit's dispatcher i_2 names beside its own modes.
package com.applovin.exoplayer2.l;

public class p_2 {
    public interface a_2<T> {
        void invoke(T value);
    }
}
