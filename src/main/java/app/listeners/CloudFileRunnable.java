/*
 * Finishes picking a cloud file on the text-to-audio screen for a given local path. It hides the
 * progress dialog if there is one, builds an AudioFile from the path and the cloud record, and
 * passes it to TextToAudioActivity.selectAudio. Nothing runs once the activity is finishing or
 * destroyed.
 */
package app.listeners;

import com.cyneria.aivoice.TextToAudioActivity;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.CloudFile;
import app.download2.FileUtils;

public final class CloudFileRunnable implements Runnable {
    public final MediaSelectListener owner;
    public final String path;
    public final CloudFile cloudFile;

    public CloudFileRunnable(MediaSelectListener owner, String path, CloudFile cloudFile) {
        this.owner = owner;
        this.path = path;
        this.cloudFile = cloudFile;
    }

    @Override
    public final void run() {
        TextToAudioActivity a = owner.activity;
        if (a.isFinishing() || a.isDestroyed()) return;

        if (a.progressDialog != null) {
            a.progressDialog.hide();
        }
        AudioFile audioFile = new AudioFile();
        audioFile.path = path;
        // Duration comes from the cloud record, while name and size are read from the path.
        audioFile.duration = cloudFile.duration;
        audioFile.displayName = FileUtils.getFileName(audioFile.path);
        audioFile.size = FileUtils.getPathSize(audioFile.path);
        TextToAudioActivity.selectAudio(a, audioFile);
    }
}
