// Stand-in for the Smaato SDK (ad service, not rebuilt): the member that the first commit's dispatcher
// e0_2 names; the stand-in has no Smaato videos.
package com.smaato.sdk.video.vast.vastplayer;

public class VideoPlayerView {
    public static void k(VideoPlayerView view, boolean focus) {
    }
}
