// Stand-in for the YF data agent (analytics service, not rebuilt): the member that the first commit's
// main-thread task TaskRunnable names beside its own modes.
package com.fineboost.sdk.dataacqu.utils;

public class TimeUtils {
    public static void a(TimeUtils utils) {
    }
}
