package app.delay;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.cyneria.aivoice.AliAudioTextActivity;
import com.cyneria.aivoice.App;
import com.cyneria.aivoice.EditActivity;
import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.MultiMediaSelectActivity;
import com.cyneria.aivoice.TextResultActivity;
import com.cyneria.aivoice.VipActivity;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.event.ClearAllEvent;
import com.cyneria.aivoice.bean.event.LoginEvent;
import com.cyneria.aivoice.manager.AITaskManager;
import com.cyneria.aivoice.manager.CloudManager;
import com.cyneria.aivoice.manager.MyFileManager;
import com.cyneria.aivoice.manager.SavePathManager;
import com.cyneria.aivoice.view.dialog.EditItemDialog;
import com.cyneria.aivoice.view.seekbar.AudioPlayerSeekBar;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.cloudpage.CloudSelectView;
import app.cloudpage.SelectMonthClickListener;
import app.dispatch.DispatchRunnable2;
import app.dispatch.MultiActionHandler;
import app.download2.FileUtils;
import app.download2.MediaUtil;
import app.download2.PayManager;
import app.download2.TokenListener;
import app.download2.UriUtils;
import app.listeners.AudioSaveListener;
import app.listeners.BackgroundTaskRunnable;
import app.listeners.ClearCacheListener;
import app.listeners.DispatchTask;
import app.listeners.EditPlaybackListener;
import app.listeners.LinkExtractCallback;
import app.listeners.LoginClickListener;
import app.listeners.MediaSelectListener;
import app.listeners.MultiMediaConcatListener;
import app.listeners.SaveResultRunnable2;
import app.listeners.SearchReplaceClickListener;
import app.listeners.TextResultSaveListener;
import app.listeners.UserInfoCallback;
import app.thread.MainThreadPoster;
import ui.dialog.ExportDialog;
import ui.dialog.FlacClickListener;
import ui.dialog.FormatDialog;
import ui.dialog.NetworkProgressDialog;
import ui.dialog.RecognizeDialog;

/**
 * Runs one small job picked by code. target must be the class that case casts to, or run() throws
 * ClassCastException. Cases 0, 2, 3, 8, 11, 12, 15, 16 and 19 do file, network or storage work
 * and are meant for a background thread; the others touch views and run on the main thread.
 */
public final class DelayedAction implements Runnable {
    public final int code;
    public final Object target;

