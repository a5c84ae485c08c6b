/*
 * Close-button handler for AudioTrimView: it releases the edit view's player seek bar, then calls
 * hide, which pauses that same seek bar before sliding the panel out.
 */
package ui.dialog;

import android.view.View;

import com.cyneria.aivoice.view.AudioEditView;
import com.cyneria.aivoice.view.seekbar.AudioPlayerSeekBar;

public final class PlayClickListener implements View.OnClickListener {
	public final AudioTrimView owner;

	public PlayClickListener(AudioTrimView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		AudioTrimView trimView = this.owner;
		AudioEditView editView = (AudioEditView) trimView.binding.drafts;
		AudioPlayerSeekBar playerSeekBar = (AudioPlayerSeekBar) editView.panel.playerSeekBar;
		playerSeekBar.release();
		trimView.hide();
	}
}
