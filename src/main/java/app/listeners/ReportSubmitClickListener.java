package app.listeners;

import android.text.TextUtils;
import android.view.View;

import com.cyneria.aivoice.ReportActivity;

import app.download2.ToastUtils2;

/**
 * Submit of the feedback form: the text is required; the form then closes with a thank-you.
 */
public final class ReportSubmitClickListener implements View.OnClickListener {
    public final ReportActivity activity;

    public ReportSubmitClickListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (TextUtils.isEmpty(activity.binding.etContent.getText().toString().trim())) {
            ToastUtils2.show2("请填写反馈内容");
            return;
        }
        ToastUtils2.show2("提交成功，感谢您的反馈");
        activity.finish();
    }
}
