/*
 * Runnable that uses a kind code to pick follow-up work for saving files, updating AI tasks,
 * fetching cloud files, showing progress dialogs, clearing playback markers and filling lists.
 * Case 1 records a new file and announces it through a sticky EventBus event. Case 4 may block on
 * a download and hands its later UI steps to other runnables through MainThreadPoster. The
 * remaining branches update views directly, several after checking their activity is still alive.
 * isInsideRoot keeps the cloud file's local path within App.rootDir before anything is read or
 * written there.
 */
package app.dispatch2;

import app.listeners.MediaQueryTask;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.EditActivity;
import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.SpeechEditHistoryActivity;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.event.NewFileEvent;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.manager.MyFileManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.cloudpage.AudioSelectView;
import app.cloudpage.ExtractSelectPage;
import app.delay.DelayedAction;
import app.dispatch.FileExistUtils;
import app.download2.FileUtils;
import app.download2.DownloadManager;
import app.download2.ToastUtils2;
import app.task.DispatchRunnable;
import app.thread.MainThreadPoster;
import ui.dialog.NetworkProgressDialog;
import org.greenrobot.eventbus.EventBus;

public final class UiUpdateRunnable implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;

    public UiUpdateRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                EditActivity this$ = (EditActivity) first;
                MyFile file = (MyFile) second;
                //更新数据
                MyFileManager.getInstance().addNewFile(file);
                // The file list is saved right after the add and before the event is posted, so a
                // list reloaded on NewFileEvent already sees it.
                MyFileManager.getInstance().saveFiles();
                //发消息通知列表更新
                EventBus.getDefault().removeAllStickyEvents();
                EventBus.getDefault().postSticky(new NewFileEvent());
                MainThreadPoster.post(new DispatchRunnable(8, this$, file));
                return;
            case 2:
                MediaQueryTask thism = (MediaQueryTask) first;
                AudioAITask audioAITask = (AudioAITask) second;
                MediaActivity activity = thism.activity;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                thism.activity.taskAdapter.updateData(audioAITask);
                return;
            // Same work as case 2: one task row is refreshed from the AudioAITask passed in.
            case 3:
                MediaQueryTask thisg = (MediaQueryTask) first;
                AudioAITask aiTask = (AudioAITask) second;
                if (thisg.activity.isFinishing() || thisg.activity.isDestroyed()) {
                    return;
                }
                thisg.activity.taskAdapter.updateData(aiTask);
                return;
            case 4:
                MediaActivity.CloudFileCallback thisf = (MediaActivity.CloudFileCallback) first;
                CloudFile cloudFile = (CloudFile) second;
                // app_local_path is joined to the root as a plain string and may contain '..'
                // segments, so the check below rejects any path that resolves outside the root.
                String filePath = App.rootDir + cloudFile.app_local_path;
                if (!isInsideRoot(String.valueOf(App.rootDir), filePath)) {
                    ToastUtils2.show2("获取云文件失败，请检查网络设置");
                    MainThreadPoster.post(new DelayedAction(1, thisf));
                    return;
                }
                boolean ok1 = false;
                // An existing local copy is reused and no download happens.
                if (FileExistUtils.exists(filePath)) {
                    ok1 = true;
                } else {
                    // The progress UI is posted before the blocking download begins, and
                    // downloadToFile's boolean decides which outcome follows.
                    MainThreadPoster.post(new DispatchRunnable(11, thisf, cloudFile));
                    // 下载
                    ok1 = DownloadManager.InstanceHolder.INSTANCE.downloadToFile(cloudFile.url, filePath);
                }
                if (ok1) {
                    MainThreadPoster.post(new AsyncResultRunnable(thisf, filePath, cloudFile, 2));
                } else {
                    // The file left by a failed download is deleted; otherwise the exists check
                    // above would treat it as a finished copy on the next attempt.
                    FileUtils.deleteByPath(filePath);
                    ToastUtils2.show2("获取云文件失败，请检查网络设置");
                    MainThreadPoster.post(new DelayedAction(1, thisf));
                }
                return;
            case 5:
                SpeechEditHistoryActivity.RefreshTask thisd = (SpeechEditHistoryActivity.RefreshTask) first;
                final CloudFile mp3 = (CloudFile) second;
                if (thisd.activity.isFinishing() || thisd.activity.isDestroyed()) {
                    return;
                }
                // The dialog is created once and kept on the activity; later calls only reset
                // speed and text and restart progress.
                if (thisd.activity.progressDialog == null) {
                    thisd.activity.progressDialog = NetworkProgressDialog.show(thisd.activity.binding.rootLayout, "正在获取云文件...");
                }
                // The speed uses the same formula as MediaActivity's progress: a volume of 3145728
                // gives 0.04 / (3 + 1) = 0.01.
                thisd.activity.progressDialog.setSpeed(0.04F / (mp3.volume / 1.048576E06F + 1.0F));
                thisd.activity.progressDialog.setContent("正在获取云文件...");
                thisd.activity.progressDialog.startProgress();
                return;
            case 6:
                AudioSelectView.PlayStateListener thisc = (AudioSelectView.PlayStateListener) first;
                AudioFile audioFile = (AudioFile) second;
                AudioSelectView cloudSelectView = thisc.page;
                // Only the file currently playing, compared by reference, or an empty playing slot
                // clears the adapter's play marker.
                if (cloudSelectView.playingFile == audioFile || cloudSelectView.playingFile == null) {
                    cloudSelectView.adapter.notifyPlayPosChange(null);
                }
                return;
            default:
                ExtractSelectPage thisa = (ExtractSelectPage) first;
                List audioFileList = (List) second;
                thisa.adapter.setData(audioFileList);
                return;
        }
    }

    /**
     * Both paths are made canonical, so '..' and symbolic links are resolved before comparing. A
     * separator is added to the root, so a root of 'data' does not accept 'data2/x'. A path equal
     * to the root passes, and any IOException counts as outside.
     */
    private static boolean isInsideRoot(String root, String path) {
        try {
            String base = new File(root).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
