/*
 * Handles the network result of one auth request for an AuthSession2, passing a successful JSON
 * reply to the session or, when needRetry is set, sending it down its fallback path. A transport
 * failure is retried once per session through the shared retried flag; after that, needRetry
 * decides whether fallback runs.
 */
package app.auth.task;

import app.data.DataBuffer;
import app.http.ResultCallback;
import app.dispatch.LogUtils;
import app.download2.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseCallback extends ResultCallback {
  public final boolean needRetry;
  public final String requestKey;
  public final JSONObject requestParams;
  public final AuthSession2 session;

  public ResponseCallback(AuthSession2 session, String key, JSONObject params, boolean needRetry) {
    super(1);
    this.session = session;
    this.needRetry = needRetry;
    this.requestParams = params;
    this.requestKey = key;
  }

  @Override
  public final void onSuccess(String response) {
    boolean shouldRetry = needRetry;
    AuthSession2 currentSession = session;
    try {
      LogUtils.debug("NetworkShanYanLogger", "onSuccess", response);
      // Non-JSON text never reaches the parser and counts as a failed reply.
      if (!StringUtils.isJson(response)) {
        if (shouldRetry) {
          AuthSession2.fallback(currentSession);
          return;
        }
        return;
      }
      JSONObject jsonResponse = new JSONObject(response);
      // "r1" == 0 marks a successful response
      int errorCode = jsonResponse.optInt("r1");
      // optInt yields 0 when "r1" is missing or not numeric, so such a reply is also handled as a
      // success.
      if (errorCode == 0) {
        if (shouldRetry) {
          DataBuffer buffer = currentSession.dataBuffer;
          buffer.flush(buffer.data);
          // Each success uses up one retry: remainingRetries 2 becomes 1 and requestNext fires,
          // while 1 becomes 0 and no further request starts.
          currentSession.remainingRetries--;
          if (currentSession.remainingRetries > 0) {
            currentSession.requestNext();
          }
        }
        // Runs for every successful reply, whether or not needRetry is set.
        AuthSession2.handleResult(currentSession, jsonResponse);
        return;
      }
      if (shouldRetry) {
        AuthSession2.fallback(currentSession);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      if (shouldRetry) {
        AuthSession2.fallback(currentSession);
      }
    }
  }

  @Override
  public final void onFailure(String message, String detail) {
    try {
      LogUtils.debug("NetworkShanYanLogger", "onFailure", message, detail);
      AuthSession2 currentSession = session;
      // retried is stored on the session, so a failure in any callback of that session uses up the
      // single retry.
      boolean isFallback = currentSession.retried;
      boolean shouldRetry = needRetry;
      // the first failure triggers one more attempt of the same request
      if (!isFallback) {
        currentSession.retried = true;
        currentSession.retry(requestParams, requestKey, shouldRetry);
      } else if (shouldRetry) {
        AuthSession2.fallback(currentSession);
      }
    } catch (Exception e) {
      // Exceptions from retry or fallback are only printed and are not passed on to the caller.
      e.printStackTrace();
    }
  }
}
