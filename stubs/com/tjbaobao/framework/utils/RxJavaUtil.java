package com.tjbaobao.framework.utils;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Stand-in for the maker's framework com.tjbaobao.framework (served by no registry): work on RxJava's IO threads,
 * with a result handed to the main thread.
 */
public class RxJavaUtil {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Scheduler mainThread = Schedulers.from(mainHandler::post);

    public static <T> void runOnIOToUI(RxTask<T> task) {
        Single.fromCallable(task::onIOThreadBack).subscribeOn(Schedulers.io()).observeOn(mainThread)
                .subscribe(task::onUIThread, LogUtil::exception);
    }

    public static void runOnIOThread(IOTask task) {
        Completable.fromAction(task::onIOThread).subscribeOn(Schedulers.io()).subscribe(() -> { }, LogUtil::exception);
    }

    public abstract static class RxTask<T> {
        public abstract T onIOThreadBack();

        public abstract void onUIThread(T result);
    }

    public interface IOTask {
        void onIOThread();

        default Object onIOThreadBack() {
            return null;
        }
    }
}
