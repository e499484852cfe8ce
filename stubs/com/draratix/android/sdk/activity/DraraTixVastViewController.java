// Stand-in for the video controller of the DraraTix ad SDK (an ad service, not rebuilt): the
// members that the first commit's cardmedia.VideoPreparedListener and click dispatchers ActionClickListener2 and
// com.applovin.impl.a.a.b_2 name beside their own modes.
package com.draratix.android.sdk.activity;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

public class DraraTixVastViewController {
    public static void a(DraraTixVastViewController controller, VideoView videoView, MediaPlayer player) {
    }

    public static void a(DraraTixVastViewController controller, VideoView videoView, View view) {
    }

    public static void a(DraraTixVastViewController controller, String url, View view) {
    }

    public static void a(DraraTixVastViewController controller, View view) {
    }
}
