// Stand-in for the Smaato SDK (ad service, not rebuilt): the member that the first commit's callback CompositeCallback names
// beside its own modes; the stand-in has no Smaato videos.
package com.smaato.sdk.video.vast.vastplayer;

public class SkipButtonVisibilityManager {
    public static SkipButtonVisibilityManager create(VideoTimings timings) {
        return new SkipButtonVisibilityManager();
    }
}
