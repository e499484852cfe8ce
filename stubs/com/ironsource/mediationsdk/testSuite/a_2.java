// Stand-in for the ironSource SDK (ad service, not rebuilt): the member that the first commit's main-thread
// task TaskRunnable names beside its own modes.
package com.ironsource.mediationsdk.testSuite;

public class a_2 {
    public static void b(a_2 suite) {
    }
}
