/*
 * Click handler for one FormatDialog format button. When an audio file is set, it queues a
 * DelayedAction with case 15 and this listener on the background runner; otherwise it does
 * nothing.
 */
package ui.dialog;

import android.view.View;

import app.delay.DelayedAction;
import app.thread.MainThreadPoster;

import com.cyneria.aivoice.bean.AudioFile;

public final class FlacClickListener implements View.OnClickListener {
    public final FormatDialog formatDialog;
    @Override
    public final void onClick(View v) {
        AudioFile audio = this.formatDialog.audio;
        if (audio == null)
        {
            return;
        }
        MainThreadPoster.runInBackground(new DelayedAction(15, this));
    }

    public FlacClickListener(FormatDialog formatDialog) {
        this.formatDialog = formatDialog;
    }
}
