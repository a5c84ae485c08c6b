/*
 * Runs one of several small UI or file steps picked by taskType, with target as the screen or
 * callback to act on and payload as the data it hands over. Several branches first check that the
 * activity is not finishing or destroyed before touching its views or adapters. The cloud-file
 * branch works on the calling thread and posts its screen updates through MainThreadPoster. Each
 * taskType must be paired with the target and payload types its branch casts to, or the cast
 * throws ClassCastException.
 */
package app.media.source;

import android.text.TextUtils;

import app.dispatch.DispatchRunnable;
import app.dispatch.FileExistUtils;
import app.listeners.EditQueryTask;
import app.listeners.MediaQueryTask;
import app.listeners.AudioTrimFormatRunnable;
import app.download2.DownloadManager;
import app.download2.FileUtils;
import app.download2.ToastUtils2;
import app.cloudpage.MusicSelectCallback;
import app.util.CommonUtils;
import app.thread.MainThreadPoster;
import app.activity.ActivityTask;
import ui.dialog.AudioTrimView;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.AudioTrimFormatActivity;
import com.cyneria.aivoice.EditActivity;
import com.cyneria.aivoice.MainActivity;
import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.MediaActivityQueryCallback;
import com.cyneria.aivoice.api.data.music.MusicTemplate;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.SpeechEditItem;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.view.media.MusicSelectPage;

