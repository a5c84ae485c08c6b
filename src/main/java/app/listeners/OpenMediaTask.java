/*
 * Main-thread step that SpeechEditHistoryActivity's free-times check uses to decide between
 * extraction and the VIP page. When durationMs exceeds limitMs it shows the progress dialog and
 * routes the URL by suffix as DispatchTask case 2 does, with SpeechHistoryLinkCallback receiving
 * server-side link extraction; otherwise it launches VipActivity.
 */
package app.listeners;

import com.cyneria.aivoice.SpeechEditHistoryActivity;
import com.cyneria.aivoice.VipActivity;
import com.cyneria.aivoice.manager.AITaskManager;

import com.blankj.utilcode.util.KeyboardUtils;
import ui.dialog.NetworkProgressDialog;

/**
 * Extracts media from a link, or opens the VIP page when the check fails.
 */
public final class OpenMediaTask implements Runnable {

    public final SpeechEditHistoryActivity.FreeTimesCallback owner;
    public final int durationMs;
    public final int limitMs;
    public final String url;

    public OpenMediaTask(SpeechEditHistoryActivity.FreeTimesCallback owner, int durationMs, int limitMs, String url) {
        this.owner = owner;
        this.durationMs = durationMs;
        this.limitMs = limitMs;
        this.url = url;
    }

    @Override
    public final void run() {
        SpeechEditHistoryActivity activity = owner.activity;
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // Strictly greater: equal values, e.g. 60000 and 60000, take the VIP branch.
        if (durationMs > limitMs) {
            KeyboardUtils.hideSoftInput(activity);
            if (activity.progressDialog == null) {
                activity.progressDialog = NetworkProgressDialog.show(activity.binding.rootLayout, "提取中...");
            }
            activity.progressDialog.setContent("提取中...");
            activity.progressDialog.startProgress();
            if (url.endsWith(".mp4")) {
                activity.extractVideo(url);
            } else if (!(url.endsWith(".mp3") || url.endsWith(".m4a") || url.endsWith(".aac") || url.endsWith(".wav"))) {
                AITaskManager.getInstance().postLinkExtractTask(url, new SpeechHistoryLinkCallback(activity));
            } else {
                activity.extractAudio(url);
            }
        } else if (!activity.isDestroyed() && !activity.isFinishing()) {
            VipActivity.launch(activity, "VIP页面_链接提取");
        }
    }
}
