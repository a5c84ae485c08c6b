package app.selection;

import com.cyneria.aivoice.MusicActivity;
import com.cyneria.aivoice.TextToAudioActivity;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.event.RemoveFileEvent;
import com.cyneria.aivoice.manager.MyFileManager;
import com.cyneria.aivoice.manager.CloudManager;

import java.util.List;

import app.callback.UiCallbackRunnable;
import app.cloudpage.ExtractSelectPage;
import app.download2.ToastUtils2;
import app.listeners.MediaSelectListener;
import app.listeners.VideoProcessListener;
import app.thread.MainThreadPoster;

import org.greenrobot.eventbus.EventBus;

import ui.dialog.VipTipDialog;

/**
 * Runs one job picked by code; target must be the type that case casts to, or run() throws
 * ClassCastException. Case 16 deletes cloud files (background); case 7 reports a failed music mix
 * (main thread), case 11 deletes the video of the video result page (background).
 */
public final class TaskRunnable implements Runnable {
    public final int code;
    public final Object target;

    public TaskRunnable(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (code) {
            case 9: {
                // Fetching a cloud file for a custom voice sample failed (ArgRunnable case 6), main
                // thread.
                TextToAudioActivity activity = ((MediaSelectListener) target).activity;
                if (!activity.isFinishing() && !activity.isDestroyed() && activity.progressDialog != null) {
                    activity.progressDialog.hide();
                }
                break;
            }
            case 16: {
                // The rows are already gone from the page; each file is deleted on the server one
                // request at a time.
                List<CloudFile> files = (List<CloudFile>) target;
                for (CloudFile file : files) {
                    CloudManager.getInstance().deleteCloudFile(file, null);
                }
                break;
            }
            case 7: {
                // Mixing the background music failed (MultiEventRunnable case 5), main thread.
                MusicActivity activity = (MusicActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    if (activity.progressDialog != null) {
                        activity.progressDialog.hide();
                    }
                    ToastUtils2.show2("添加背景音失败");
                }
                break;
            }
            case 11: {
                // Delete of the video result (background): the file leaves my files and the disk,
                // then the page closes (UiCallbackRunnable case 3).
                VideoProcessListener listener = (VideoProcessListener) target;
                MyFile myFile = listener.activity.myFile;
                int removed = MyFileManager.getInstance().removeMyFile(myFile.videoPath);
                MyFileManager.getInstance().saveFiles();
                EventBus.getDefault().postSticky(new RemoveFileEvent(removed));
                MainThreadPoster.post(new UiCallbackRunnable(3, listener));
                break;
            }
            case 15: {
                // Posted by VipTipDialog.show once the overlay is laid out: the panel slides up.
                ((VipTipDialog) target).animator.start();
                break;
            }
            case 17: {
                // New link-extracted audio was added at the top of the list, which is scrolled
                // back to it.
                ExtractSelectPage page = (ExtractSelectPage) target;
                page.binding.recyclerView.scrollToPosition(0);
                break;
            }
            default:
                break;
        }
    }
}
