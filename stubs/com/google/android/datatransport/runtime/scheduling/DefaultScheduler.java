// Stand-in for Google's datatransport runtime that Firebase uses (not rebuilt): the member that the first
// commit's dispatcher i_2 names beside its own modes.
package com.google.android.datatransport.runtime.scheduling;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

public class DefaultScheduler {
    public static Object b(DefaultScheduler scheduler, TransportContext context, EventInternal event) {
        return null;
    }
}
