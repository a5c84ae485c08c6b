package ui.dialog;

import android.view.View;

import app.thread.MainThreadPoster;
import tasks.ActionTask;

/**
 * Does nothing while the dialog has no audio. Otherwise the work is posted to a background thread.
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
        MainThreadPoster.runInBackground(new ActionTask(15, this));
    }
}
