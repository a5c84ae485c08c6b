/*
 * Stand-in for the Shanyan one-key-login SDK's OneKeyLoginManager (com.chuanglan.shanyan_sdk),
 * which no registry serves. Sign-in stand-in: init reports success (1022), the phone-info
 * prefetch reports a masked number (1022), and loginAuth reports a token (1000) that the backend
 * stand-in accepts for login type 6. Results are posted on the main thread.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.LoginAuthListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public final class OneKeyLoginManager {
    static final int CODE_INIT_OK = 1022;
    static final int CODE_PHONE_INFO_OK = 1022;
    static final int CODE_TOKEN_OK = 1000;
    static final int CODE_NOT_INITIALIZED = 1003;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean debug;
    private volatile String appId;

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void init(Context context, String appId, final InitListener listener) {
        this.appId = appId;
        log("init appId=" + appId);
        final String result = json("message", "初始化成功");
        main.post(() -> listener.getInitStatus(CODE_INIT_OK, result));
    }

    /** Prefetch: a masked number with the carrier agreement, shaped as bean.PhoneInfo reads it. */
    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        final String result;
        final int code;
        if (appId == null) {
            code = CODE_NOT_INITIALIZED;
            result = json("message", "未初始化");
        } else {
            JSONObject o = new JSONObject();
            try {
                o.put("number", "138****0000");
                o.put("telecom", "CMCC");
                o.put("protocolName", "中国移动认证服务条款");
                o.put("protocolUrl", "https://wap.cmpassport.example/contract.html");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            code = CODE_PHONE_INFO_OK;
            result = o.toString();
        }
        log("getPhoneInfo " + code + " " + result);
        main.post(() -> listener.getPhoneInfoStatus(code, result));
    }

    /** Login step: {"token": "..."} as bean.TokenInfo reads it. */
    public void loginAuth(final LoginAuthListener listener) {
        final String result;
        final int code;
        if (appId == null) {
            code = CODE_NOT_INITIALIZED;
            result = json("message", "未初始化");
        } else {
            code = CODE_TOKEN_OK;
            result = json("token", "sy-" + UUID.randomUUID());
        }
        log("loginAuth " + code + " " + result);
        main.post(() -> listener.getLoginTokenStatus(code, result));
    }

    private void log(String msg) {
        if (debug) {
            Log.d("OneKeyLoginManager", msg);
        }
    }

    private static String json(String key, String value) {
        try {
            return new JSONObject().put(key, value).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
