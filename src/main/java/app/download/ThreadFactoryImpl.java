/*
 * ThreadFactory that creates a plain new Thread for each Runnable, with no name or priority set.
 */
package app.download;

import java.util.concurrent.ThreadFactory;

public final class ThreadFactoryImpl implements ThreadFactory {

    public ThreadFactoryImpl() {
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r);
    }

}
