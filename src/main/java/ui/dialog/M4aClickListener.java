/*
 * Click handler for one FormatDialog format button. When an audio file is set, it queues a
 * DispatchRunnable2 with case 17 and this listener on the background runner; otherwise it does
 * nothing.
 */
package ui.dialog;

import app.dispatch.DispatchRunnable2;
import app.thread.MainThreadPoster;

import android.view.View;

import com.cyneria.aivoice.bean.AudioFile;

public final class M4aClickListener implements View.OnClickListener {
    public final FormatDialog formatDialog;
    @Override
    public final void onClick(View v) {
        AudioFile audio = this.formatDialog.audio;
        if (audio == null)
        {
            return;
        }
        MainThreadPoster.runInBackground(new DispatchRunnable2(17, this));
    }

    public M4aClickListener(FormatDialog formatDialog) {
        this.formatDialog = formatDialog;
    }
}
