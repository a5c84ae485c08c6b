/*
 * Handles the back button on the record screen. With no recorder it finishes at once; otherwise it
 * shows a confirmation warning that the current recording cannot be recovered after leaving.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.RecordActivity;
import ui.dialog.ConfirmDialog;

public final class RecordBackClickListener implements View.OnClickListener {
    public final RecordActivity activity;

    public RecordBackClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.recorder != null) {
            // The dialog is built once and cached in exitConfirmView, so later presses only show
            // it again; confirm goes to ActionClickListener mode 2 and cancel goes to
            // RecordExitCancelListener.
            if (activity.exitConfirmView == null) {
                activity.exitConfirmView = ConfirmDialog.show(activity.binding.root, "退出后当前的录音将不可恢复，是否退出当前录音？", new ActionClickListener(2, this), new RecordExitCancelListener(this));
                activity.exitConfirmView.setVisibility(View.VISIBLE);
            } else activity.exitConfirmView.setVisibility(View.VISIBLE);
        } else activity.finish();
    }
}
