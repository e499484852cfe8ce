// Stand-in for the Smaato SDK (ad service, not rebuilt): the members that the first commit's main-thread task
// TaskRunnable and dispatcher MultiTaskRunnable name beside their own modes.
package com.smaato.sdk.core.appbgdetection;

public class AppBackgroundAwareHandler {
    public static void b(AppBackgroundAwareHandler handler) {
    }

    /** The stand-in knows no background: the task runs at once. */
    public static void a(AppBackgroundAwareHandler handler, Runnable task) {
        task.run();
    }
}
