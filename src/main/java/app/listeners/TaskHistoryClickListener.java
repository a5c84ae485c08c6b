/*
 * Reacts to taps and selection changes in MediaActivity's task history list. A tap is handled for
 * task.type 52, 53, 51 or 59, and any other type is ignored. For status 3 the row is removed, the
 * empty view updated and a runnable chosen by type queued on a background thread; for other
 * statuses the result is opened from local files, downloaded first behind a progress dialog, or
 * fetched by MultiSelectTask. Selection changes only update the select-all button.
 */
package app.listeners;

import android.content.Intent;
import android.text.TextUtils;

import app.dispatch.DispatchRunnable2;
import app.dispatch.FileExistUtils;
import app.dispatch.MultiSelectTask;
import app.dispatch2.SwitchRunnable;
import app.download2.DownloadCallbackBridge;
import app.download2.DownloadManager;
import app.download2.FileUtils;
import app.download2.ToastUtils2;
import app.history.HistoryRunnable;
import app.thread.MainThreadPoster;
import app.ui.binding.AudioTaskQueue;
import com.cyneria.aivoice.AliAudioTextActivity;
import com.cyneria.aivoice.DenoiseResultActivity;
import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.bean.adapter.TaskHistoryAdapter;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.manager.SavePathManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ui.dialog.NetworkProgressDialog;

public final class TaskHistoryClickListener implements TaskHistoryAdapter.OnTaskClickListener {
    public final MediaActivity activity;

