/*
 * Fixed-size thread pool whose queued tasks run newest first. submit wraps each Runnable in a
 * PriorityFuture stamped with an increasing sequence number, and the priority queue orders tasks
 * by that number.
 */
package ads.nativead;

import android.os.Process;

import androidx.annotation.NonNull;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityExecutor extends ThreadPoolExecutor {

	/**
	 * Eight threads on multi-core devices and four otherwise; the core and maximum sizes are
	 * equal.
	 */
	public static final int POOL_SIZE = Runtime.getRuntime().availableProcessors() > 1 ? 8 : 4;

	public int sequence;

	public PriorityExecutor() {
		super(POOL_SIZE, POOL_SIZE, 0, TimeUnit.MILLISECONDS,
				new PriorityBlockingQueue<>(), new ThreadFactory() {
			@Override
			public Thread newThread(@NonNull Runnable r) {
				return new PriorityThread(r);
			}
		});
	}

	@Override
	public Future<?> submit(Runnable task) {
		PriorityFuture<Void> future = new PriorityFuture<>(task, sequence++);
		execute(future);
		return future;
	}

	public static class PriorityThread extends Thread {
		public PriorityThread(Runnable target) {
			super(target);
		}

		@Override
		public void run() {
			// Each pool thread lowers itself to background priority before running its work.
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			super.run();
		}
	}

	public static final class PriorityFuture<T> extends FutureTask<T> implements Comparable<PriorityFuture<?>> {

		public int priority;

		public PriorityFuture(Runnable runnable, int priority) {
			super(runnable, null);
			this.priority = priority;
		}

		// Later submissions run first
		@Override
		public int compareTo(@NonNull PriorityFuture<?> o) {
			// The ordering matters only for tasks that wait while all threads are busy. For
			// example, this=3 and o=5 give 2, so 5 sorts ahead.
			return o.priority - this.priority;
		}
	}
}
