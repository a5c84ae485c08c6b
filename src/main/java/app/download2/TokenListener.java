/*
 * Receives the SDK login-token result and logs it. For code 1000 the callback gets the token
 * parsed from TokenInfo JSON with Gson; for any other code it gets an empty string, not null.
 */
package app.download2;

import android.util.Log;

import app.dispatch.MultiActionHandler;

import com.chuanglan.shanyan_sdk.listener.LoginAuthListener;
import com.google.gson.Gson;
import com.cyneria.aivoice.bean.TokenInfo;

public final class TokenListener implements LoginAuthListener {
    public final com.blankj.utilcode.util.Utils.Consumer callback;

    public TokenListener(MultiActionHandler callback) {
        this.callback = callback;
    }

    @Override
    public void getLoginTokenStatus(int code, String result) {
        Log.i("TAG", "getInitStatus: 闪验获取token  code=" + code + "msg=" + result);
        String token = code == 1000 ? new Gson().fromJson(result, TokenInfo.class).getToken() : "";
        callback.accept(token);
    }
}
