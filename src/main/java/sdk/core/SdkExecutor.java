package sdk.core;

import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkExecutor {
    @Nullable
    public static ExecutorHolder executorHolder = new ExecutorHolder();

    /**
     * With no executorHolder the task runs inline on the calling thread; otherwise it goes to the
     * shared pool.
     */
    public static void execute(Runnable runnable) {
        if (executorHolder != null) {
            // Already on an SDK worker thread: run inline.
            if (Thread.currentThread().getName().startsWith("IxtafenSdk")) {
                runnable.run();
            } else {
                executorHolder.execute(runnable);
            }
        } else {
            runnable.run();
        }
    }


    public static class SdkThreadFactory implements ThreadFactory {

        /**
         * Starts at 1, so the first worker is named IxtafenSdk-01.
         */
        public AtomicInteger threadCount = new AtomicInteger(1);

        private SdkThreadFactory() {
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            Locale locale = Locale.getDefault();
            // %02d pads to two digits but does not cut, so counter 7 gives IxtafenSdk-07 and 123
            // gives IxtafenSdk-123. execute() relies on the IxtafenSdk prefix to spot its own
            // workers.
            String str = "IxtafenSdk-%02d";
            Object[] objArr = new Object[1];
            objArr[0] = this.threadCount.getAndIncrement();
            thread.setName(String.format(locale, str, objArr));
            return thread;
        }
    }

    public static class ExecutorHolder {
        public static final AtomicBoolean started = new AtomicBoolean(false);

        public static Executor executor;

        private ExecutorHolder() {
        }

        public void execute(Runnable runnable) {
            // The pool is created lazily on first use.
            synchronized (ExecutorHolder.class) {
                if (!started.getAndSet(true)) {
                    // There are no core threads and the queue is a SynchronousQueue. Each task either
                    // reuses an idle worker or starts a new one, and idle workers end after 30
                    // seconds.
                    executor = new ThreadPoolExecutor(0, 2147483647, 30, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new SdkThreadFactory());
                }
            }
            executor.execute(runnable);
        }
    }
}
