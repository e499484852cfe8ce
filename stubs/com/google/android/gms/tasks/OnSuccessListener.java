package com.google.android.gms.tasks;

/** Stand-in for play-services-tasks' OnSuccessListener (see Task). */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
