/*
 * Runnable that uses a kind code to route two untyped arguments to one follow-up step. The steps
 * prune AI task history, show a newly created task, report cloud fetch progress, and open the
 * result screen after recording. Others fill edit history and cloud file lists, start audio
 * playback through a caching proxy, and clear a play-position marker. run() casts first and second
 * to what the kind needs. Several branches return early when the owning activity or page is
 * finishing or destroyed, and several post further work through MainThreadPoster.
 */
package app.dispatch2;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import app.cloudpage.CloudPlayProgressListener;
import app.cloudpage.MonthFilterClickListener;
import app.download2.AppHolder;
import app.download2.AudioPlayer;
import app.delay.DelayedAction;
import app.download2.ToastUtils2;
import app.listeners.MediaQueryTask;
import app.listeners.RecordClickListener;

import com.danikula.videocache.HttpProxyCacheServer;
import com.cyneria.aivoice.App;
import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.RecordActivity;
import com.cyneria.aivoice.SpeechEditHistoryActivity;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.adapter.EditHistoryAdapter;
import com.cyneria.aivoice.bean.adapter.TaskHistoryAdapter;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.manager.AITaskManager;

import app.util.CommonUtils;
import app.thread.MainThreadPoster;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

public final class MultiTaskRunnable implements Runnable {

