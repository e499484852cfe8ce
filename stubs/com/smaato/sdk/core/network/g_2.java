// Stand-in for the Smaato SDK (ad service, not rebuilt): the network call whose members the first commit's dispatcher
// MultiTaskRunnable names beside its own modes; the stand-in sends nothing, so every call fails.
package com.smaato.sdk.core.network;

import java.io.Closeable;
import java.io.IOException;

public class g_2 {
    public Closeable call() throws IOException {
        throw new IOException("the Smaato stand-in sends no requests");
    }

    /** The error that the call's callback is told of. */
    public Exception b(Exception error) {
        return error;
    }
}
