// Stand-in for the Smaato SDK (ad service, not rebuilt): the member that the first commit's dispatcher i_2
// names beside its own modes.
package com.smaato.sdk.video.vast.buildlight;

import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.parser.ParseResult;

public class VastTreeBuilder {
    public static void b(VastTreeBuilder builder, NonNullConsumer<?> callback, Logger logger, ParseResult result) {
    }
}
