/*
 * Receives the SDK initialization result through InitListener and only logs the code and message.
 */
package app.download2;

import android.util.Log;

import com.chuanglan.shanyan_sdk.listener.InitListener;

public final class InitLogListener implements InitListener {
    @Override
    public void getInitStatus(int code, String result) {
        Log.i("TAG", "getInitStatus: 闪验初始化结果  code=" + code + "msg=" + result);
    }
}
