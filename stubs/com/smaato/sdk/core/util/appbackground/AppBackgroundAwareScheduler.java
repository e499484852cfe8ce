// Stand-in for the Smaato SDK (ad service, not rebuilt): the member that the first commit's main-thread task
// TaskRunnable names beside its own modes.
package com.smaato.sdk.core.util.appbackground;

public class AppBackgroundAwareScheduler {
    public static void a(AppBackgroundAwareScheduler scheduler) {
    }
}
