// Stand-in for the Smaato SDK (ad service, not rebuilt): the members that the first commit's main-thread task
// TaskRunnable and dispatcher MultiTaskRunnable name beside their own modes; it loads no ads.
package com.smaato.sdk.core.mvvm.repository;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.List;

public class SmaatoSdkRepository {
    public static void g(Consumer<Object> callback) {
    }

    public static void a(SmaatoSdkRepository repository, List<?> ads) {
    }

    /** Hands the failure to the callback. */
    public static void i(Consumer<Object> callback, Throwable error) {
        callback.accept(error);
    }

    public static void d(SmaatoSdkRepository repository, Consumer<Object> callback) {
    }
}
