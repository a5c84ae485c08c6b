/*
 * Applies a format-conversion result on the main thread for one of two screens, chosen by type.
 * Type 0 expects an AudioResultCallback and closes AudioResultActivity on success. Any other type
 * expects an AudioTrimFormatActivity.FormatCallback, and on success it opens MainActivity before
 * closing. Both paths skip all work once the activity is finishing or destroyed, and both hide the
 * progress dialog before anything else.
 */
package app.listeners;

import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.AudioTrimFormatActivity;
import com.cyneria.aivoice.MainActivity;
import app.util.CommonUtils;
import app.download2.ToastUtils2;
import ui.dialog.FormatDialog;

public final class ResultCallbackTask implements Runnable {
    public final FormatDialog.FormatCallback callback;
    public final boolean success;
    /**
     * Must match the callback's class: 0 for AudioResultCallback and anything else for
     * AudioTrimFormatActivity.FormatCallback, or the cast in run throws ClassCastException.
     */
    public final int type;

    public ResultCallbackTask(FormatDialog.FormatCallback callback, boolean success, int type) {
        this.type = type;
        this.callback = callback;
        this.success = success;
    }

    @Override
    public final void run() {
        switch (type) {
        case 0: {
            AudioResultCallback self = (AudioResultCallback) callback;
            final AudioResultActivity act = self.activity;
            if (!act.isFinishing() && !act.isDestroyed()) {
                if (act.progressDialog != null) {
                    act.progressDialog.hide();
                }
                if (success) {
                    ToastUtils2.show2("格式转换成功");
                    act.finish();
                } else {
                    // On failure only a toast is shown, and the activity stays open.
                    ToastUtils2.show2("格式转换失败");
                }
            }
            break;
        }
        default: {
            AudioTrimFormatActivity.FormatCallback self = (AudioTrimFormatActivity.FormatCallback) callback;
            final AudioTrimFormatActivity act2 = self.outer;
            if (!act2.isFinishing() && !act2.isDestroyed()) {
                if (act2.progressDialog != null) {
                    act2.progressDialog.hide();
                }
                if (success) {
                    ToastUtils2.show2("格式转化成功");
                    int usedTime = CommonUtils.fetchUseTimes();
                    // Use counts of 1, 3 and 5 qualify; for example, 3 gives true, while 4 (even)
                    // and 7 (above 5) give false.
                    boolean needRate = usedTime % 2 == 1 && usedTime <= 5;
                    // The flag passed to MainActivity is true only when the count qualifies and no
                    // rating has been recorded yet.
                    if (needRate && !CommonUtils.isRated()) {
                        MainActivity.launch(act2, true);
                    } else {
                        MainActivity.launch(act2, false);
                    }
                    act2.finish();
                } else {
                    ToastUtils2.show2("格式转换失败");
                }
            }
        }
        }
    }

}
