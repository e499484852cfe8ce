// Stand-in for the Smaato SDK (ad service, not rebuilt): the constructor that the first commit's callback CompositeCallback names
// beside its own modes; the stand-in has no Smaato videos.
package com.smaato.sdk.video.vast.vastplayer;

public class r_2 {
    public r_2(VideoPlayer player, VideoViewResizeManager resizeManager, SkipButtonVisibilityManager skipManager, boolean sound) {
    }
}
