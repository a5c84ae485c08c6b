/*
 * Exports the denoise screen's result file when clicked, then opens the audio result screen for
 * the exported file. It reports success or failure with a toast. The label passed to exportFile
 * depends on the activity's mode.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.DenoiseResultActivity;
import com.cyneria.aivoice.bean.MyFile;

import app.download2.ToastUtils2;
import app.util.CommonUtils;

public final class DenoiseExportClickListener implements View.OnClickListener {
    public final DenoiseResultActivity activity;

    public DenoiseExportClickListener(DenoiseResultActivity denoiseResultActivity) {
        this.activity = denoiseResultActivity;
    }

    @Override
    public final void onClick(View view) {
        DenoiseResultActivity denoiseResultActivity = this.activity;
        // Both players are paused before the export runs.
        denoiseResultActivity.binding.firstPlayer.pause();
        denoiseResultActivity.binding.secondPlayer.pause();
        MyFile file;
        // Mode 1 passes the label 降噪; any other mode passes 伴奏. Both use resultPath as the source.
        if (denoiseResultActivity.mode == 1) {
            file = DenoiseResultActivity.exportFile(denoiseResultActivity, denoiseResultActivity.resultPath, "降噪");
        } else {
            file = DenoiseResultActivity.exportFile(denoiseResultActivity, denoiseResultActivity.resultPath, "伴奏");
        }
        String str = "导出失败, 请检查手机存储空间";
        // A null file from exportFile counts as failure: no result screen opens, and the failure
        // text is kept for the toast.
        if (file != null) {
            int incrementUseTime = CommonUtils.fetchUseTimes();
            // The flag is true only for an odd use count of at most 5 while the app is not rated.
            // Counts 1, 3 and 5 give true; 2, 4 and 7 give false.
            AudioResultActivity.start(denoiseResultActivity, file, incrementUseTime % 2 == 1 && incrementUseTime <= 5 && !CommonUtils.isRated());
            str = "导出成功，您可以在应用内文件夹查看";
        }
        ToastUtils2.show2(str);
    }
}
