/*
 * Receives the SDK phone-info prefetch result and logs it. The callback gets a PhoneInfo parsed
 * with Gson only for code 1022 and null for every other code, so it must accept null.
 */
package app.download2;

import android.util.Log;

import app.listeners.ActivityCallbackAdapter;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.google.gson.Gson;
import com.cyneria.aivoice.bean.PhoneInfo;

public final class PhoneInfoListener implements GetPhoneInfoListener {
    public final com.blankj.utilcode.util.Utils.Consumer callback;

    public PhoneInfoListener(ActivityCallbackAdapter callback) {
        this.callback = callback;
    }

    @Override
    public void getPhoneInfoStatus(int code, String result) {
        Log.i("TAG", "getInitStatus: 闪验预取号  code=" + code + "msg=" + result);
        PhoneInfo phoneInfo = null;
        if (code == 1022) {
            phoneInfo = new Gson().fromJson(result, PhoneInfo.class);
        }
        callback.accept(phoneInfo);
    }
}
