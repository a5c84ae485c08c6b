/*
 * Provides a lazily created, shared executor through getExecutor, guarded by double-checked
 * locking on ThreadPools.class and a volatile field.
 */
package app.download;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {
    public static final TaskQueue sharedHelper = new TaskQueue();

    public static volatile ThreadPoolExecutor executor;

    public static volatile ThreadPoolExecutor secondExecutor;

    public static volatile ThreadPoolExecutor thirdExecutor;

    public static Executor getExecutor() {
        // Once the pool exists, this path reads the volatile field without taking the lock.
        if (null != executor) {
            return executor;
        }

        synchronized (ThreadPools.class) {
            if (null == executor) {
                ThreadPoolExecutor poolExecutor =
                        new ThreadPoolExecutor(4,4, 30,
                                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), new ThreadFactory() {
                            @Override
                            public Thread newThread(Runnable r) {
                                return new Thread(r);
                            }
                        });

                // Core and maximum are both 4 with an unbounded queue, so at most four tasks run
                // at once; idle core threads may end after 30 ms.
                poolExecutor.allowCoreThreadTimeOut(true);
                executor = poolExecutor;
            }
        }

        return executor;
    }

}
