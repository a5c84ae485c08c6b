/*
 * Parses the JSON string a telecom carrier SDK returns for a token request and turns it into a
 * session callback. Success needs result 0 plus a data object whose accessCode and gwAuth are both
 * non-empty. That pair, with the stored key, timing and sequence values, goes to
 * AuthSession.onTokenReceived. Every other outcome calls authFailed with the carrier name where
 * AuthStartTask passes a network type.
 */
package app.auth.task;

import app.dispatch.LogUtils;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class CtccTokenListener implements ResultListener {
    public final AuthSession session;
    /**
     * Fixed carrier label sent with every success and failure callback.
     */
    public final String      carrier = "CTCC";
    public final String      key;
    public final long        timeoutMs;
    public final long        startTimeMs;
    public final long        seqId;
    public final int         requestCode;

    @Override
    public final void onResult(String str) {
        long seq = seqId;
        long startTime = startTimeMs;
        long timeout = timeoutMs;
        String carrier_ = carrier;
        int requestCode0 = requestCode;
        AuthSession session_ = session;
        try {
            if (!TextUtils.isEmpty(str)) {
                JSONObject json = new JSONObject(str);
                int result = json.optInt("result");
                String msg = json.optString("msg");
                // Only result 0 is examined further; for example result 0 with an empty gwAuth
                // still falls through to the 2003 failure, reporting 0 as the carrier code.
                if (result == 0) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        String accessCode = data.optString("accessCode");
                        String gwAuth = data.optString("gwAuth");
                        if (!TextUtils.isEmpty(accessCode) && !TextUtils.isEmpty(gwAuth)) {
                            AuthSession.onTokenReceived(session_, carrier_, accessCode, gwAuth, key, timeout,
                                    startTime, seq);
                            // Returning here keeps the failure call below from also firing.
                            return;
                        }
                    }
                }
                // Covers nonzero result, missing data and either code being empty; the second
                // argument is the carrier's own result and its msg becomes the detail.
                session_.listener.authFailed(2003, result, "获取token失败", msg, requestCode0,
                        carrier_, timeout,
                        startTime, seq);
            } else {
                // Null or empty input carries no carrier code, so 2003 fills both code slots.
                session_.listener.authFailed(2003, 2003, "获取token失败",
                        "auth token faileds isEmpty", requestCode0, carrier_, timeout,
                        startTime, seq);
            }
        } catch (JSONException e) {
            // Only malformed JSON is caught here; other runtime exceptions, including any thrown
            // from the callbacks, propagate to whoever called onResult.
            e.printStackTrace();
            LogUtils.error("ExceptionShanYanTask", "mCTCCAuth Exception", e);
            session_.listener.authFailed(1014, 1014, "异常",
                    "SDK ExceptionmCTCCAuth--Exception_e=" + e, requestCode0, carrier_,
                    timeout, startTime, seq);
        }
    }

    public CtccTokenListener(AuthSession session_,
                             String key,
                             long timeoutMs,
                             long startTimeMs,
                             long seqId,
                             int requestCode) {
        super();
        this.session     = session_;
        this.key         = key;
        this.timeoutMs   = timeoutMs;
        this.startTimeMs = startTimeMs;
        this.seqId       = seqId;
        this.requestCode = requestCode;
    }
}
