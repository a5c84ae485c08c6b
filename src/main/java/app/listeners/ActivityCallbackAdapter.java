/*
 * Routes three unrelated callbacks to one BaseActivity: a trimmed audio path, a looked-up
 * PhoneInfo, and an activity result carrying a picked URI. Each method casts the stored activity
 * to a different subclass (AudioResultActivity, LoginActivity, ReportActivity). An instance must
 * therefore be registered only for the callback that matches its activity, and any other pairing
 * throws ClassCastException.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.BaseActivity;
import com.cyneria.aivoice.LoginActivity;
import com.cyneria.aivoice.ReportActivity;
import com.cyneria.aivoice.WebLinkSpan;
import com.cyneria.aivoice.bean.PhoneInfo;

import app.task.DispatchRunnable;
import com.blankj.utilcode.util.SpanUtils;
import app.thread.MainThreadPoster;
import ui.dialog.AudioTrimView;

public final class ActivityCallbackAdapter
        implements AudioTrimView.TrimCallback, com.blankj.utilcode.util.Utils.Consumer, ActivityResultCallback {

    public final BaseActivity activity;

    public ActivityCallbackAdapter(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onTrimmed(String audioPath) {
        AudioResultActivity audioResultActivity = (AudioResultActivity) this.activity;
        // Hands the trimmed file path to the activity by posting to the main thread, rather than
        // touching the activity from inside the trim callback.
        MainThreadPoster.post(new DispatchRunnable(7, audioResultActivity, audioPath));
    }

    @Override
    public void accept(Object value) {
        LoginActivity _this = (LoginActivity) this.activity;
        PhoneInfo phoneInfo = (PhoneInfo) value;
        String text;
        // A null value shows the in-progress placeholder. Otherwise the agreement link is appended
        // and the number is shown.
        if (phoneInfo == null) {
            text = "正在识别中...";
            _this.binding.phoneText.setText(text);
        } else {
            String protocolName = phoneInfo.getProtocolName();
            LoginActivity.AgreementInfo agreement = new LoginActivity.AgreementInfo(
                    protocolName,
                    phoneInfo.getProtocolUrl()
            );
            SpanUtils link = _this.getAgreementBuilder();
            link.append("\n");
            link.append("和");
            link.append(protocolName);
            link.setClickSpan(new WebLinkSpan(_this, agreement));
            link.create();
            // The number always gets a fixed +86 prefix, so "12345" is shown as "+86 12345".
            text = String.format("+86 %s", phoneInfo.getNumber());
            _this.binding.phoneText.setText(text);
        }
    }

    @Override
    public void onActivityResult(Object result) {
        ReportActivity _this = (ReportActivity) this.activity;
        ActivityResult activityResult = (ActivityResult) result;
        // -1 is Activity.RESULT_OK. Cancelled picks and results without a URI are ignored.
        if (activityResult.getResultCode() == -1) {
            Intent data = activityResult.getData();
            if (data != null && data.getData() != null) {
                Uri imageUri = data.getData();
                _this.imageAdapter.addImage(imageUri);
            }
        }
    }
}
