/*
 * Receives the user-info response for the VIP screen. The body is decrypted with AES, parsed into
 * UserData, stored and saved through UserManager, and then a follow-up action is posted to the
 * main thread. An empty body, empty plaintext, missing data or a failed request finishes the
 * activity.
 */
package app.listeners;

import android.text.TextUtils;

import com.cyneria.aivoice.VipActivity;
import com.cyneria.aivoice.api.PostCallback;
import com.cyneria.aivoice.api.data.ResponseData;
import com.cyneria.aivoice.api.data.user.UserData;
import com.cyneria.aivoice.api.encrypt.AesUtils;
import com.cyneria.aivoice.api.encrypt.AesConstant;
import com.cyneria.aivoice.manager.UserManager;

import app.dispatch.LogUtils;
import app.download2.JsonUtils;
import app.delay.DelayedAction;
import app.thread.MainThreadPoster;

public final class UserInfoCallback implements PostCallback {
    public final VipActivity activity;
    public UserInfoCallback(VipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(okhttp3.Response response) {
        // A response without a body closes the VIP screen right away.
        if (response.body() == null) {
            activity.finish();
            return;
        }

        try {
            // The response's code string is decrypted with the shared AES key and IV before
            // parsing.
            String jsonStr = AesUtils.decrypt(ResponseData.getCodeString(response), AesConstant.AES_KEY, AesConstant.AES_IV);
            if (TextUtils.isEmpty(jsonStr)) {
                activity.finish();
                return;
            }

            UserData userData = JsonUtils.fromJson(jsonStr, UserData.class);
            // Both the wrapper and its data must be present, since user_info is read from the
            // data.
            if (userData == null || userData.getData() == null) {
                activity.finish();
                return;
            }

            // The info is set before saving, so saveLoginInfo stores the new values.
            UserManager.getInstance().setUserInfo(userData.getData().user_info);
            UserManager.getInstance().saveLoginInfo();

            // DelayedAction 13 receives this callback and runs on the main thread.
            MainThreadPoster.post(new DelayedAction(13, this));

        } catch (Exception e) {
            // A decryption or parse exception is only logged here, and the activity stays open,
            // unlike the empty-result checks above.
            LogUtils.error("initTemplateData", "decrpt failed: ", e);
        }
    }

    @Override
    public final void onFailed(String msg) {
        // Any request failure closes the VIP screen.
        activity.finish();
    }
}
