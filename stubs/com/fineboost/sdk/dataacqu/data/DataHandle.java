// Stand-in for the YF data agent (analytics service, not rebuilt): the member that the first commit's
// main-thread task TaskRunnable names beside its own modes.
package com.fineboost.sdk.dataacqu.data;

public class DataHandle {
    public static void b(DataHandle handle) {
    }
}
