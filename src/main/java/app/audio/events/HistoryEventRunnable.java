/*
 * Finishes opening a downloaded history file for speech editing. It builds an AudioFile from a
 * local path and the cloud entry's duration, then hands it to the history screen's editor. run()
 * expects target, data and file to be a RefreshTask, a String path and a CloudFile, and throws
 * ClassCastException otherwise.
 */
package app.audio.events;

import com.cyneria.aivoice.SpeechEditHistoryActivity;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.CloudFile;

import ui.dialog.NetworkProgressDialog;

import app.download2.FileUtils;

/**
 * Runs the callback for type; every type takes the same branch. The constructor order is target,
 * data, file, then type.
 */
public final class HistoryEventRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object data;
    public final Object file;

    public HistoryEventRunnable(Object target, Object data, Object file, int type) {
        this.type = type;
        this.target = target;
        this.data = data;
        this.file = file;
    }

    @Override
    public final void run() {
        int type = this.type;
        Object file = this.file;
        Object data = this.data;
        Object target = this.target;
        switch (type) {
            default:
                SpeechEditHistoryActivity.RefreshTask refreshTask = (SpeechEditHistoryActivity.RefreshTask) target;
                String path = (String) data;
                CloudFile cloudFile = (CloudFile) file;
                SpeechEditHistoryActivity speechEditHistoryActivity = refreshTask.activity;
                // Nothing happens once the activity is finishing or destroyed, so neither the
                // dialog nor the editor is touched after the screen has gone.
                if (!speechEditHistoryActivity.isFinishing() && !speechEditHistoryActivity.isDestroyed()) {
                    NetworkProgressDialog networkProgressDialog = speechEditHistoryActivity.progressDialog;
                    if (networkProgressDialog != null) {
                        // The dialog is hidden only if one was created, and this happens before
                        // the editor opens.
                        networkProgressDialog.hide();
                    }
                    AudioFile audioFile = new AudioFile();
                    audioFile.path = path;
                    // Duration comes from the cloud record, while the display name and size are
                    // read from the local path.
                    audioFile.duration = cloudFile.duration;
                    audioFile.displayName = FileUtils.getFileName(path);
                    audioFile.size = FileUtils.getPathSize(audioFile.path);
                    speechEditHistoryActivity.startSpeechEdit(audioFile, null);
                    return;
                }
                return;
        }
    }
}
