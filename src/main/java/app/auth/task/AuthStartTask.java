/*
 * Runs one auth start request on whichever thread executes it, with the request type fixed at 11.
 * It logs the listed permissions and then branches on the shared init status. Status 0 either
 * rejects a disabled account or hands off to the dispatcher. Any other status goes to the session
 * singleton. Any Exception becomes a 1014 failure callback.
 */
package app.auth.task;

import app.dispatch.LogUtils;
import app.state.AuthState;
import app.util.CommonUtils;
import app.util.ConfigReader;

public final class AuthStartTask implements Runnable {
    public final AuthSession session;
    /**
     * Request type passed to every log, dispatch and failure call from this task.
     */
    public final int         authType    = 11;
    public final long        timeoutMs;
    public final long        retryMs;
    public final long        startTimeMs;

    @Override
    public final void run() {
        AuthSession session_ = session;
        try {
            CommonUtils.logPermissions(session_.context,
                    new String[]{"android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE",
                            "android.permission.CHANGE_NETWORK_STATE", "android.permission.CHANGE_WIFI_STATE",
                            "android.permission.READ_PHONE_STATE"});

            LogUtils.info("ProcessShanYanLogger", "authStart processName", authType, "INIT_STATUS",
                    AuthState.initStatus.get());

            if (AuthState.initStatus.get() == 0) {
                // A stored "cl_jm_a6" flag of 1 disables the account
                if (1 == ConfigReader.getInt(session_.context, "cl_jm_a6", 0)) {
                    // Clearing the shared flag before reporting 1032 means later readers see the
                    // SDK as off; the network type fills the slot the token listeners use for the
                    // carrier name.
                    AuthState.sdkEnabled = false;
                    session_.listener.authFailed(1032, 1032, "禁用",
                            "Account Disabled", authType,
                            DeviceInfo.getInstance().getNetworkType(session_.context), timeoutMs, retryMs,
                            startTimeMs);
                } else {
                    // The dispatcher receives only timeout, retry and type; the start time is not
                    // forwarded on this path.
                    AuthDispatcher.getInstance().start(timeoutMs, retryMs, authType);
                }
            } else {
                // Goes through the singleton rather than the captured session, and does pass the
                // start time.
                AuthSession.getInstance().authStart(authType, timeoutMs, retryMs, startTimeMs);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("ExceptionShanYanTask", "authStart Exception", e);
            // The exception text becomes the detail, so the caller still gets a callback instead
            // of a silent failure.
            session_.listener.authFailed(1014, 1014, "异常",
                    "SDK Exception:authStart--Exception_e=" + e, authType,
                    DeviceInfo.getInstance().getNetworkType(session_.context), timeoutMs, retryMs,
                    startTimeMs);
        }
    }

    public AuthStartTask(AuthSession session_,
                         long timeoutMs,
                         long retryMs,
                         long startTimeMs) {
        super();
        this.session     = session_;
        this.timeoutMs   = timeoutMs;
        this.retryMs     = retryMs;
        this.startTimeMs = startTimeMs;
    }
}
