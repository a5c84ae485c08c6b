/*
 * Handles the server reply to a link-extraction request made from SpeechEditHistoryActivity. The
 * decrypted TaskData supplies the task id and max time for a QueryAITask queued on the activity's
 * TaskQueryManager. When that task finishes, the first audio or video media goes to extractAudio
 * or extractVideo. A missing body, unusable data, an exception or a network failure posts
 * BackgroundTaskRunnable type 8. A finished task with no usable media posts MainDispatchRunnable
 * type 8.
 */
package app.listeners;

import android.text.TextUtils;
import android.util.Log;

import com.cyneria.aivoice.SpeechEditHistoryActivity;
import com.cyneria.aivoice.api.PostCallback;
import com.cyneria.aivoice.api.data.ResponseData;
import com.cyneria.aivoice.api.data.task.TaskData;
import com.cyneria.aivoice.api.data.task.TaskResultInfo;
import com.cyneria.aivoice.api.encrypt.AesUtils;
import com.cyneria.aivoice.api.encrypt.AesConstant;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.bean.task.QueryAITask;
import com.cyneria.aivoice.bean.task.child.ExtractMedia;
import com.cyneria.aivoice.manager.TaskQueryManager;

import app.download2.JsonUtils;
import app.thread.MainThreadPoster;
import okhttp3.Response;

import java.util.List;

public final class SpeechHistoryLinkCallback implements PostCallback {

    public final SpeechEditHistoryActivity activity;

    public SpeechHistoryLinkCallback(SpeechEditHistoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response httpResponse) {
        SpeechEditHistoryActivity activity = this.activity;
        if (httpResponse.body() == null) {
            // Returns before decrypting, so no progress message is shown and no query task is
            // queued.
            MainThreadPoster.post(new BackgroundTaskRunnable(8, this));
            return;
        }
        try {
            String data = ResponseData.getCodeString(httpResponse);
            // Decryption uses the app's fixed AES key and IV. Bad data throws into the catch,
            // which reports the same error as an empty reply.
            String jsonString = AesUtils.decrypt(data, AesConstant.AES_KEY, AesConstant.AES_IV);
            TaskData taskData = JsonUtils.fromJson(jsonString, TaskData.class);
            if (taskData == null || taskData.getData() == null) {
                MainThreadPoster.post(new BackgroundTaskRunnable(8, this));
                return;
            }
            // This reply comes on the HTTP thread; the dialog is updated on the main thread.
            MainThreadPoster.post(() -> activity.showProgress("开始下载资源..."));
            // Only the task id and max time from the reply go into the queued task, and the third
            // argument is null.
            QueryAITask queryTask = new QueryAITask(AudioAITask.buildLinkExtractTask(taskData.getData().task_id, taskData.getData().max_time, null)) {
                @Override
                public void onFinish(AudioAITask task) {
                    Runnable runnable;
                    TaskResultInfo resultInfo = task.result;
                    // A result is searched only when its status equals 2 and both iiilab_extract
                    // and its media list are present.
                    if (resultInfo != null && resultInfo.status == 2 && resultInfo.iiilab_extract != null && resultInfo.iiilab_extract.medias != null) {
                        boolean isJump = false;
                        List<ExtractMedia> iterator = resultInfo.iiilab_extract.medias;
                        // The first entry typed audio or video is handed off and the scan stops.
                        // Other types are skipped, and if none match, the error runnable is
                        // posted.
                        for (ExtractMedia media : iterator) {
                            if (TextUtils.equals(media.media_type, "audio")) {
                                activity.extractAudio(media.resource_url);
                                isJump = true;
                                break;
                            }
                            if (TextUtils.equals(media.media_type, "video")) {
                                activity.extractVideo(media.resource_url);
                                isJump = true;
                                break;
                            }
                        }
                        if (isJump) {
                            return;
                        }
                        runnable = new MainDispatchRunnable(8, SpeechHistoryLinkCallback.this);
                    } else {
                        runnable = new MainDispatchRunnable(8, SpeechHistoryLinkCallback.this);
                    }
                    MainThreadPoster.post(runnable);
                }
            };
            // The manager is created with 3000 on first use and kept on the activity, so repeated
            // requests share one manager.
            if (activity.taskQueryManager == null) {
                activity.taskQueryManager = new TaskQueryManager(3000);
            }
            activity.taskQueryManager.addQueryTask(queryTask);
        } catch (Exception e2) {
            Log.e("SpeechEditHistoryActivi", "link extract failed: " + e2);
            MainThreadPoster.post(new BackgroundTaskRunnable(8, this));
        }
    }

    @Override
    public void onFailed(String message) {
        MainThreadPoster.post(new BackgroundTaskRunnable(8, this));
    }
}
