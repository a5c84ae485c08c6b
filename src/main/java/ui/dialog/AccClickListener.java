/*
 * Click handler for one FormatDialog format button. When the dialog holds an audio file, it queues
 * a SwitchRunnable with case 16 and this listener on the background runner.
 */
package ui.dialog;

import app.dispatch2.SwitchRunnable;
import app.thread.MainThreadPoster;

import android.view.View;

import com.cyneria.aivoice.bean.AudioFile;

public final class AccClickListener implements View.OnClickListener {
    public final FormatDialog formatDialog;
    @Override
    public final void onClick(View v) {
        AudioFile audio = this.formatDialog.audio;
        // With no audio file set, the click is ignored and nothing is converted.
        if (audio == null)
        {
            return;
        }
        MainThreadPoster.runInBackground(new SwitchRunnable(16, this));
    }

    public AccClickListener(FormatDialog formatDialog) {
        this.formatDialog = formatDialog;
    }
}
