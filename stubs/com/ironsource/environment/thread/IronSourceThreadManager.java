// Stand-in for the ironSource SDK (ad service, not rebuilt): the members that the first commit's main-thread
// task TaskRunnable and dispatcher MultiTaskRunnable name beside their own modes.
package com.ironsource.environment.thread;

import java.util.concurrent.CountDownLatch;

public class IronSourceThreadManager {
    public static void c(CountDownLatch latch) {
    }

    /** Runs the task, then lets the thread waiting on the latch go on. */
    public static void b(Runnable task, CountDownLatch latch) {
        task.run();
        latch.countDown();
    }
}
