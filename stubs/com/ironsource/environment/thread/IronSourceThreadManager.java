// Stand-in for the ironSource SDK (ad service, not rebuilt): the member that the first commit's main-thread
// task TaskRunnable names beside its own modes.
package com.ironsource.environment.thread;

import java.util.concurrent.CountDownLatch;

public class IronSourceThreadManager {
    public static void c(CountDownLatch latch) {
    }
}
