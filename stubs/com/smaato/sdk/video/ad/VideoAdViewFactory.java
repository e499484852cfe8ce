// Stand-in for the Smaato SDK (ad service, not rebuilt): the member that the first commit's dispatcher i_2
// names beside its own modes.
package com.smaato.sdk.video.ad;

import com.smaato.sdk.core.util.Either;
import com.smaato.sdk.video.vast.model.VastScenario;

public class VideoAdViewFactory {
    public static void a(VideoAdViewFactory factory, VideoPlayerListener listener, VastScenario scenario, Either<?, ?> result) {
    }

    public interface VideoPlayerListener {
    }
}
