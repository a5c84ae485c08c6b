package app.dispatch;

import com.cyneria.aivoice.ConcatActivity;
import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.MultiMediaSelectActivity;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.manager.SavePathManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.download2.DownloadManager;
import app.download2.ToastUtils2;
import app.listeners.OpenResultRunnable;
import app.thread.MainThreadPoster;

/**
 * Runs one job picked by code; target and argument must be the types that case casts to, or run()
 * throws ClassCastException. Case 3 runs in the background, case 4 on the main thread.
 */
public final class MultiSelectTask implements Runnable {
    public final int code;
    public final Object target;
    public final Object argument;

    public MultiSelectTask(int code, Object target, Object argument) {
        this.code = code;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (code) {
            case 3: {
                // The transcript JSON of a finished speech to text task is fetched into the
                // paraformer folder, then the result page opens (OpenResultRunnable).
                MediaActivity activity = (MediaActivity) target;
                AudioAITask task = (AudioAITask) argument;
                String url = task.result.getParaformerResultUrl();
                String jsonPath = SavePathManager.getParaformerJsonPath(url);
                boolean ok = false;
                if (jsonPath != null) {
                    ok = DownloadManager.InstanceHolder.INSTANCE.downloadToFile(url, jsonPath)
                            && new File(jsonPath).exists();
                }
                MainThreadPoster.post(new OpenResultRunnable(activity, ok, task));
                break;
            }
            case 4: {
                // The picked clips, all turned into audio by app.selection.DispatchTask case 8, go
                // to the concatenation screen (main thread).
                MultiMediaSelectActivity activity = (MultiMediaSelectActivity) target;
                List<AudioFile> audioFiles = (List<AudioFile>) argument;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    break;
                }
                activity.dismissLoading();
                if (audioFiles.isEmpty()) {
                    ToastUtils2.show2("请选择音频");
                    break;
                }
                ArrayList<String> paths = new ArrayList<>();
                for (AudioFile audioFile : audioFiles) {
                    paths.add(audioFile.path);
                }
                ConcatActivity.start(activity, paths);
                break;
            }
            default:
                break;
        }
    }
}
