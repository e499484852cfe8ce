// Stand-in for the Smaato SDK (ad service, not rebuilt): the callback type that the first commit's
// dispatchers CompositeCallback and i_2 name beside their own modes; the stand-in has no Smaato videos.
package com.smaato.sdk.video.fi;

public interface NonNullConsumer<T> {
    void accept(T value);
}
