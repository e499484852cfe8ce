// Stand-in for the Smaato SDK (ad service, not rebuilt): the network callback type that the first commit's dispatcher
// MultiTaskRunnable names beside its own modes.
package com.smaato.sdk.core.network;

import java.io.Closeable;

public interface Callback {
    void onResponse(g_2 call, Closeable response);

    void onFailure(g_2 call, Exception error);
}
