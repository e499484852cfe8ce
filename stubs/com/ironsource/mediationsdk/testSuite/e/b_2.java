// Stand-in for the ironSource SDK (ad service, not rebuilt): the members that the first commit's main-thread
// task TaskRunnable and dispatcher MultiTaskRunnable name beside their own modes.
package com.ironsource.mediationsdk.testSuite.e;

import com.ironsource.sdk.controller.h_2;

public class b_2 {
    public static void b(b_2 suite) {
    }

    public static void d(h_2 controller) {
    }

    public static void c(b_2 suite, String message) {
    }

    public static class b {
        public static void b(b task) {
        }
    }
}
