package app.actions;

import android.view.View;

import app.audio.AudioPlayer;

import com.cyneria.aivoice.view.seekbar.AudioPlayerSeekBar;

/**
 * Play button of AudioPlayerSeekBar: pauses a playing player, otherwise plays the whole audio from
 * the position of the progress bar. Does nothing before setAudio has made a player.
 */
public final class PlayClickListener implements View.OnClickListener {
    public final AudioPlayerSeekBar seekBar;

    public PlayClickListener(AudioPlayerSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final void onClick(View v) {
        AudioPlayer player = seekBar.player;
        if (player == null || seekBar.audio == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            long duration = seekBar.audio.duration;
            // The progress is a fraction: 0.5 of 60000 ms starts at 30000 ms.
            player.play(0, duration, (long) (seekBar.binding.progressBar.getProgress() * duration), false);
        }
    }
}
