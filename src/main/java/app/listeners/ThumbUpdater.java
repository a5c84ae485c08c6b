/*
 * Shows a new thumbnail in the text-to-audio activity's thumbnail dialog.
 */
package app.listeners;

import com.cyneria.aivoice.TextToAudioActivity;

import java.io.File;

public final class ThumbUpdater implements Runnable {
    public final TextToAudioActivity activity;
    public final boolean replaceThumb;
    public final File thumbFile;

    public ThumbUpdater(TextToAudioActivity activity, boolean replaceThumb, File thumbFile) {
        this.activity = activity;
        this.replaceThumb = replaceThumb;
        this.thumbFile = thumbFile;
    }

    @Override
    public final void run() {
        TextToAudioActivity activity = this.activity;
        // Nothing happens if the activity is finishing or destroyed, the dialog is absent, or
        // `replaceThumb` is false.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (activity.thumbDialog != null && replaceThumb) {
                activity.thumbDialog.setNewThumb(thumbFile.getAbsolutePath());
            }
        }
    }
}
