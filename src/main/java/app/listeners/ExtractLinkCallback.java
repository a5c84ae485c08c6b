/*
 * Receives the server's reply to a link-extraction request for the text-to-audio screen. The body
 * is decrypted with AES and parsed to TaskData, and its task id and max time start a query through
 * TextToAudioActivity.startQuery. When the query finishes with status 2, the first audio or video
 * media is downloaded. Request-level failures post BackgroundTaskRunnable 10: a failed call, a
 * null body, missing data, or any exception while decrypting or parsing. A finished query without
 * usable media posts MainDispatchRunnable 9 instead.
 */
package app.listeners;

import android.text.TextUtils;

import app.download2.JsonUtils;
import app.thread.MainThreadPoster;

import com.cyneria.aivoice.TextToAudioActivity;
import com.cyneria.aivoice.api.PostCallback;
import com.cyneria.aivoice.api.data.ResponseData;
import com.cyneria.aivoice.api.data.task.TaskData;
import com.cyneria.aivoice.api.encrypt.AesUtils;
import com.cyneria.aivoice.api.encrypt.AesConstant;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.bean.task.LinkExtractResult;
import com.cyneria.aivoice.bean.task.QueryAITask;
import com.cyneria.aivoice.bean.task.child.ExtractMedia;

public final class ExtractLinkCallback implements PostCallback {
    public final TextToAudioActivity activity;

    public ExtractLinkCallback(TextToAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(okhttp3.Response response) {
        final TextToAudioActivity activity = this.activity;
        // A null response.body() counts as a failed response, and nothing is decrypted.
        if (response.body() == null){
            MainThreadPoster.runOnMain(new BackgroundTaskRunnable(10, this));
            return;
        }
        try {
            // getCodeString reads the body; decryption or JSON errors throw and fall into the
            // catch, which takes the same failure path as a missing body.
            TaskData taskData = JsonUtils.fromJson(AesUtils.decrypt(ResponseData.getCodeString(response), AesConstant.AES_KEY, AesConstant.AES_IV), TaskData.class);
            if (taskData != null && taskData.getData() != null) {
                // This reply comes on the HTTP thread; the dialog is updated on the main thread.
                MainThreadPoster.post(() -> activity.showProgress("开始下载资源..."));
                // The third argument is null; only task_id and max_time come from the reply.
                final AudioAITask task = AudioAITask.buildLinkExtractTask(taskData.getData().task_id, taskData.getData().max_time, null);
                TextToAudioActivity.startQuery(activity, new QueryAITask(task) {
                    @Override
                    public final void onFinish(AudioAITask task) {
                        Runnable action = null;
                        // Only status 2 is read as a result; any other status, or a null result,
                        // goes to the failure runnable.
                        if (task.result != null && task.result.status == 2) {
                            LinkExtractResult result = task.result.iiilab_extract;
                            if (result != null && result.medias != null) {
                                // Use the first audio or video media found
                                boolean find = false;
                                // List order decides the download. For [video, audio] the video is
                                // downloaded, because the loop stops at the first match of either
                                // type; entries of other types are skipped.
                                for (ExtractMedia media : result.medias) {
                                    if (TextUtils.equals(media.media_type, "audio")) {
                                        activity.downloadAudio(media.resource_url);
                                        find = true;
                                        break;
                                    } else if(TextUtils.equals(media.media_type, "video")) {
                                        activity.downloadVideo(media.resource_url);
                                        find = true;
                                        break;
                                    }
                                }
                                // Once a download starts, nothing more is posted. A media list
                                // with neither type posts the same failure runnable as the
                                // fallback below.
                                if (find) {
                                    return;
                                } else {
                                    action = new MainDispatchRunnable(9, ExtractLinkCallback.this);
                                }
                            }
                        }
                        // Reached when status is not 2, when the result or its media list is null,
                        // or when no audio or video entry was found.
                        if (action == null) {
                            action = new MainDispatchRunnable(9, ExtractLinkCallback.this);
                        }
                        MainThreadPoster.runOnMain(action);
                    }
                });
            } else {
                MainThreadPoster.runOnMain(new BackgroundTaskRunnable(10, this));
            }
        } catch (Exception e) {
            MainThreadPoster.runOnMain(new BackgroundTaskRunnable(10, this));
        }
    }

    @Override
    public final void onFailed(String str) {
        // Called when the request itself fails; the message string is not used.
        MainThreadPoster.runOnMain(new BackgroundTaskRunnable(10, this));
    }
}
