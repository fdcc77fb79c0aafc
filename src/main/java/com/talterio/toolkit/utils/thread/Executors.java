/*
 * Provides one process-wide thread pool, created lazily through a holder class the first time get
 * is called.
 */
package com.talterio.toolkit.utils.thread;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class Executors {

    public static final class ExecutorsHolder {
        public static final ThreadPoolExecutor executor = new SdkExecutor("mini");
    }

    public static final class SdkExecutor extends ThreadPoolExecutor {

        public SdkExecutor(final String namePrefix) {
            // Core size zero plus a SynchronousQueue means each task goes to an idle thread or
            // starts a new one, with no queueing and no thread limit; idle threads exit after five
            // seconds.
            super(0, Integer.MAX_VALUE, 5L, TimeUnit.SECONDS, new SynchronousQueue<>(),
                    new ThreadFactory() {
                        public final AtomicInteger threadNumber = new AtomicInteger(1);

                        @Override
                        public Thread newThread(Runnable r) {
                            // Numbering starts at 1 per executor, so this pool names its threads
                            // "mini # 1", "mini # 2" and so on.
                            String threadName = String.format("%s # %d", namePrefix, threadNumber.getAndIncrement());
                            return new Thread(r, threadName);
                        }
                    });
        }

    }

    public static void destroy() {
    }

    public static ThreadPoolExecutor get() {
        return ExecutorsHolder.executor;
    }
}
