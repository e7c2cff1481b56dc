/*
 * Runs background work on two fixed pools of daemon threads: four general ones and three for
 * network. Each task is wrapped with its priority and a sequence number for its pool. The pool's
 * priority queue orders waiting tasks by priority, then by that number, so tasks of equal priority
 * start first in, first out. Idle threads, core ones included, end after 30 seconds.
 */
package com.solnevik.util;

import com.solnevik.util.executor.Priority;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Background thread pools. Queued tasks start by priority, then in submission order.
 */
public class ExecutorUtil {
    public static final PriorityExecutor executor = new PriorityExecutor("executor", 4);
    public static final PriorityExecutor network = new PriorityExecutor("network", 3);

    public static class PriorityExecutor {
        private final ThreadPoolExecutor pool;
        private final AtomicLong sequence = new AtomicLong();

        PriorityExecutor(final String name, int threads) {
            // Core and maximum are the same size, so the pool makes threads up to that count
            // before it queues anything; only tasks that wait are ordered by priority.
            pool = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                    new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
                private final AtomicLong count = new AtomicLong();

                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                }
            });
            pool.allowCoreThreadTimeOut(true);
        }

        public void execute(Runnable task) {
            execute(task, Priority.NORMAL);
        }

        public void execute(Runnable task, Priority priority) {
            // A null priority counts as NORMAL; the sequence hands out 0, 1, 2 and so on, one
            // number per submission.
            pool.execute(new Task(task, priority == null ? Priority.NORMAL : priority, sequence.getAndIncrement()));
        }
    }

    private static class Task implements Runnable, Comparable<Task> {
        final Runnable runnable;
        final Priority priority;
        final long order;

        Task(Runnable runnable, Priority priority, long order) {
            this.runnable = runnable;
            this.priority = priority;
            this.order = order;
        }

        @Override
        public void run() {
            runnable.run();
        }

        @Override
        public int compareTo(Task other) {
            int c = priority.compareTo(other.priority);
            // Equal priorities fall back to submission order: tasks numbered 3 and 5 give -1, so
            // task 3 runs first.
            return c != 0 ? c : (order < other.order ? -1 : (order == other.order ? 0 : 1));
        }
    }
}
