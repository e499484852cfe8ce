// Stand-in for the Smaato SDK (ad service, not rebuilt): the member that the first commit's main-thread task
// TaskRunnable names beside its own modes.
package com.smaato.sdk.core.mvvm.repository;

import com.smaato.sdk.core.util.fi.Consumer;

public class SmaatoSdkRepository {
    public static void g(Consumer<Object> callback) {
    }
}
