/*
 * Runs once the scheduled delay has passed and reports a timeout failure through the callback it
 * was built with, passing along the request's id, send time, deadline and sequence unchanged.
 */
package app.util;

import app.auth.callback.TokenCallbackWrapper;
import com.chuanglan.shanyan_sdk.listener.LoginAuthCallbacks;

public final class TimeoutTask implements Runnable {
    public final long deadline;
    public final LoginAuthCallbacks loginAuthCallbacks;
    public final String requestId;
    public final long sendTime;
    public final long sequence;
    public final long timeout;

    public TimeoutTask(long timeout, long sendTime, long deadline, long sequence, TokenCallbackWrapper tokenCallbackWrapper, String requestId) {
        // The wrapper is stored through its LoginAuthCallbacks type, so TokenCallbackWrapper has
        // to implement that interface.
        this.loginAuthCallbacks = tokenCallbackWrapper;
        this.timeout = timeout;
        this.requestId = requestId;
        this.sendTime = sendTime;
        this.deadline = deadline;
        this.sequence = sequence;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The configured timeout is appended to the message, so a timeout of 3000 gives "Request
        // time exceeds3000".
        this.loginAuthCallbacks.getTokenFailed(1023, 0, "超时", "Request time exceeds" + this.timeout, this.requestId, this.sendTime, this.deadline, this.sequence);
    }
}
