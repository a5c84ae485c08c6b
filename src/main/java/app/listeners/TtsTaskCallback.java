/*
 * Follows a text-to-speech request on the text-to-audio screen. A successful reply becomes an
 * AudioAITask, wrapped in a QueryAITask and handed to TextToAudioActivity.startQuery. When the
 * task finishes with status 2 and a result url, the mp3 is downloaded into the TTS folder and
 * DispatchTask case 4 is posted with the file via runOnMain. Every other outcome, including a
 * failed request, shows a failure toast and calls onSynthesisFailed once.
 */
package app.listeners;

import android.text.TextUtils;

import app.download2.ToastUtils2;
import app.download2.FileUtils;
import app.download2.DownloadManager;
import com.cyneria.aivoice.TextToAudioActivity;
import com.cyneria.aivoice.api.PostCallback;
import com.cyneria.aivoice.api.data.task.TaskUtil;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.bean.task.QueryAITask;
import com.cyneria.aivoice.manager.SavePathManager;
import okhttp3.Response;
import app.thread.MainThreadPoster;

import java.io.File;

public final class TtsTaskCallback implements PostCallback {
    public final TextToAudioActivity activity;

    public TtsTaskCallback(TextToAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Response response) {
        // query task
        final AudioAITask task = TaskUtil.createTask(response, 55, null);
        QueryAITask queryTask = new QueryAITask(task) {
            @Override
            public void onFinish(AudioAITask task) {
                if (task.result.status == 2) {
                    if (task.result.clone_tts != null && !TextUtils.isEmpty(task.result.clone_tts.url)) {
                        String dirPath = SavePathManager.TTS_DIR;
                        // The folder is created on demand so the target file's directory exists
                        // before the download.
                        if (!new File(dirPath).exists()) {
                            new File(dirPath).mkdirs();
                        }
                        // The name joins a fixed prefix with the url's last segment and an .mp3
                        // suffix, resolved inside the TTS folder by getUniqueFile.
                        File file = FileUtils.getUniqueFile(new File(dirPath), "AI配音_" + FileUtils.getLastSegment(task.result.clone_tts.url), ".mp3");
                        // Success needs both a true return from downloadToFile and the file on
                        // disk; otherwise a toast is shown and control falls through to
                        // onSynthesisFailed below.
                        if (DownloadManager.InstanceHolder.INSTANCE.downloadToFile(task.result.clone_tts.url, file.getAbsolutePath()) && file.exists()) {
                            MainThreadPoster.runOnMain(new DispatchTask(4, activity, file));
                            return;
                        } else {
                            ToastUtils2.show2("合成失败，无法下载结果");
                        }
                    } else {
                        ToastUtils2.show2("合成失败");
                        TextToAudioActivity.onSynthesisFailed(activity);
                        // This return keeps onSynthesisFailed from running a second time on the
                        // empty-url path.
                        return;
                    }
                } else {
                    ToastUtils2.show2("合成失败");
                }
                TextToAudioActivity.onSynthesisFailed(activity);
            }
        };
        TextToAudioActivity.startQuery(activity, queryTask);
    }
    @Override
    public final void onFailed(String head) {
        ToastUtils2.show2("合成失败");
        TextToAudioActivity.onSynthesisFailed(activity);
    }
}