    public TaskHistoryClickListener(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTaskClick(AudioAITask task, int position) {
        File inputFile;
        Runnable runnable;

        // Each type branch returns on its own unless the task has status 3, so only removal
        // reaches the shared background dispatch at the end.
        if (task.type == 52) {
            if (task.status != 3) {

                MediaActivity activity = this.activity;
                int i = MediaActivity.DEFAULT_TAB;
                activity.getClass();

                // Without a result or its upload_dn_task the tap does nothing and shows no
                // message.
                if (task.result != null
                        && task.result.upload_dn_task != null) {
                    inputFile = new File(
                            task.originFile.path);
                    // The original is passed as first_audio, so it must still exist; otherwise a
                    // toast says the original audio file cannot be found.
                    if (!inputFile.exists()) {
                        ToastUtils2.show2("找不到原音频文件");
                        return;
                    }
                    String name = FileUtils.getLastSegment(task.result.upload_dn_task.url);
                    String localPath = task.result.upload_dn_task.getLocalPath();
                    // When the result is already stored locally, the page opens at once and
                    // neither a download nor the progress dialog is used.
                    if (FileExistUtils.exists(localPath)) {
                        Intent launchIntent = new Intent(activity, DenoiseResultActivity.class);
                        launchIntent.putExtra("first_audio", task.originFile.path);
                        launchIntent.putExtra("second_audio", localPath);
                        activity.startActivity(launchIntent);
                        return;
                    }
                    // The dialog is created on first need with empty text and then reused; its
                    // content is set to "Downloading..." on every use.
                    if (activity.progressDialog == null) {
                        activity.progressDialog = NetworkProgressDialog.show(activity.binding.rootView, "");
                    }
                    activity.progressDialog.setContent("正在下载...");
                    activity.progressDialog.startProgress();
                    // The callback receives localPath to pass as second_audio, while the file
                    // itself is written under DENOISE_RESULT_DIR with the URL's last segment as
                    // its name.
                    DownloadManager.InstanceHolder.INSTANCE.download(new DenoiseDownloadCallback(activity, task, localPath), task.result.upload_dn_task.url, SavePathManager.DENOISE_RESULT_DIR, name);
                }
                return;
            }
            // Tasks in status 3 are removed from the list.
            this.activity.taskAdapter.removeData(position);
            boolean isEmpty = this.activity.taskAdapter.getAudioAITaskList().isEmpty();
            int i2 = 0;
            if (isEmpty) {
                this.activity.binding.emptyView.setVisibility(i2);
            } else {
                this.activity.binding.emptyView.setVisibility(8);
            }
            // Type 52 removal hands the task to DispatchRunnable2 kind 9, queued at the end.
            runnable = new DispatchRunnable2(9, task);
        } else if (task.type == 53) {
            if (task.status != 3) {

                MediaActivity activity = this.activity;
                int i = MediaActivity.DEFAULT_TAB;
                activity.getClass();

                // Separation results need upload_separate_task; without it the tap does nothing.
                if (task.result != null
                        && task.result.upload_separate_task != null) {
                    inputFile = new File(
                            task.originFile.path);
                    if (!inputFile.exists()) {
                        ToastUtils2.show2("找不到原音频文件");
                        return;
                    }
                    // The list always holds two URLs, vocal then background, so the download total
                    // below is 2.
                    List<String> urlList = new ArrayList();
                    urlList.add(task.result.upload_separate_task.vocal_url);
                    urlList.add(task.result.upload_separate_task.bg_url);

                    String x1 = FileUtils.getLastSegment(task.result.upload_separate_task.vocal_url);
                    String localPath = task.result.upload_separate_task.getVocalLocalPath();
                    String x2 = FileUtils.getLastSegment(task.result.upload_separate_task.bg_url);
                    String x2Path = task.result.upload_separate_task.getBgLocalPath();
                    // Each URL maps to the file name it is saved under; if both URLs were equal,
                    // the map would keep one entry while the list still held two.
                    Map<String, String> pathMap = new HashMap();
                    pathMap.put(task.result.upload_separate_task.vocal_url, x1);
                    pathMap.put(task.result.upload_separate_task.bg_url, x2);

                    inputFile = new File(localPath);
                    // Either local file being present is enough to open the page directly with
                    // both paths, vocal as first_audio and background as second_audio.
                    if (inputFile.exists() || FileExistUtils.exists(x2Path)) {
                        Intent launchIntent = new Intent(activity, DenoiseResultActivity.class);
                        launchIntent.putExtra("first_audio", localPath);
                        launchIntent.putExtra("second_audio", x2Path);
                        launchIntent.putExtra("result_type", 2);
                        activity.startActivity(launchIntent);
                        return;
                    }
                    if (activity.progressDialog == null) {
                        activity.progressDialog = NetworkProgressDialog.show(activity.binding.rootView, "");
                    }
                    activity.progressDialog.setContent("正在下载...");
                    activity.progressDialog.startProgress();
                    DownloadManager downloadManager = DownloadManager.InstanceHolder.INSTANCE;
                    String saveDir = SavePathManager.SEPARATE_RESULT_DIR;
                    // A single DenoiseDoneCallback is shared by both bridges and holds the vocal
                    // and background paths for the page.
                    DenoiseDoneCallback doneCallback = new DenoiseDoneCallback(activity, localPath, x2Path);
                    // Shared counter of finished downloads; the result page opens once all are done.
                    int[] finishedCount = {0};
                    int total = urlList.size();
                    for (String url : urlList) {
                        String name = pathMap.get(url);
                        // Each URL gets its own DownloadCallbackBridge carrying the shared
                        // counter, the done callback, its URL and the total of 2.
                        downloadManager.download(new DownloadCallbackBridge(finishedCount, doneCallback, url, total), url, saveDir, name);
                    }
                }
                return;
            }
            this.activity.taskAdapter.removeData(position);
            boolean isEmpty2 = this.activity.taskAdapter.getAudioAITaskList().isEmpty();
            int i3 = 0;
            if (isEmpty2) {
                this.activity.binding.emptyView.setVisibility(i3);
            } else {
                this.activity.binding.emptyView.setVisibility(8);
            }
            // Type 53 removal queues SwitchRunnable kind 8 with the task.
            runnable = new SwitchRunnable(8, task);
        } else if (task.type == 51) {
            if (task.status != 3) {
                // Since && binds tighter than ||, the tap is ignored when there is no result, or
                // when the result has neither audio2_text nor a paraformer result URL.
                if (task.result == null
                        || task.result.audio2_text == null && TextUtils.isEmpty(task.result.getParaformerResultUrl())) {
                    return;
                }

                MediaActivity activity = this.activity;
                int i = MediaActivity.DEFAULT_TAB;
                activity.getClass();

                // The original file must exist, as for the other types.
                File file = new File(task.originFile.path);
                if (!file.exists()) {
                    ToastUtils2.show2("找不到原音频文件");
                    return;
                }

                // A pending file on the activity takes precedence: it is queued and the text
                // screen opened, without using this task.
                if (activity.pendingFile != null) {

                    AudioTaskQueue.getInstance().addFile(activity.pendingFile);
                    Intent intent2 = new Intent(activity, AliAudioTextActivity.class);
                    activity.startActivity(intent2);
                    return;
                }

                // When FileUtils.isValidName rejects the JSON path for the paraformer URL, the
                // result is fetched by MultiSelectTask kind 3 in the background behind a "Fetching
                // result" progress; otherwise the task is queued and the screen opened at once.
                String jsonPath = SavePathManager.getParaformerJsonPath(task.result.getParaformerResultUrl());
                if (!FileUtils.isValidName(jsonPath)) {
                    activity.showProgress("正在获取结果", 0.04f);
                    MainThreadPoster.runInBackground(new MultiSelectTask(3, activity, task));
                    return;
                }
                Intent intent = new Intent(activity, AliAudioTextActivity.class);
                ((List) AudioTaskQueue.getInstance().tasks).add(task);
                activity.startActivity(intent);
                return;
            }
            this.activity.taskAdapter.removeData(position);
            boolean isEmpty3 = this.activity.taskAdapter.getAudioAITaskList().isEmpty();
            int i4 = 0;
            if (isEmpty3) {
                this.activity.binding.emptyView.setVisibility(i4);
            } else {
                this.activity.binding.emptyView.setVisibility(8);
            }
            // Type 51 removal queues HistoryRunnable kind 7.
            runnable = new HistoryRunnable(7, task);
        } else {
            // Type 59 follows the same steps as type 51, including HistoryRunnable kind 7 on
            // removal.
            if (task.type != 59) {
                return;
            }
            if (task.status != 3) {
                if (task.result == null
                        || task.result.audio2_text == null && TextUtils.isEmpty(task.result.getParaformerResultUrl())) {
                    return;
                }

                MediaActivity activity = this.activity;
                int i = MediaActivity.DEFAULT_TAB;
                activity.getClass();

                File file2 = new File(task.originFile.path);
                if (!file2.exists()) {
                    ToastUtils2.show2("找不到原音频文件");
                    return;
                }

                if (activity.pendingFile != null) {

                    AudioTaskQueue.getInstance().addFile(activity.pendingFile);
                    Intent intent2 = new Intent(activity, AliAudioTextActivity.class);
                    activity.startActivity(intent2);
                    return;
                }

                String jsonPath = SavePathManager.getParaformerJsonPath(task.result.getParaformerResultUrl());
                if (!FileUtils.isValidName(jsonPath)) {
                    activity.showProgress("正在获取结果", 0.04f);
                    MainThreadPoster.runInBackground(new MultiSelectTask(3, activity, task));
                    return;
                }
                Intent intent = new Intent(activity, AliAudioTextActivity.class);
                ((List) AudioTaskQueue.getInstance().tasks).add(task);
                activity.startActivity(intent);
                return;
            }
            this.activity.taskAdapter.removeData(position);
            boolean isEmpty4 = this.activity.taskAdapter.getAudioAITaskList().isEmpty();
            int i5 = 0;
            if (isEmpty4) {
                this.activity.binding.emptyView.setVisibility(i5);
            } else {
                this.activity.binding.emptyView.setVisibility(8);
            }
            runnable = new HistoryRunnable(7, task);
        }
        // Reached only from the status-3 branches, so runnable is always set here.
        MainThreadPoster.runInBackground(runnable);
    }

    @Override
    public final void onTaskSelect(AudioAITask task, int i) {
        MediaActivity activity = this.activity;
        // Select-all shows as selected exactly when the number of selected positions equals the
        // number of tasks; with 3 tasks and 3 selected it is on, with 2 selected it is off, and an
        // empty list with no selection also turns it on.
        activity.binding.selectButton.setSelected(activity.taskAdapter.getSelectPosList().size() == this.activity.taskAdapter.getAudioAITaskList().size());
    }
}
