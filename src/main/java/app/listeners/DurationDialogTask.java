/*
 * Shows a VIP prompt on MediaActivity, unless the activity is already finishing or destroyed. The
 * prompt says the cloud file's transcription needs payment and gives its length and the remaining
 * free transcription time.
 */
package app.listeners;

import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.bean.CloudFile;

import ui.dialog.VipTipDialog;

public final class DurationDialogTask implements Runnable {

    public final MediaActivity.CloudFileCallback activityRef;
    public final CloudFile cloudFile;
    public final long totalDuration;
    public final long usedDuration;

    public DurationDialogTask(MediaActivity.CloudFileCallback activityRef, CloudFile cloudFile, long totalDuration, long usedDuration) {
        super();
        this.activityRef = activityRef;
        this.cloudFile = cloudFile;
        this.totalDuration = totalDuration;
        this.usedDuration = usedDuration;
    }

    @Override
    public void run() {
        MediaActivity activity = this.activityRef.outer;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            // cloudFile.duration is read as milliseconds, so 125000 gives 2 min 5 s. The remaining
            // time (total minus used) is read as seconds, so 3700 gives 61 min 40 s.
            VipTipDialog.show(activity.binding.rootView).showTip(String.format("本段音频时长%d分钟%d秒\n需付费转写", this.cloudFile.duration / 60000L, (this.cloudFile.duration / 1000L) % 60L), String.format("语音转文字剩余时长%d分钟%d秒，开通会员不限时长", (this.totalDuration - this.usedDuration) / 60L, (this.totalDuration - this.usedDuration) % 60L), "VIP页面_语音转文字弹窗");
        }
    }
}
