// Stand-in for the ironSource SDK (ad service, not rebuilt): the members that the first commit's main-thread
// task TaskRunnable and dispatcher MultiTaskRunnable name beside their own modes.
package com.ironsource.mediationsdk.testSuite;

public class a_2 {
    public static void b(a_2 suite) {
    }

    public static void c(a_2 suite, TestSuiteActivity activity) {
    }
}