    /**
     * Branches exist for 3 through 9; any other value takes the default branch, which expects a
     * CloudPlayProgressListener and a CloudFile.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public MultiTaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                MediaActivity mediaActivity = (MediaActivity) first;
                List<AudioAITask> audioAITaskList = (List<AudioAITask>) second;
                // 更新文件处理记录
                int currentTabIndex2 = mediaActivity.currentTab;
                // Only tabs 0, 1 and 2 keep a history; any other tab index leaves every list
                // untouched.
                if (currentTabIndex2 == 0) {
                    // 降噪
                    AITaskManager.getInstance().removeDenoiseTasks(audioAITaskList);
                    // Each removal is followed by the save call for that same tab, so manager
                    // state and saved history change together.
                    AITaskManager.getInstance().saveDnTaskHistory();
                } else if (currentTabIndex2 == 1) {
                    // 人声分离
                    AITaskManager.getInstance().removeSeparateTasks(audioAITaskList);
                    AITaskManager.getInstance().saveSeparateTaskHistory();
                } else if (currentTabIndex2 == 2) {
                    // 音转文
                    AITaskManager.getInstance().removeAudioTextTasks(audioAITaskList);
                    AITaskManager.getInstance().saveAudioTextTaskHistory();
                }
                return;
            case 4:
                MediaActivity.CreateTaskCallback thish = (MediaActivity.CreateTaskCallback) first;
                AudioAITask task = (AudioAITask) second;
                MediaActivity mediaActivity1 = thish.outer;
                if (!mediaActivity1.isFinishing() && !mediaActivity1.isDestroyed()) {
                    mediaActivity1.hideLoading();
                    // A null task means creation failed; the toast says the task could not be
                    // created and nothing is added.
                    if (task == null) {
                        ToastUtils2.show2("创建任务失败");
                    } else {
                        TaskHistoryAdapter taskHistoryAdapter = mediaActivity1.taskAdapter;
                        taskHistoryAdapter.addData(task);
                        MainThreadPoster.post(new DelayedAction(5, thish));
                        // Visibility is read back from the adapter's list after the add instead of
                        // being assumed.
                        if (taskHistoryAdapter.getAudioAITaskList().isEmpty()) {
                            mediaActivity1.binding.emptyView.setVisibility(View.VISIBLE);
                        } else {
                            mediaActivity1.binding.emptyView.setVisibility(View.GONE);
                        }
                        mediaActivity1.binding.tipView.setVisibility(View.INVISIBLE);
                        // Querying starts only after the task row is in taskAdapter, because
                        // MediaQueryTask's updates are applied to that adapter.
                        mediaActivity1.startQuery(new MediaQueryTask(mediaActivity1, task));
                    }
                }
                return;
            case 5:
                MediaActivity.CloudFileCallback thisk = (MediaActivity.CloudFileCallback) first;
                CloudFile v = (CloudFile) second;
                MediaActivity activity = thisk.outer;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // The progress speed shrinks as the file grows: volume is divided by 1048576, plus
                // one, into 0.04. A volume of 1048576 gives 0.04 / 2 = 0.02, and a volume of 0
                // gives 0.04.
                float progress = 0.04F / (v.volume / 1.048576E06F + 1.0F);
                activity.showProgress("正在获取云文件...", progress);
                return;
            case 6:
                RecordClickListener thisl = (RecordClickListener) first;
                MyFile myFile = (MyFile) second;
                RecordActivity recordActivity = thisl.activity;
                if (recordActivity.isFinishing() || recordActivity.isDestroyed()) {
                    return;
                }
                if (null != myFile) {
                    int app_used_times = CommonUtils.fetchUseTimes();
                    // The flag is true only on odd use counts up to 5 (1, 3 or 5) while isRated()
                    // is false; a count of 4 or 7 gives false.
                    if (app_used_times % 2 == 1 &&
                        app_used_times <= 5 && !CommonUtils.isRated()) {
                        AudioResultActivity.start(recordActivity, myFile, true);
                    } else {
                        AudioResultActivity.start(recordActivity, myFile, false);
                    }
                    // The recording screen closes after either start call, but stays open when
                    // myFile is null so the failure toast shows over it.
                    recordActivity.finish();
                } else {
                    ToastUtils2.show2("保存录音文件失败");
                }
                return;
            case 7:
                SpeechEditHistoryActivity history = (SpeechEditHistoryActivity) first;
                List editTaskList = (List) second;
                EditHistoryAdapter editHistoryAdapter = history.adapter;
                // setData replaces the adapter's list, and emptyView is then set from what
                // getEditTaskList() returns.
                editHistoryAdapter.setData(editTaskList);
                if (editHistoryAdapter.getEditTaskList().isEmpty()) {
                    history.binding.emptyView.setVisibility(View.VISIBLE);
                } else {
                    history.binding.emptyView.setVisibility(View.GONE);
                }
                return;
            case  8:
                AudioPlayer this$ = (AudioPlayer) first;
                String videoPath = (String) second;
                // The shared AppHolder is created here if nothing has set it yet; later calls
                // reuse it and its proxy server.
                if (AppHolder.instance == null) {
                    AppHolder.instance = new AppHolder();
                }
                AppHolder app = AppHolder.instance;
                // the caching proxy is built on first use
                if (app.state == null) {
                    app.state = new HttpProxyCacheServer.Builder(App.context).maxCacheSize(104857600L).build();
                }
                HttpProxyCacheServer proxy = app.state;
                // The null check comes before getProxyUrl, so a null path fails here with this
                // message rather than inside the proxy.
                if (videoPath == null) {
                    throw new NullPointerException("Url can't be null!");
                }
                // A cached file is played from its file Uri; otherwise the path is passed to
                // MediaPlayer unchanged.
                videoPath = proxy.getProxyUrl(videoPath);
                // Any previous player is stopped and released before a new one replaces it, so
                // AudioPlayer holds at most one MediaPlayer.
                MediaPlayer mp = this$.player;
                if (mp != null) {
                    mp.stop();
                    this$.player.release();
                    this$.player = null;
                }
                MediaPlayer mediaPlayer = this$.player = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(videoPath);
                    // prepareAsync returns at once, and PlayerPreparedListener receives the
                    // prepared callback.
                    this$.player.prepareAsync();
                } catch (IOException e) {
                }
                this$.player.setOnPreparedListener(new app.download2.PlayerPreparedListener());
                return;
            case 9:
                MonthFilterClickListener.PagingCallback thisp = (MonthFilterClickListener.PagingCallback) first;
                List cloudFileList = (List) second;
                // The list is dropped when the page has already been destroyed.
                if (!thisp.outer.page.isPageDestroyed()) {
                    thisp.outer.page.adapter.setData(cloudFileList);
                }
                return;
            default:
                CloudPlayProgressListener thisw = (CloudPlayProgressListener) first;
                CloudFile cloudFile = (CloudFile) second;
                // The marker is cleared only when the file reported is the one playing, compared
                // by reference, or when nothing is marked as playing.
                if (thisw.cloudSelectView.playingFile == cloudFile || thisw.cloudSelectView.playingFile == null) {
                    thisw.cloudSelectView.adapter.notifyPlayPosChange(null);
                }
                return;
        }
    }
}
