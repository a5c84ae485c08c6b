/*
 * Schedules a TimeoutTask to run after the given number of milliseconds on a shared single-thread
 * executor, and builds a new executor if it is null or shut down.
 */
package app.util;

import app.auth.callback.TokenCallbackWrapper;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

//超时定时调用类

public final class TimeoutScheduler {
    public static ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);

    public static void scheduleTimeout(long timeout, long sendTime, long deadline, long sequence, TokenCallbackWrapper tokenCallbackWrapper, String requestId) {
        if (scheduler == null || scheduler.isShutdown()) {
            scheduler = new ScheduledThreadPoolExecutor(1);
        }
        // Only timeout sets the delay; the other arguments are passed on to the task for its
        // failure report.
        scheduler.schedule(new TimeoutTask(timeout, sendTime, deadline, sequence, tokenCallbackWrapper, requestId), timeout, TimeUnit.MILLISECONDS);
    }
}