import java.io.File;
import java.io.IOException;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run: 1 to 6 have their own cases, and any other value, including 0 or
     * a negative number, falls to the default music-template case.
     */
    public final int taskType;
    /**
     * Cast in run to the types the chosen branch needs; for example, case 1 expects an
     * AudioTrimFormatActivity and a CloudFile, and case 6 a MediaActivityQueryCallback and an
     * AudioFile.
     */
    public final Object target, payload;

    public ActionRunnable(int taskType, Object target, Object payload) {
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Compares canonical forms, so ".." segments are resolved before the prefix test; appending
     * the separator stops a sibling such as /a/root2/x from matching /a/root. A path equal to the
     * root itself fails the test, an empty root means the working directory, and any IOException
     * counts as outside.
     */
    private static boolean isInsideRoot(String root, String path) {
        try {
            String base = new File(root.isEmpty() ? "." : root).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void run() {
        switch (this.taskType) {
            case 1: {
                Object target = this.target;
                AudioTrimFormatActivity activity = (AudioTrimFormatActivity) target;
                Object payload = this.payload;
                CloudFile cloudFile = (CloudFile) payload;
                // Built by string concatenation, so a local path holding ".." could point outside
                // the root; the check below rejects that before anything is read, written or
                // deleted.
                final String path = App.rootDir + cloudFile.app_local_path;
                // A rejected path gets the same failure toast and the same ActivityTask as a
                // failed download, but skips deleteByPath, so nothing outside the root is removed.
                if (!isInsideRoot(String.valueOf(App.rootDir), path)) {
                    ToastUtils2.show2("获取云文件失败，请检查网络设置");
                    MainThreadPoster.post(new ActivityTask(3, activity));
                    return;
                }
                boolean ready;
                // An existing file is reused as it is, with no download and no size check.
                if (FileExistUtils.exists(path)) {
                    ready = true;
                } else {
                    // The DispatchRunnable is posted before the download starts, and
                    // downloadToFile then holds this thread until it returns its boolean result,
                    // so this branch belongs on a worker thread.
                    MainThreadPoster.post(new DispatchRunnable(3, activity, cloudFile));
                    ready = DownloadManager.InstanceHolder.INSTANCE.downloadToFile(cloudFile.url, path);
                }
                if (ready) {
                    // The fetched file is loaded into the screen like a picked local audio.
                    MainThreadPoster.post(new AudioTrimFormatRunnable(activity,
                            new AudioFile(path, cloudFile.title, cloudFile.duration, cloudFile.volume), 1));
                    return;
                }
                // Removes whatever partial file the failed download may have left at the path
                // before reporting the failure.
                FileUtils.deleteByPath(path);
                ToastUtils2.show2("获取云文件失败，请检查网络设置");
                MainThreadPoster.post(new ActivityTask(3, activity));
                return;
            }
            case 2: {
                Object target = this.target;
                AudioTrimFormatActivity activity = (AudioTrimFormatActivity) target;
                Object payload = this.payload;
                String pro = (String) payload;
                // A screen that is already finishing or destroyed gets no toast, no hide call and
                // no navigation, and the trim result is dropped.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    AudioTrimView audioTrimView = activity.audioTrimView;
                    if (audioTrimView != null) {
                        audioTrimView.hide();
                    }
                    // A non-empty pro string means success; null or "" shows the failure toast and
                    // leaves the screen open.
                    if (!TextUtils.isEmpty(pro)) {
                        ToastUtils2.show2("裁剪成功");
                        int useTime = CommonUtils.fetchUseTimes();
                        // The flag is true only for odd use counts up to 5 when not rated: a count
                        // of 3 gives 3 % 2 == 1 and 3 <= 5, so true, while 4 or 7 gives false.
                        MainActivity.launch(activity, (useTime % 2 == 1 && useTime <= 5) && !CommonUtils.isRated());
                        // Finishing after the launch leaves MainActivity in place of the trim
                        // screen.
                        activity.finish();
                        return;
                    }
                    ToastUtils2.show2("裁剪失败");
                    return;
                }
                return;
            }
            case 3: {
                Object target = this.target;
                EditActivity activity = (EditActivity) target;
                Object payload = this.payload;
                SpeechEditItem speechEditItem = (SpeechEditItem) payload;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // The status becomes 0 only while the screen is alive; on a dead screen the
                    // item keeps its old status.
                    speechEditItem.status = 0;
                    activity.itemAdapter.updateData(speechEditItem);
                    return;
                }
                return;
            }
            case 4: {
                Object target = this.target;
                EditQueryTask editQueryTask = (EditQueryTask) target;
                Object payload = this.payload;
                SpeechEditItem item = (SpeechEditItem) payload;
                // No liveness check is made in this branch; the status is set to 3 before the
                // adapter is told, so the adapter sees the new value.
                item.status = 3;
                editQueryTask.post.activity.itemAdapter.updateData(item);
                return;
            }
            case 5: {
                Object target = this.target;
                MediaQueryTask callback = (MediaQueryTask) target;
                Object payload = this.payload;
                AudioAITask task = (AudioAITask) payload;
                // Checks finishing and then destroyed on the same activity; either one drops the
                // update.
                if (!callback.activity.isFinishing()) {
                    MediaActivity activity = callback.activity;
                    if (!activity.isDestroyed()) {
                        activity.taskAdapter.updateData(task);
                        return;
                    }
                    return;
                }
                return;
            }
            case 6: {
                Object target = this.target;
                MediaActivityQueryCallback callback = (MediaActivityQueryCallback) target;
                Object payload = this.payload;
                AudioFile audioFile = (AudioFile) payload;
                MediaActivity activity = callback.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.handleAudioFile(audioFile);
                    return;
                }
                return;
            }
            // Reached by every taskType other than 1 to 6.
            default: {
                Object target = this.target;
                MusicSelectCallback callback = (MusicSelectCallback) target;
                Object payload = this.payload;
                MusicTemplate musicTemplate = (MusicTemplate) payload;
                MusicSelectPage page = callback.page;
                MusicTemplate selectedTemplate = page.selectedTemplate;
                // Compares by reference: the play position is cleared when this exact template is
                // still selected or nothing is selected; otherwise the position is not touched.
                if (selectedTemplate == musicTemplate || selectedTemplate == null) {
                    page.templateAdapter.notifyPlayPosChange(null);
                    return;
                }
                return;
            }
        }
    }
}
