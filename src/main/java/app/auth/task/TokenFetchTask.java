/*
 * Chooses how to obtain a login token from the device's operator type. It first schedules a
 * timeout through TimeoutScheduler. It then hands the request to AuthController.startGetToken, to
 * LoginController, or to controller.requestToken for a cached mode, depending on the operator and
 * on config values. Any exception is reported through the callback with code 1014, and
 * AuthState.pending is reset to 0 on every exit.
 */
package app.auth.task;

import android.content.Context;
import app.dispatch.LogUtils;
import app.net.NetworkChecker;
import app.state.AuthState;
import android.text.TextUtils;
import app.util.ConfigReader;
import app.util.TimeoutScheduler;

public final class TokenFetchTask implements Runnable {
  public final AuthController controller;
  public final long deadline;
  public final long startTime;
  public final long timeout;
  /**
   * Fixed at 4 and passed unchanged to both LoginController calls.
   */
  public final int retryCount;

  public TokenFetchTask(AuthController controller, long timeout, long startTime, long deadline) {
    this.controller = controller;
    this.timeout = timeout;
    this.startTime = startTime;
    this.deadline = deadline;
    this.retryCount = 4;
  }

  @Override // java.lang.Runnable
  public final void run() {
    long deadline = this.deadline;
    long startTime = this.startTime;
    long timeout = this.timeout;
    AuthController controller = this.controller;
    try {
      Context context = controller.context;
      String operator = DeviceInfo.getInstance().getOperatorType(context);
      // Scaled by 1000 before scheduling, so the default 4 becomes 4000.
      int delay = ConfigReader.getInt(controller.context, "cl_jm_e8", 4);
      TimeoutScheduler.schedule(1000L * delay, this.timeout, this.startTime, this.timeout, controller.callback, operator);
      LogUtils.info("ProcessShanYanLogger", "startGetToken operator", operator, "delay", Integer.valueOf(delay));
      // The "CMCC" operator skips every check below and goes straight to startGetToken at the end.
      if (!"CMCC".equals(operator)) {
        int directMode;
        int directEnabled;
        if ("CTCC".equals(operator)) {
          directMode = ConfigReader.getInt(controller.context, "cl_jm_d6", 0);
          directEnabled = ConfigReader.getInt(controller.context, "cl_jm_e5", 1);
        } else if (!"CUCC".equals(operator)) {
          directMode = 0;
          directEnabled = 1;
        } else {
          // For "CUCC", LoginController gets the first attempt, and a true result ends this task.
          if (LoginController.getInstance().tryOperator(this.retryCount, this.timeout, this.startTime, this.deadline, operator)) {
            return;
          }
          directMode = ConfigReader.getInt(controller.context, "cl_jm_d5", 0);
          directEnabled = ConfigReader.getInt(controller.context, "cl_jm_e4", 1);
        }
        // Only directMode 1 with a nonzero directEnabled falls through to startGetToken. For
        // example, "CTCC" with values 1 and 1 goes direct, while 1 and 0 does not.
        if (directMode != 1 || directEnabled == 0) {
          int count = AuthState.counter.get();
          boolean available = NetworkChecker.getInstance().isAvailable(controller.context);
          LogUtils.info("ProcessShanYanLogger", "startGetToken status", Integer.valueOf(count), Boolean.valueOf(available));
          String cached = ConfigReader.getString(controller.context, "cl_jm_f7", "");
          // The cached path needs all three conditions: a nonzero counter, an available network
          // and a non-empty stored string. Otherwise LoginController.login takes over.
          if (count != 0 && available && !TextUtils.isEmpty(cached)) {
            this.controller.requestToken(AuthState.mode, this.timeout, this.startTime, this.deadline);
            return;
          }
          LoginController.getInstance().login(this.timeout, operator, this.startTime, this.retryCount);
          return;
        }
      }
      controller.startGetToken(operator, timeout, startTime, deadline);
    } catch (Exception e) {
      e.printStackTrace();
      LogUtils.error("ExceptionShanYanTask", "startGetToken Exception", e);
      controller.callback.getTokenFailed(1014, 1014, "异常", "SDK ExceptionstartGetToken--Exception_e=" + e, "Unknown_Operator", this.timeout, this.startTime, this.deadline);
    } finally {
      // Runs after the early returns as well as after a caught exception.
      AuthState.pending.set(0);
    }
  }
}
