/*
 * Applies an edited end time: the detail panel always takes it, and the selected cursor's right
 * handle follows when a cursor and audio info both exist.
 */
package com.cyneria.aivoice.view;

import app.audio.AudioInfo;

public final class EndTimeListener implements EditDetailTimeView.TimeChangeCallback {
	public final AudioEditView view;
	@Override
	public final void onTimeChanged(final long timeMs) {
		AudioEditView editView = view;
		((DetailTimePanel) editView.panel.detailTimePanel).setEndUs(timeMs);
		RangeCursorView rangeCursorView = editView.selectedCursor;
		if (rangeCursorView == null)
			return;
		AudioInfo audioInfo = editView.audioInfo;
		if (audioInfo == null)
			return;
		// Multiplying by 1.0F makes the division floating-point, so 2500 over a duration of 10000
		// gives 0.25 rather than 0.
		rangeCursorView.setRightCursorTime((timeMs * 1.0F) / audioInfo.duration);
	}
	public EndTimeListener(AudioEditView view) {
		this.view = view;
	}
}
