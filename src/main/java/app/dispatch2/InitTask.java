package app.dispatch2;

import app.cloudpage.MonthFilterClickListener;
import app.download2.FileUtils;
import app.download2.MediaUtil;
import app.listeners.AudioResultCallback;
import app.listeners.ConcatStartListener;
import ui.dialog.FileNameCheckClickListener2;
import ui.dialog.ExportFormatDialog;
import ui.dialog.FormatDialog;
import ui.dialog.NetworkProgressDialog;

import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.ConcatActivity;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.event.NewFileEvent;
import com.cyneria.aivoice.manager.MyFileManager;
import com.cyneria.aivoice.manager.SavePathManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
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
                // Format conversion to wav (background), the same steps as flac (DelayedAction case
                // 15), m4a (DispatchRunnable2 case 17) and aac (SwitchRunnable case 16).
                FormatDialog formatDialog = ((FileNameCheckClickListener2) target).dialog;
                FormatDialog.FormatCallback callback = formatDialog.formatCallback;
                if (callback != null) {
                    callback.onStart();
                }
                String outPath = FileUtils.getUniqueFile(new File(SavePathManager.FORMAT_DIR),
                        FileUtils.getFileName(formatDialog.audio.path).split("\\.")[0], ".wav").getAbsolutePath();
                boolean result = MediaUtil.transcodeMedia(formatDialog.audio.path, outPath);
                if (result) {
                    MyFile myFile = new MyFile();
                    myFile.audioPath = outPath;
                    myFile.createTime = System.currentTimeMillis();
                    myFile.size = FileUtils.getFileSizeMb(myFile.audioPath);
                    myFile.durationMs = formatDialog.audio.duration;
                    MyFileManager.getInstance().addNewFile(myFile);
                    MyFileManager.getInstance().saveFiles();
                    EventBus.getDefault().post(new NewFileEvent());
                }
                FormatDialog.FormatCallback callback2 = formatDialog.formatCallback;
                if (callback2 != null) {
                    callback2.onResult(result);
                }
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
