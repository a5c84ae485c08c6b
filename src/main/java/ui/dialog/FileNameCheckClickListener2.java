package ui.dialog;

import android.view.View;

import app.dispatch2.InitTask;
import app.thread.MainThreadPoster;

/**
 * Ignores clicks until the dialog has audio. The task then runs on a background thread.
 */
public final class FileNameCheckClickListener2 implements View.OnClickListener {
    public final FormatDialog dialog;

    public FileNameCheckClickListener2(FormatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.audio == null) {
            return;
        }
        MainThreadPoster.runInBackground(new InitTask(17, this));
    }
}
