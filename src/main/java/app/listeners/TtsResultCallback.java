/*
 * Handles the reply to a text-to-speech request. On failure it shows a toast and calls the
 * activity's failure handler. On success it builds a task from the response and starts polling it;
 * when polling ends, it downloads the audio into the TTS directory or reports failure.
 */
package app.listeners;

import android.text.TextUtils;

import app.download2.DownloadManager;
import app.download2.FileUtils;
import app.download2.ToastUtils2;
import app.thread.MainThreadPoster;

import com.cyneria.aivoice.TextToAudioActivity;
import com.cyneria.aivoice.api.PostCallback;
import com.cyneria.aivoice.api.data.task.TaskResultInfo;
import com.cyneria.aivoice.api.data.task.TaskUtil;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.bean.task.QueryAITask;
import com.cyneria.aivoice.bean.task.TxTTSResult;
import com.cyneria.aivoice.manager.SavePathManager;

import java.io.File;

public final class TtsResultCallback implements PostCallback {
    public final TextToAudioActivity activity;

    public TtsResultCallback(final TextToAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailed(String description) {
        ToastUtils2.show2("\u5408\u6210\u5931\u8d25");
        TextToAudioActivity.onSynthesisFailed(activity);
    }

    @Override
    public final void onSuccess(okhttp3.Response response) {
        // Builds the task from the response with code 57 and no extra argument.
        AudioAITask task = TaskUtil.createTask(response, 57, null);
        QueryAITask queryTask = new QueryAITask(task) {
            @Override
            public final void onFinish(AudioAITask task) {
                // 下载结果
                TaskResultInfo result = task.result;
                if (result.status == 2) { // 配音成功，开始下载
                    TxTTSResult ttsResult = result.tx_text_to_voice;
                    if (ttsResult != null && !TextUtils.isEmpty(ttsResult.url)) {
                        // The directory is created on demand, and the `mkdirs` result is not
                        // checked.
                        File dir = new File(SavePathManager.TTS_DIR);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // The file name is a fixed prefix plus the last path segment of the result
                        // URL, saved with the `.mp3` suffix.
                        String filename = "AI配音_" + FileUtils.getLastSegment(task.result.tx_text_to_voice.url);
                        File savedFile = FileUtils.getUniqueFile(dir, filename, ".mp3");
                        // Success requires both a true download result and an existing file. It
                        // then posts a `DispatchTask` of type 4 and returns, skipping the failure
                        // handling.
                        if (DownloadManager.InstanceHolder.INSTANCE.downloadToFile(task.result.tx_text_to_voice.url,
                                savedFile.getAbsolutePath())) {
                            if (savedFile.exists()) {
                                MainThreadPoster.post(new DispatchTask(4, activity, savedFile));
                                return;
                            }
                        }
                        ToastUtils2.show2("\u5408\u6210\u5931\u8d25\uff0c\u65e0\u6cd5\u4e0b\u8f7d\u7ed3\u679c");
                    } else {
                        ToastUtils2.show2("\u5408\u6210\u5931\u8d25");
                    }
                } else {
                    ToastUtils2.show2("\u5408\u6210\u5931\u8d25");
                }
                // Each non-success path, whether a missing URL, a failed download or another
                // status, ends here after its toast.
                TextToAudioActivity.onSynthesisFailed(activity);
            }
        };
        TextToAudioActivity.startQuery(activity, queryTask);
    }
}
