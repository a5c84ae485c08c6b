package ui.dialog;

import android.view.View;

/**
 * hide() plays the closing slide and hides the tip.
 */
public final class VoiceTipCloseClickListener implements View.OnClickListener {
    public final VoiceTipDialog dialog;

    public VoiceTipCloseClickListener(VoiceTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.hide();
    }
}
