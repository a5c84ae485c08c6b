package ui.dialog;

import android.view.View;

import com.cyneria.aivoice.view.dialog.RecordingModeDialog;

/**
 * 录音模式弹窗按钮点击
 */
public final class RecordingModeCancelClickListener implements android.view.View.OnClickListener {
    public final RecordingModeDialog dialog;
    @Override
    public final void onClick(View v) {
        // Calls hideDialog(), the same call the close button's listener makes.
        dialog.hideDialog();
    }

    public RecordingModeCancelClickListener(RecordingModeDialog dialog) {
        this.dialog = dialog;
    }
}
