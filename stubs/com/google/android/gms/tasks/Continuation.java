// Stand-in for play-services-tasks (a Google service, not rebuilt): the interface that the first commit's
// dispatcher i_2 names beside its own modes.
package com.google.android.gms.tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
