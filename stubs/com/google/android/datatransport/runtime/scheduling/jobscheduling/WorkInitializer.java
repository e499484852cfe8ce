// Stand-in for Google's datatransport runtime that Firebase uses (not rebuilt): the member that the first
// commit's main-thread task TaskRunnable names beside its own modes.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class WorkInitializer {
    public static void b(WorkInitializer initializer) {
    }
}
