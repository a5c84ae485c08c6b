/*
 * Toggles playback of an extracted AudioFile on an ExtractSelectPage, using the page's playingFile
 * field and its lazily created AudioPlayer as shared state. Tapping the row that is already
 * playing stops it. Tapping any other row stops the current sound and starts the new file with an
 * AudioPlayProgressListener bound to that file.
 */
package app.cloudpage;

import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.adapter.AudioAdapter;

import app.audio.AudioInfoUtils;
import app.audio.AudioPlayer;

public final class AudioPlayClickListener implements AudioAdapter.OnPlayAudioListener {
    public final ExtractSelectPage page;

    public AudioPlayClickListener(ExtractSelectPage extractSelectPage) {
        this.page = extractSelectPage;
    }

    @Override
    public final void onPlayClick(AudioFile audioFile, int i) {
        ExtractSelectPage selectPage = page;
        // The toggle compares by identity, not equals, so only the very same AudioFile object
        // counts as playing. A second tap on it clears playingFile and stops the player if one was
        // ever created.
        if (selectPage.playingFile == audioFile) {
            selectPage.playingFile = null;
            AudioPlayer audioPlayer = selectPage.audioPlayer;
            if (audioPlayer != null) {
                audioPlayer.stop();
                return;
            }
            return;
        }
        selectPage.playingFile = audioFile;
        if (selectPage.audioPlayer == null) {
            selectPage.audioPlayer = new AudioPlayer();
        }
        // The order is stop, install the new listener, reset, set the new source, then play with 0
        // and the file's duration. The listener is tied to this AudioFile, so its later start and
        // stop callbacks refer to this file and not the previous one.
        selectPage.audioPlayer.stop();
        selectPage.audioPlayer.setListener(new AudioPlayProgressListener(selectPage, audioFile));
        selectPage.audioPlayer.reset();
        selectPage.audioPlayer.setSource(AudioInfoUtils.fromAudioFile(audioFile));
        selectPage.audioPlayer.play(0L, audioFile.duration, 0, false);
    }
}
