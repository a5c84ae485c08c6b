/*
 * Wraps a TaskRunner.Callback as a Runnable whose run calls execute and then finish; an exception
 * from execute skips finish.
 */
package concurrent.exec;

public final class CallbackRunnable implements Runnable {
    public final TaskRunner.Callback callback;

    public CallbackRunnable(TaskRunner.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.execute();
        callback.finish();
    }
}
