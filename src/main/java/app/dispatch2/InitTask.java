package app.dispatch2;

import app.cloudpage.MonthFilterClickListener;
import app.listeners.AudioResultCallback;
import app.listeners.ConcatStartListener;
import ui.dialog.FileNameCheckClickListener2;
import ui.dialog.ExportFormatDialog;
import ui.dialog.FormatDialog;
import ui.dialog.NetworkProgressDialog;

import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.ConcatActivity;


import app.thread.MainThreadPoster;

/**
 * Runs one small job picked by code; target must be the class that case casts to, or run() throws
 * ClassCastException. Case 19 is the cloud file page's month filter (background); cases 4, 7 and 17
 * belong to the audio result, concatenation and format screens (17 runs in the background).
 */
public final class InitTask implements Runnable {
    public final int code;
    public final Object target;

    public InitTask(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (code) {
            case 19: {
                // Files of the month (or, for 全部, the year) the page labels show; MultiTaskRunnable
                // case 9 puts them in the list on the main thread.
                MonthFilterClickListener.PagingCallback callback = (MonthFilterClickListener.PagingCallback) target;
                MainThreadPoster.post(new MultiTaskRunnable(9, callback, callback.outer.page.loadSelectedFiles()));
                break;
            }
            case 4: {
                // Format conversion started on the audio result page: the busy dialog shows until
                // ResultCallbackTask case 0 hides it.
                AudioResultActivity activity = ((AudioResultCallback) target).activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    if (activity.progressDialog == null) {
                        activity.progressDialog = NetworkProgressDialog.show(activity.binding.root, "格式转换中...");
                    }
                    activity.progressDialog.setContent("格式转换中...");
                    activity.progressDialog.startProgress();
                }
                break;
            }
            case 7: {
                // Concatenation failed; the toast was shown by the concat task (SwitchRunnable case 5).
                ConcatActivity activity = ((ConcatStartListener) target).activity;
                if (!activity.isFinishing() && !activity.isDestroyed() && activity.progressDialog != null) {
                    activity.progressDialog.hide();
                }
                break;
            }
            case 17: {
                // Format conversion to wav, on this background thread.
                ((FileNameCheckClickListener2) target).dialog.convertTo(".wav");
                break;
            }
            case 18: {
                // Posted by ExportFormatDialog.show once the panel is laid out: it slides up.
                ((ExportFormatDialog) target).animator.start();
                break;
            }
            default:
                break;
        }
    }
}
