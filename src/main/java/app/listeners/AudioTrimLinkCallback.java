/*
 * Handles the server reply to a link-extraction request for AudioTrimFormatActivity. A successful
 * reply is decrypted and parsed into TaskData. Its task id and max time seed a QueryAITask, which
 * is queued on the activity's TaskQueryManager. When that task finishes, the first audio or video
 * media in its result is opened in the activity. An empty body, unusable data, a thrown exception
 * or a network failure each post an error runnable to the main thread instead.
 */
package app.listeners;

import android.text.TextUtils;
import android.util.Log;

import app.dispatch.DispatchRunnable2;
import app.dispatch2.SwitchRunnable;
import app.download2.JsonUtils;
import app.thread.MainThreadPoster;
import com.cyneria.aivoice.AudioTrimFormatActivity;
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

import okhttp3.Response;

public final class AudioTrimLinkCallback implements PostCallback {

    public final AudioTrimFormatActivity activity;

    public AudioTrimLinkCallback(AudioTrimFormatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response httpResponse) {
        AudioTrimFormatActivity activity = this.activity;
        // With no body there is nothing to decrypt, so the error runnable is posted and no query
        // task is queued.
        if (httpResponse.body() == null) {
            MainThreadPoster.post(new DispatchRunnable2(6, this));
            return;
        }
        try {
            String data = ResponseData.getCodeString(httpResponse);
            // The body is decrypted with the app's fixed AES key and IV. Any decrypt or parse
            // error falls into the catch below.
            String jsonString = AesUtils.decrypt(data, AesConstant.AES_KEY, AesConstant.AES_IV);
            TaskData taskData = JsonUtils.fromJson(jsonString, TaskData.class);
            if (taskData == null || taskData.getData() == null) {
                MainThreadPoster.post(new DispatchRunnable2(6, this));
                return;
            }
            // This reply comes on an HTTP thread; the dialog is changed on the main thread.
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    activity.showProgress("开始下载资源...");
                }
            });
            QueryAITask queryTask = new QueryAITask(AudioAITask.buildLinkExtractTask(taskData.getData().task_id, taskData.getData().max_time, null)) {
                @Override
                public void onFinish(AudioAITask task) {
                    Runnable runnable;
                    TaskResultInfo resultInfo = task.result;
                    // A result is searched only when its status equals 2 and it carries a media
                    // list. Anything else falls to the error runnable.
                    if (resultInfo != null && resultInfo.status == 2 && resultInfo.iiilab_extract != null && resultInfo.iiilab_extract.medias != null) {
                        boolean isJump = false;
                        // Media are checked in list order and the first audio or video entry wins.
                        // Entries of other types are skipped, and an empty list leaves isJump
                        // false.
                        for (ExtractMedia media : resultInfo.iiilab_extract.medias) {
                            if (TextUtils.equals(media.media_type, "audio")) {
                                activity.openAudio(media.resource_url);
                                isJump = true;
                                break;
                            }
                            if (TextUtils.equals(media.media_type, "video")) {
                                activity.openVideo(media.resource_url);
                                isJump = true;
                                break;
                            }
                        }
                        if (isJump) {
                            return;
                        }
                        runnable = new SwitchRunnable(4, AudioTrimLinkCallback.this);
                    } else {
                        runnable = new SwitchRunnable(4, AudioTrimLinkCallback.this);
                    }
                    MainThreadPoster.post(runnable);
                }
            };
            // The manager is created lazily and kept on the activity, so later extractions reuse
            // the same instance.
            if (activity.taskQueryManager == null) {
                activity.taskQueryManager = new TaskQueryManager(3000);
            }
            activity.taskQueryManager.addQueryTask(queryTask);
        } catch (Exception e2) {
            Log.e("AudioTrimFormatActivity", "link extract failed: " + e2);
            MainThreadPoster.post(new DispatchRunnable2(6, this));
        }
    }

    @Override
    public void onFailed(String message) {
        // A transport failure posts SwitchRunnable, the same runnable used when extraction yields
        // no playable media.
        MainThreadPoster.post(new SwitchRunnable(4, this));
    }
}
