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
        // Calls showDialog(), the same call the close button's listener makes.
        dialog.showDialog();
    }

    public RecordingModeCancelClickListener(RecordingModeDialog dialog) {
        this.dialog = dialog;
    }
}
