/*
 * Builds thread pools whose threads are named from the given prefix and a counter starting at 1,
 * e.g. "install-1", "install-2".
 */
package com.jalrevio.runtime.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ESExecutors {

    public static ThreadPoolExecutor createExecutor(final String threadName, int corePoolSize, int maxPoolSize) {
        // Idle threads above corePoolSize end after 10 seconds; with this unbounded queue, new
        // tasks wait in the queue instead of starting threads beyond corePoolSize.
        return new ThreadPoolExecutor(corePoolSize, maxPoolSize, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {

            public final AtomicInteger counter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                String name = String.format("%s-%d", threadName, counter.getAndIncrement());
                return new Thread(runnable, name);
            }
        });
    }
}
