/*
 * Handles the server reply to a link extraction request on the media select screen. A reply with a
 * body is AES-decrypted and parsed into TaskData, and its task id and max time start a polling
 * task registered with the activity's TaskQueryManager. MultiSelectLocateTask then receives the
 * finished task and acts on the first audio or video media. Empty bodies, missing data, read,
 * decrypt or parse exceptions and request failures each post a case 6 runnable with runOnMain. A
 * finished task without usable media posts DispatchRunnable2 case 11.
 */
package app.listeners;

import android.text.TextUtils;
import android.util.Log;

import com.cyneria.aivoice.MultiMediaSelectActivity;
import com.cyneria.aivoice.api.PostCallback;
import com.cyneria.aivoice.api.data.ResponseData;
import com.cyneria.aivoice.api.data.task.TaskData;
import com.cyneria.aivoice.api.encrypt.AesUtils;
import com.cyneria.aivoice.api.encrypt.AesConstant;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.bean.task.QueryAITask;
import com.cyneria.aivoice.bean.task.child.ExtractMedia;
import com.cyneria.aivoice.manager.TaskQueryManager;
import app.delay.DelayedAction;
import app.download2.JsonUtils;
import app.dispatch.DispatchRunnable2;
import app.thread.MainThreadPoster;
import okhttp3.Response;

public final class LinkExtractCallback implements PostCallback {
    public final MultiMediaSelectActivity activity;

    public LinkExtractCallback(MultiMediaSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Response response) {
        // A missing body ends here, before any decrypt or parse is tried.
        if (response.body() == null) {
            MainThreadPoster.runOnMain(new MainDispatchRunnable(6, this));
            return;
        }

        try {
            String json = ResponseData.getCodeString(response);
            json = AesUtils.decrypt(json, AesConstant.AES_KEY, AesConstant.AES_IV);
            // resolve json to task data
            TaskData taskData = JsonUtils.fromJson(json, TaskData.class);

            if (taskData == null || taskData.getData() == null) {
                MainThreadPoster.runOnMain(new MainDispatchRunnable(6, this));
            } else {
                // link parsing begins
                MainThreadPoster.runOnMain(new DelayedAction(10, this));
                // query task status, and get result url upon success
                AudioAITask queryTask = AudioAITask.buildLinkExtractTask(taskData.getData().task_id, taskData.getData().max_time, null);
                // The poller keeps this callback as outer, which is how its results reach the
                // activity.
                QueryAITask queryAITask = new MultiSelectLocateTask(this, queryTask);
                // The manager is created on the first successful reply and reused afterwards, so
                // later extractions are added to the same instance.
                if (activity.taskQueryManager == null) {
                    activity.taskQueryManager = new TaskQueryManager(3000);
                }
                activity.taskQueryManager.addQueryTask(queryAITask);
            }
        } catch (Exception e) {
            // Any exception from reading, decrypting or parsing is logged and then reported the
            // same way as an empty reply.
            Log.e("MediaActivity", "link extract failed: " + e);
            MainThreadPoster.runOnMain(new MainDispatchRunnable(6, this));
        }
    }

    /**
     * Polls the extraction task: the first audio or video it yields is downloaded through the
     * activity; anything else ends in DispatchRunnable2 case 11, on the main thread.
     */
    public static final class MultiSelectLocateTask extends QueryAITask {
        public final LinkExtractCallback outer;

        public MultiSelectLocateTask(LinkExtractCallback outer, AudioAITask task) {
            super(task);
            this.outer = outer;
        }

        @Override
        public void onFinish(AudioAITask task) {
            boolean done = false;
            Runnable d;
            // Only status 2 with a non-null media list is searched; a null result, any other
            // status or a missing list takes the failure path.
            if (task.result != null && task.result.status == 2 && task.result.iiilab_extract != null && task.result.iiilab_extract.medias != null) {
                // The scan stops at the first item whose type is audio or video, so with [image,
                // video, audio] only the video is processed.
                for (ExtractMedia item : task.result.iiilab_extract.medias) {
                    if (TextUtils.equals(item.media_type, "audio")) {
                        outer.activity.processAudio(item.resource_url);
                        done = true;
                        break;
                    } else if (TextUtils.equals(item.media_type, "video")) {
                        outer.activity.processVideo(item.resource_url);
                        done = true;
                        break;
                    }
                }
                // A handled media returns without posting, so case 11 runs only when nothing
                // usable was found.
                if (done) {
                    return;
                }
                d = new DispatchRunnable2(11, this);
            } else {
                // link extract failed
                d = new DispatchRunnable2(11, this);
            }
            MainThreadPoster.runOnMain(d);
        }
    }

    @Override
    public final void onFailed(String head) {
        MainThreadPoster.runOnMain(new BackgroundTaskRunnable(6, this));
    }
}
