package ui.dialog;

import android.view.View;

import threads.MainThreadPoster;
import tasks.ActionTask;

/**
 * Does nothing while the dialog has no audio. Otherwise the work is posted to the main thread.
 */
public final class FileNameCheckClickListener implements View.OnClickListener {
    public final FormatDialog dialog;

    public FileNameCheckClickListener(FormatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.audio == null) {
            return;
        }
        MainThreadPoster.post(new ActionTask(15, this));
    }
}
