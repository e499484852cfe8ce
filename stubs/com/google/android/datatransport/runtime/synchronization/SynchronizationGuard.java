// Stand-in for Google's datatransport runtime that Firebase uses (not rebuilt): the interface that the first
// commit's dispatcher i_2 names beside its own modes.
package com.google.android.datatransport.runtime.synchronization;

public interface SynchronizationGuard {
    interface CriticalSection<T> {
        T execute();
    }
}
