package ui.dialog;

import android.view.View;

import com.cyneria.aivoice.view.dialog.RecordingModeDialog;

/**
 * 录音模式弹窗按钮点击
 */
public final class RecordingModeCloseClickListener implements View.OnClickListener {
    public final RecordingModeDialog dialog;
    @Override
    public final void onClick(View v) {
        // Calls hideDialog(), the same call the cancel button's listener makes.
        this.dialog.hideDialog();
    }

    public RecordingModeCloseClickListener(RecordingModeDialog dialog) {
        this.dialog = dialog;
    }
}
