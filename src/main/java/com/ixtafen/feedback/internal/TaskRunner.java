package com.ixtafen.feedback.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A feedback window's threads: one for its sends and screenshots (service, shut down with the
 * window), a pool for loading the reasons, and the main thread (post).
 */
public final class TaskRunner {
    public final ExecutorService service = Executors.newSingleThreadExecutor();
    public final ExecutorService pool = Executors.newCachedThreadPool();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
