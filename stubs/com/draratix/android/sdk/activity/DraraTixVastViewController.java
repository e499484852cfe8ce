// Stand-in for the video controller of the DraraTix ad SDK (an ad service, not rebuilt): the member
// that the first commit's cardmedia.VideoPreparedListener names beside its own card modes.
package com.draratix.android.sdk.activity;

import android.media.MediaPlayer;
import android.widget.VideoView;

public class DraraTixVastViewController {
    public static void a(DraraTixVastViewController controller, VideoView videoView, MediaPlayer player) {
    }
}
