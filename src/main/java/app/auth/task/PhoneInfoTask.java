/*
 * Runs one phone-info request for a LoginController. It first logs the state of five network and
 * phone permissions. It then schedules a DelayedLoginTask on a shared one-thread scheduler, using
 * the configured delay and this task's id, times and device key. What happens next depends on
 * AuthState.initStatus: at zero it either reports a disabled account or hands off to the
 * AuthDispatcher singleton, and otherwise it calls controller.retryPhoneInfo. Any exception is
 * reported to the controller's callback as failure 1014.
 */
package app.auth.task;

import android.content.Context;

import app.callback.PhoneInfoCallback;
import app.dispatch.LogUtils;
import app.state.AuthState;
import app.util.CommonUtils;
import app.util.ConfigReader;
import app.util.DelayedLoginTask;
import app.util.ThreadPools;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class PhoneInfoTask implements Runnable {
    public final LoginController controller;
    public final int taskId;
    public final long timeout;
    public final long retryTime;
    public final long deadline;
    public final String token;

    @Override
    public final void run() {
        LoginController controller = this.controller;
        try {
            CommonUtils.logPermissions(controller.context, new String[]{"android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE", "android.permission.CHANGE_NETWORK_STATE", "android.permission.CHANGE_WIFI_STATE", "android.permission.READ_PHONE_STATE"});
            // The value is read in seconds and defaults to 4, so the default delay becomes 4 *
            // 1000 = 4000 ms.
            int mobileDelayTime = ConfigReader.readInt(controller.context, "cl_jm_e7", 4);
            DeviceInfo deviceInfo = DeviceInfo.getInstance();
            Context context = controller.context;
            deviceInfo.getClass();
            String deviceKey = DeviceInfo.getDeviceKey(context);
            long delay = mobileDelayTime * 1000L;
            int i = this.taskId;
            PhoneInfoCallback callback = controller.callback;
            long timeout = this.timeout;
            long retryTime = this.retryTime;
            long deadline = this.deadline;

            // The scheduler is created lazily with one thread, so delayed tasks from every
            // PhoneInfoTask run one after another on that single thread.
            if (ThreadPools.executor == null || ThreadPools.executor.isShutdown()) {
                ThreadPools.executor = new ScheduledThreadPoolExecutor(1);
            }
            // The same delay is passed both into the task and as the schedule delay. The task
            // stays scheduled whichever branch below runs, including the disabled and exception
            // paths.
            ThreadPools.executor.schedule(new DelayedLoginTask(i, delay, timeout, retryTime, deadline, callback, deviceKey), delay, TimeUnit.MILLISECONDS);

            LogUtils.info("ProcessShanYanLogger", new Object[]{"getPhoneInfoMethod delay", Integer.valueOf(mobileDelayTime), "INIT_STATUS", Integer.valueOf(AuthState.initStatus.get())});

            if (AuthState.initStatus.get() == 0) {
                // When this config flag equals 1, the global accountEnabled is cleared and failure
                // 1032 is reported, and nothing is dispatched.
                if (1 == ConfigReader.readInt(controller.context, "cl_jm_a6", 0)) {
                    AuthState.accountEnabled = false;
                    PhoneInfoCallback phoneInfoCallback2 = controller.callback;
                    int taskId = this.taskId;
                    DeviceInfo deviceInfo1 = DeviceInfo.getInstance();
                    Context context2 = controller.context;
                    deviceInfo1.getClass();
                    phoneInfoCallback2.getPhoneInfoFailed(1032, 1032, "禁用", "Account Disabled", taskId, DeviceInfo.getDeviceKey(context2), this.timeout, this.retryTime, this.deadline);
                } else {
                    final AuthDispatcher dispatcher = AuthDispatcher.getInstance();
                    final int taskId = this.taskId;
                    // Only timeout, retryTime and taskId reach the dispatcher, so deadline and
                    // token are not passed on this path.
                    dispatcher.dispatch(this.timeout, this.retryTime, taskId);
                }
            } else {
                // Any initStatus other than 0 takes this path, the only one that uses token.
                LoginController controller1 = this.controller;
                int taskId1 = this.taskId;
                String token = this.token;
                controller1.retryPhoneInfo(taskId1, this.timeout, this.retryTime, this.deadline, token);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("ExceptionShanYanTask", "getPhoneInfoMethod Exception", e);
            PhoneInfoCallback phoneInfoCallback2 = controller.callback;
            String str = "SDK ExceptiongetPhoneInfoMethod--Exception_e=" + e;
            int taskId = this.taskId;
            DeviceInfo deviceInfo1 = DeviceInfo.getInstance();
            Context context2 = controller.context;
            deviceInfo1.getClass();
            phoneInfoCallback2.getPhoneInfoFailed(1014, 1014, "异常", str, taskId, DeviceInfo.getDeviceKey(context2), this.timeout, this.retryTime, this.deadline);
        }
    }

    public PhoneInfoTask(LoginController controller, int taskId, long timeout, long retryTime, long deadline, String token) {
        this.controller = controller;
        this.taskId = taskId;
        this.timeout = timeout;
        this.retryTime = retryTime;
        this.deadline = deadline;
        this.token = token;
    }
}