    public DelayedAction(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (code) {
        case 0: {
            // Sentences of the transcript of a task, or of the summary, polish or chapter tab, were
            // edited in place; the transcript JSON is written again.
            AliAudioTextActivity activity = ((SearchReplaceClickListener) target).activity;
            activity.asrData.saveToJson(SavePathManager.getParaformerJsonPath(activity.getAudioName()));
            activity.saveTingWuData();
            break;
        }
        case 1: {
            // A cloud file could not be fetched; the toast was shown by the download task.
            MediaActivity activity = ((MediaActivity.CloudFileCallback) target).outer;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.hideLoading();
            }
            break;
        }
        case 2: {
            // The transcript JSON was already written by the caller; the file record is updated.
            SearchReplaceClickListener listener = (SearchReplaceClickListener) target;
            MyFileManager.getInstance().updateMyFiles(listener.activity.myFile);
            break;
        }
        case 3: {
            // Android Q and later: the audio is copied into the shared Music collection through
            // MediaStore, the twin of BackgroundTaskRunnable case 11 for video.
            AudioSaveListener.ResultCallback callback = (AudioSaveListener.ResultCallback) target;
            String audioPath = callback.listener.activity.myFile.audioPath;
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileExtension(audioPath));
            ContentValues values = new ContentValues();
            values.put("_display_name", "\u91d1\u724c\u5f55\u97f3/" + FileUtils.getFileName(audioPath));
            values.put("datetaken", Long.valueOf(System.currentTimeMillis()));
            values.put("mime_type", mimeType == null ? "audio/mpeg" : mimeType);
            values.put("relative_path", Environment.DIRECTORY_MUSIC);
            Uri uri = App.context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            boolean copied = MediaUtil.copyToUri(uri, audioPath);
            String path = UriUtils.getDataPath(App.context, uri);
            MainThreadPoster.post(new SaveResultRunnable2(callback, copied, path));
            break;
        }
        case 4: {
            // Playback started: the adapter marks the item being played.
            EditActivity activity = ((EditPlaybackListener) target).activity;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.itemAdapter.updatePlayItem(activity.playingItem);
            }
            break;
        }
        case 5: {
            // Posted after a new task was added at the top of the list, so the list shows it.
            MediaActivity activity = ((MediaActivity.CreateTaskCallback) target).outer;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                ((RecyclerView) activity.binding.recyclerView).scrollToPosition(0);
            }
            break;
        }
        case 6: {
            // Posted through the list view once the cloud callback has run; the task list is redrawn.
            MediaActivity activity = ((MediaActivity.CloudCallback) target).outer;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.taskAdapter.notifyDataSetChanged();
            }
            break;
        }
        case 7: {
            // One-key login: the carrier token goes to MultiActionHandler type 3, which logs in.
            LoginClickListener listener = (LoginClickListener) target;
            OneKeyLoginManager.getInstance().loginAuth(new TokenListener(new MultiActionHandler(3, listener.activity)));
            break;
        }
        case 8: {
            // The edited segments are already in myFile.labelList; the record is updated and saved.
            TextResultActivity activity = ((TextResultSaveListener) target).activity;
            MyFileManager.getInstance().updateMyFiles(activity.myFile);
            MyFileManager.getInstance().saveFiles();
            break;
        }
        case 9: {
            // Concatenation failed; the toast was shown by the concat task.
            MultiMediaSelectActivity activity = ((MultiMediaConcatListener) target).activity;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.dismissLoading();
            }
            break;
        }
        case 10: {
            // The link was accepted and the extraction task is being polled.
            MultiMediaSelectActivity activity = ((LinkExtractCallback) target).activity;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.showLoading("\u5f00\u59cb\u4e0b\u8f7d\u8d44\u6e90...", 0.04F);
            }
            break;
        }
        case 11: {
            // The edited segments are already in the task's audio2_text; the task history is saved.
            TextResultActivity activity = ((TextResultSaveListener) target).activity;
            AITaskManager.getInstance().updateData(activity.audioTask);
            break;
        }
        case 12: {
            // 清空缓存: every local record and every file under the app's root is deleted, then the
            // size shown on the settings screen is refreshed (DispatchRunnable2 case 12).
            ClearCacheListener.CacheSizeTask task = (ClearCacheListener.CacheSizeTask) target;
            MyFileManager.getInstance().removeMyFiles(new ArrayList<>(MyFileManager.getInstance().getMyFileList()));
            MyFileManager.getInstance().saveFiles();
            FileUtils.deleteRecursively(new File(String.valueOf(App.rootDir)));
            EventBus.getDefault().post(new ClearAllEvent());
            MainThreadPoster.post(new DispatchRunnable2(12, task));
            break;
        }
        case 13: {
            // The user info after a purchase is saved; pages showing the user are told, and the VIP
            // page closes.
            VipActivity activity = ((UserInfoCallback) target).activity;
            EventBus.getDefault().postSticky(new LoginEvent());
            activity.finish();
            break;
        }
        case 14: {
            // No free link extractions left.
            MediaSelectListener listener = (MediaSelectListener) target;
            VipActivity.launch(listener.activity, "VIP\u9875\u9762_\u94fe\u63a5\u63d0\u53d6");
            break;
        }
        case 15: {
            // Format conversion to flac, on this background thread.
            ((FlacClickListener) target).formatDialog.convertTo(".flac");
            break;
        }
        case 16: {
            // VIP submit: an order for the selected package is created and paid with the chosen
            // pay type. The page hears the end of payment as a PayFinishListener.
            VipActivity activity = (VipActivity) target;
            if (activity.selectedItem == null) {
                break;
            }
            PayManager payManager = PayManager.INSTANCE;
            if (!payManager.listeners.contains(activity)) {
                payManager.listeners.add(activity);
            }
            payManager.createOrderAndPay(activity, activity.selectedItem.getType(), activity.payType, activity.selectedItem.getId());
            break;
        }
        case 17: {
            // One tick of the fake progress: it grows by speed and stops at maxProgress. The text
            // is updated on the main thread.
            NetworkProgressDialog dialog = (NetworkProgressDialog) target;
            dialog.curProgress = Math.min(dialog.curProgress + dialog.speed, dialog.maxProgress);
            MainThreadPoster.post(new BackgroundTaskRunnable(14, dialog));
            break;
        }
        case 18:
            ((ExportDialog) target).animator.start();
            break;
        case 19: {
            // Cloud files of the picked month; month -1 (全部) takes the whole year. The list goes
            // to app.listeners.DispatchTask case 5.
            SelectMonthClickListener.DateClickListener listener = (SelectMonthClickListener.DateClickListener) target;
            CloudSelectView view = listener.outer.page;
            int month = CloudSelectView.selectedMonthOf(view);
            int year = CloudSelectView.selectedYearOf(view);
            int nextMonth;
            int nextYear;
            if (month == 12) {
                nextYear = year + 1;
                nextMonth = 1;
            } else if (month == -1) {
                nextYear = year + 1;
                month = 1;
                nextMonth = 1;
            } else {
                nextMonth = month + 1;
                nextYear = year;
            }
            List<CloudFile> files = CloudManager.getInstance().getCloudFileList(
                    CloudSelectView.computeMonthStartTime(view, year, month),
                    CloudSelectView.computeMonthStartTime(view, nextYear, nextMonth));
            MainThreadPoster.post(new DispatchTask(5, listener, files));
            break;
        }
        case 20: {
            // Playback stopped: the play button goes back to its idle state.
            AudioPlayerSeekBar bar = ((AudioPlayerSeekBar.SeekBarListener) target).owner;
            ((ImageView) bar.binding.playButton).setSelected(false);
            break;
        }
        case 21:
            ((EditItemDialog) target).animator.start();
            break;
        case 22:
            ((FormatDialog) target).animator.start();
            break;
        case 23:
            ((RecognizeDialog) target).animator.start();
            break;
        case 24: {
            // The panel starts one full height down, so the show animation slides it up.
            RecognizeDialog dialog = (RecognizeDialog) target;
            dialog.binding.root.setTranslationY(dialog.binding.root.getHeight());
            dialog.animator.start();
            break;
        }
        }
    }
}
