package tasks;

import app.download2.FileUtils;
import app.download2.MediaUtil;
import ui.dialog.ExportFormatDialog;
import ui.dialog.FileNameCheckClickListener;
import ui.dialog.FormatDialog;

import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.event.NewFileEvent;
import com.cyneria.aivoice.manager.MyFileManager;
import com.cyneria.aivoice.manager.SavePathManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Runs one job picked by code; target must be the class that case casts to, or run() throws
 * ClassCastException. Case 15 converts to mp3 on a background thread.
 */
public final class ActionTask implements Runnable {
    public final int code;
    public final Object target;

    public ActionTask(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (code) {
            case 15: {
                // Format conversion to mp3, the same steps as flac (DelayedAction case 15), m4a
                // (DispatchRunnable2 case 17) and aac (SwitchRunnable case 16).
                FormatDialog formatDialog = ((FileNameCheckClickListener) target).dialog;
                FormatDialog.FormatCallback callback = formatDialog.formatCallback;
                if (callback != null) {
                    callback.onStart();
                }
                String outPath = FileUtils.getUniqueFile(new File(SavePathManager.FORMAT_DIR),
                        FileUtils.getFileName(formatDialog.audio.path).split("\\.")[0], ".mp3").getAbsolutePath();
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
            case 16: {
                // The close button of ExportFormatDialog: its slide-out starts once posted.
                ((ExportFormatDialog) target).animator.start();
                break;
            }
            default:
                break;
        }
    }
}
