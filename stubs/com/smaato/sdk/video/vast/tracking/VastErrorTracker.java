// Stand-in for the Smaato SDK (ad service, not rebuilt): the member that the first commit's callback CompositeCallback names
// beside its own modes; the stand-in has no Smaato videos.
package com.smaato.sdk.video.vast.tracking;

import com.smaato.sdk.video.vast.tracking.macro.PlayerState;

public class VastErrorTracker {
    public void track(PlayerState state) {
    }
}
