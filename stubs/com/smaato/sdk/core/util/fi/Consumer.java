// Stand-in for the Smaato SDK (ad service, not rebuilt): the callback type that the first commit's
// main-thread task TaskRunnable names beside its own modes.
package com.smaato.sdk.core.util.fi;

public interface Consumer<T> {
    void accept(T value);
}
