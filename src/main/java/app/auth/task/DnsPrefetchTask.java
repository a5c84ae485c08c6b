/*
 * Starts a background DNS resolution and then runs the dispatcher's flow on the current thread.
 * The resolution work goes to the dispatcher's shared executor, which is recreated first if it is
 * missing or shut down. The calling thread's priority is then raised to -20, the most favourable
 * Android value. Only after that does the flow continue through dispatch with the stored times and
 * id 1.
 */
package app.auth.task;

import app.dispatch.LogUtils;
import app.util.DnsResolveCallable;
import app.util.DnsResolveTask;

import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DnsPrefetchTask implements Runnable {
    public final AuthDispatcher manager;
    public final long startTime;
    public final long endTime;

    @Override
    public final void run() {
        if (manager.executor == null || manager.executor.isShutdown()) {
            // The executor has 8 core threads and an unbounded deque. With an unbounded queue a
            // ThreadPoolExecutor queues work rather than adding threads, so it stays at 8 threads.
            this.manager.executor = new ThreadPoolExecutor(8, Integer.MAX_VALUE, 120, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
        }
        DnsResolveTask resolveTask = new DnsResolveTask();
        FutureTask<?> task;
        try {
            task = new FutureTask<>(new DnsResolveCallable(resolveTask));
        } catch (Exception e) {
            LogUtils.error("PreFetchDnsShanYanTask", "preFetchDns Exception", e);
            task = null;
        }
        manager.executor.execute(task);
        android.os.Process.setThreadPriority(-20);
        // The two stored times go in as dispatch's first two arguments, and the literal 1 fills
        // the slot that PhoneInfoTask fills with its task id.
        this.manager.dispatch(startTime, endTime, 1);
    }

    public DnsPrefetchTask(AuthDispatcher dispatcher, long startTime, long endTime) {
        this.manager = dispatcher;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
