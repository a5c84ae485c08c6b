/*
 * Handles the record-mode button. Clicks are ignored while a task is running. If a recorder
 * exists, a confirmation dialog appears before switching; otherwise the mode selector opens with
 * the current mode preselected.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.RecordActivity;

import ui.dialog.ConfirmDialog;

public final class RecordModeClickListener2 implements View.OnClickListener {
    public final RecordActivity activity;

    public RecordModeClickListener2(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentTask != null) {
            return;
        }
        if (activity.recorder != null) {
            // 已有录音时先确认再切换
            if (activity.confirmDialog == null) {
                // Built only when first needed; later clicks make the same dialog visible again.
                activity.confirmDialog = ConfirmDialog.show(activity.binding.root, "切换录制模式会保存当前录音并重新开始录制，是否确认切换？",
                        new ActionClickListener2(0, this),
                        new HideViewClickListener(this));
            }
            activity.confirmDialog.setVisibility(View.VISIBLE);
        } else {
            activity.binding.modeSelector.setSelectMode(activity.modeBean);
            activity.binding.modeSelector.showDialog();
        }
    }
}
