/*
 * Parses the JSON string a unicom carrier SDK returns for a token request and turns it into a
 * session callback. Success means resultCode 100 and a resultData object with a non-empty
 * accessCode. That code goes to AuthSession.onTokenReceived with an empty string as the gateway
 * auth. Any other response, empty input or thrown exception becomes an authFailed call tagged with
 * the carrier name.
 */
package app.auth.task;

import app.dispatch.LogUtils;
import android.text.TextUtils;

import com.unicom.online.account.shield.ResultListener;

import org.json.JSONObject;

public final class CuccTokenListener implements ResultListener {
    public final AuthSession session;
    public final String      carrier = "CUCC";
    public final String      key;
    public final long        timeoutMs;
    public final long        startTimeMs;
    public final long        seqId;
    public final int         requestCode;

    @Override
    public final void onResult(String str) {
        long seq = seqId;
        long timeout = timeoutMs;
        long startTime = startTimeMs;
        int requestCode0 = requestCode;
        AuthSession session_ = session;
        try {
            if (!TextUtils.isEmpty(str)) {
                JSONObject json = new JSONObject(str);
                int resultCode = json.optInt("resultCode");
                String resultMsg = json.optString("resultMsg");
                JSONObject resultData = json.optJSONObject("resultData");
                JSONObject seqJson = json.optJSONObject("seq");
                // Example: resultCode 100 with no resultData fails here and reports 100 as the
                // carrier code; the null resultData is only concatenated into text on this path,
                // never dereferenced.
                if (100 != resultCode || resultData == null
                        || TextUtils.isEmpty(resultData.optString("accessCode"))) {
                    // The detail string bundles the response's message, data and seq object for
                    // diagnosis.
                    String detail = "resultMsg" + resultMsg + "resultData:" + resultData
                            + "msg:" + resultData + "seq:" + seqJson;
                    session_.listener.authFailed(2003, resultCode, "获取token失败", detail, requestCode0, carrier,
                            timeout, startTime, seq);
                    return;
                }
                String accessCode = resultData.optString("accessCode");
                // The key is the constructor's str argument, stored unchanged.
                AuthSession.onTokenReceived(session_, carrier, accessCode, "", key, timeout, startTime,
                        seq);
                return;
            }
            // Reached only for null or empty input, so 2003 fills both code slots.
            session_.listener.authFailed(2003, 2003, "获取token失败", "auth token faileds isEmpty", requestCode0,
                    carrier, timeout, startTime, seq);
        } catch (Exception e) {
            // Catches any Exception, including parse errors and exceptions thrown by the callbacks
            // inside the try, and reports 1014.
            e.printStackTrace();
            LogUtils.error("ExceptionShanYanTask", "mCUCCAuth Exception", e);
            session_.listener.authFailed(1014, 1014, "异常",
                    "SDK ExceptionmCUCCAuth--Exception_e=" + e, requestCode0, carrier,
                    timeout, startTime, seq);
        }
    }

    public CuccTokenListener(AuthSession session_,
                             String str,
                             long timeoutMs,
                             long startTimeMs,
                             long seqId,
                             int requestCode) {
        super();
        this.session     = session_;
        this.key         = str;
        this.timeoutMs   = timeoutMs;
        this.startTimeMs = startTimeMs;
        this.seqId       = seqId;
        this.requestCode = requestCode;
    }
}
