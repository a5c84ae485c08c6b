/*
 * Reacts on the main thread to a free-uses query by comparing the new count with the old one, then
 * either opens a feature or sends the user to the VIP page. Mode 0 expects a FreeTimesCallback and
 * a FuncItem payload from the audio result screen. Any other mode expects an ExtractAudioCallback
 * and a VideoInfo payload from the speech-edit history screen, where a granted use starts audio
 * extraction in the background.
 */
package app.listeners;

import android.content.Intent;

import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.SpeechEditHistoryActivity;
import com.cyneria.aivoice.VipActivity;
import com.cyneria.aivoice.bean.FuncItem;
import com.cyneria.aivoice.bean.FuncType;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.media.VideoInfo;
import com.cyneria.aivoice.manager.SavePathManager;
import com.cyneria.aivoice.manager.UserManager;

import app.jobs.MediaJobRunnable;
import app.ui.binding.AudioTaskQueue;
import common.util.MediaUtils;
import app.thread.MainThreadPoster;
import ui.dialog.NetworkProgressDialog;
import paths.PathJoiner;

public final class FuncItemClickTask implements Runnable {
    /**
     * Chooses the branch in run(); the callback and payload must match it, or the casts there
     * throw ClassCastException.
     */
    public final int mode;
    public final UserManager.QueryFreeTimesCb callback;
    /**
     * firstValue is read back as the new free-use count and secondValue as the old one.
     */
    public final int firstValue;
    public final int secondValue;
    public final Object payload;

    public FuncItemClickTask(UserManager.QueryFreeTimesCb callback,
                             int firstValue,
                             int secondValue,
                             Object payload,
                             int mode) {
        this.mode = mode;
        this.callback = callback;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                FreeTimesCallback callback = (FreeTimesCallback) this.callback;
                int oldFreeTimes = secondValue;
                int newFreeTimes = firstValue;

                AudioResultActivity activity = callback.activity;
                FuncItem item = (FuncItem) payload;
                // The query finished asynchronously, so the screen may already be closing; nothing
                // is started from it then.
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                FuncType type = item.type;
                // Only a strict increase counts: old 2 and new 3 opens the feature, while old 3
                // and new 3 falls through to the VIP page.
                if (newFreeTimes > oldFreeTimes) {
                    int funcIndex;
                    MyFile file;
                    if (type == FuncType.DENOISE) {
                        MediaUtils.logFunctionUse("语音降噪_点击");
                        funcIndex = 0;
                        file = activity.myFile;
                    } else if (type == FuncType.SPEECH_EDIT) {
                        MediaUtils.logFunctionUse("语音修改_点击");
                        MyFile x = activity.myFile;
                        // Speech edit goes through the shared AudioTaskQueue instead of
                        // MediaActivity: clear2() runs, this file is added, and the history screen
                        // is started.
                        AudioTaskQueue.getInstance().clear2();
                        AudioTaskQueue.getInstance().addFile(x);
                        Intent intent = new Intent(activity, SpeechEditHistoryActivity.class);
                        activity.startActivity(intent);
                        return;
                    } else if (type == FuncType.SEPARATE) {
                        MediaUtils.logFunctionUse("伴奏提取_点击");
                        funcIndex = 1;
                        file = activity.myFile;
                    } else {
                        // Types other than these three start nothing even when a use was granted;
                        // AUDIO_TO_TEXT is handled only in the VIP branch.
                        return;
                    }
                    MediaActivity.start(activity, funcIndex, file);
                } else {
                    String pageType;
                    if (type == FuncType.AUDIO_TO_TEXT) {
                        pageType = "VIP页面_语音转文字";
                    } else if (type == FuncType.DENOISE) {
                        pageType = "VIP页面_语音降噪";
                    } else if (type == FuncType.SPEECH_EDIT) {
                        pageType = "VIP页面_语音修改";
                    } else if (type == FuncType.SEPARATE) {
                        pageType = "VIP页面_伴奏提取";
                    } else {
                        // Each listed type maps to its own page-type string; any other type opens
                        // no page.
                        return;
                    }
                    VipActivity.launch(activity, pageType);
                }
                break;
            }
            default: {
                SpeechEditHistoryActivity.ExtractAudioCallback callback = (SpeechEditHistoryActivity.ExtractAudioCallback) this.callback;
                VideoInfo videoInfo = (VideoInfo) payload;
                int oldFreeTimes = secondValue;
                int newFreeTimes = firstValue;
                SpeechEditHistoryActivity activity = callback.activity;
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                // The dialog shown while the free uses were queried.
                activity.progressDialog.hide();
                if (newFreeTimes > oldFreeTimes) {
                    // The base name is the display name up to its first dot, so "clip.v2.mp4"
                    // gives "clip" and a name with no dot is used whole.
                    String audioFileSavePath = PathJoiner.concat(
                            new StringBuilder().append(SavePathManager.EXTRACT_FROM_VIDEO_DIR),
                            videoInfo.displayName.split("\\.")[0],
                            ".m4a");
                    // Created only while the field is null and then reused; the speed, text and
                    // progress are reset for every extraction.
                    if (activity.progressDialog == null) {
                        activity.progressDialog = NetworkProgressDialog.show(activity.binding.rootLayout, "提取中...");
                    }
                    activity.progressDialog.setSpeed(0.04f);
                    activity.progressDialog.setContent("提取中...");
                    activity.progressDialog.startProgress();
                    // 提取音频
                    MainThreadPoster.runInBackground(new MediaJobRunnable(callback, audioFileSavePath, videoInfo, 3));
                } else {
                    if (!activity.isDestroyed() && !activity.isFinishing()) {
                        VipActivity.launch(activity, "VIP页面_语音修改");
                    }
                }
                break;
            }
        }
    }

}
