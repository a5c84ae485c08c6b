package app.task;

import com.cyneria.aivoice.AliAudioTextActivity;
import com.cyneria.aivoice.bean.TextFunItem;

import app.download2.ToastUtils2;

/**
 * Runs one main-thread job picked by code once a transcript has been read; target must be the
 * type that case casts to, or run() throws ClassCastException.
 */
public final class ParaformerResultLoader implements Runnable {
    public final int code;
    public final Object target;
    public final boolean success;

    public ParaformerResultLoader(int code, Object target, boolean success) {
        this.code = code;
        this.target = target;
        this.success = success;
    }

    @Override
    public final void run() {
        switch (code) {
            case 1: {
                // The transcript JSON was read by DispatchRunnable2 case 3: the page shows its
                // first tab, or closes when there was nothing to read.
                AliAudioTextActivity activity = (AliAudioTextActivity) target;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    break;
                }
                if (!success) {
                    ToastUtils2.show2("获取结果失败");
                    activity.finish();
                    break;
                }
                activity.binding.fileNameText.setText(activity.getFileName());
                activity.showFunction(TextFunItem.buildTextFunItems().get(0));
                break;
            }
            default:
                break;
        }
    }
}
