/*
 * Forwards a tapped audio file from the music list to MusicActivity by its path; the position
 * argument is not used.
 */
package app.listeners;

import com.cyneria.aivoice.MusicActivity;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.adapter.AudioAdapter;

public final class AudioFileClickListener implements AudioAdapter.OnAudioFileClickListener {
    public final MusicActivity activity;

    public AudioFileClickListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAudioFileClick(AudioFile audioFile, int i) {
        String str = audioFile.path;
        activity.selectAudio(str);
    }
}
