// Stand-in for the Smaato SDK (ad service, not rebuilt): the member that the first commit's dispatcher i_2
// names beside its own modes.
package com.smaato.sdk.video.vast.vastplayer;

import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Either;
import com.smaato.sdk.video.fi.NonNullConsumer;

public class VastVideoPlayerCreator {
    public static void a(VastVideoPlayerCreator creator, Logger logger, NonNullConsumer<?> callback, Either<?, ?> result) {
    }
}
