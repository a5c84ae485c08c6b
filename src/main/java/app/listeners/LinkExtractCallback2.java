/*
 * Handles the server reply to a link extraction request made for MediaActivity. onSuccess decrypts
 * the body with the AES key and IV, parses it as TaskData, builds a link extract task from task_id
 * and max_time, and hands a QueryAITask to activity.startQuery; when that query finishes, the
 * first audio or video media in the result is extracted. Request failure, a null body, a decrypt
 * or parse error, missing data and an unsuccessful result all post app.selection.DispatchTask type
 * 7 with this callback, while a good result holding no audio or video media posts
 * BackgroundTaskRunnable type 4.
 */
package app.listeners;

import android.text.TextUtils;
import android.util.Log;

import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.api.PostCallback;
import com.cyneria.aivoice.api.data.ResponseData;
import com.cyneria.aivoice.api.data.task.TaskData;
import com.cyneria.aivoice.api.data.task.TaskResultInfo;
import com.cyneria.aivoice.api.encrypt.AesUtils;
import com.cyneria.aivoice.api.encrypt.AesConstant;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.bean.task.QueryAITask;
import com.cyneria.aivoice.bean.task.child.ExtractMedia;

import app.thread.MainThreadPoster;
import app.download2.JsonUtils;

/**
 * The activity is kept so both the callback methods and the anonymous query task can reach its
 * progress dialog and extract methods.
 */
public final class LinkExtractCallback2 implements PostCallback {

    public final MediaActivity activity;

    public LinkExtractCallback2(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailed(String message) {
        // The failure is posted through MainThreadPoster, so whatever type 7 does runs on the main
        // thread.
        MainThreadPoster.post(new app.selection.DispatchTask(7, this));
    }

    @Override
    public final void onSuccess(okhttp3.Response response) {
           MediaActivity activity = this.activity;
        // A null body on the response is its own error path, separate from parse failures.
        if (response.body() == null) {
            MainThreadPoster.post(new app.selection.DispatchTask(7, this));
        } else {
            try {
                // Decryption and parsing both sit inside the try, so any exception here posts
                // app.selection.DispatchTask instead of propagating.
                String decrypted = AesUtils.decrypt(ResponseData.getCodeString(response),
                        AesConstant.AES_KEY, AesConstant.AES_IV);
                TaskData taskData = JsonUtils.fromJson(decrypted, TaskData.class);
                if (taskData == null || taskData.getData() == null) {
                    MainThreadPoster.post(new app.selection.DispatchTask(7, this));
                } else {
                    // When the request came from DispatchTask case 2, the dialog was created
                    // there; here its text and progress restart for the download phase.
                    activity.progressDialog.setContent("开始下载资源...");
                    activity.progressDialog.startProgress();
                    AudioAITask task = AudioAITask.buildLinkExtractTask(
                            taskData.getData().task_id, taskData.getData().max_time, null);
                    // Inside onFinish, this is the query task; the error runnables receive the
                    // callback.
                    QueryAITask queryTask = new QueryAITask(task) {
                        @Override
                        public final void onFinish(AudioAITask finishedTask) {
                            Runnable action;
                            TaskResultInfo result = finishedTask.result;
                            // Only status 2 with a non-null media list counts as success; anything
                            // else posts the failure DispatchTask.
                            if (result == null || result.status != 2
                                    || result.iiilab_extract == null
                                    || result.iiilab_extract.medias == null) {
                                action = new app.selection.DispatchTask(7, LinkExtractCallback2.this);
                            } else {
                                boolean handled = false;
                                // Medias are scanned in order and the first audio or video entry
                                // wins, e.g. [image, video, audio] extracts the video;
                                // TextUtils.equals treats a null media_type as no match.
                                for (ExtractMedia media : result.iiilab_extract.medias) {
                                    if (TextUtils.equals(media.media_type, "audio")) {
                                        activity.extractAudio(media.resource_url);
                                        handled = true;
                                        break;
                                    }
                                    if (TextUtils.equals(media.media_type, "video")) {
                                        activity.extractVideo(media.resource_url);
                                        handled = true;
                                        break;
                                    }
                                }
                                // A handled media returns without posting anything; only a list
                                // with no audio or video entry falls through to type 4.
                                if (handled) {
                                    return;
                                }
                                action = new BackgroundTaskRunnable(4, LinkExtractCallback2.this);
                            }
                            MainThreadPoster.post(action);
                        }
                    };
                    // onFinish above runs on the task handed to startQuery once the activity's
                    // query completes.
                    activity.startQuery(queryTask);
                }
            } catch (Exception e) {
                // The error is logged and not rethrown; the UI learns of it only through the
                // posted type 7.
                Log.e("MediaActivity", "link extract failed: " + e);
                MainThreadPoster.post(new app.selection.DispatchTask(7, this));
            }
        }
    }
}
