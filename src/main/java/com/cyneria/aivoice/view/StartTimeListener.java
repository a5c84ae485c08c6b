/*
 * Applies an edited start time: the detail panel always takes it, and the selected cursor's left
 * handle follows when a cursor and audio info both exist.
 */
package com.cyneria.aivoice.view;

import app.audio.AudioInfo;

public final class StartTimeListener implements EditDetailTimeView.TimeChangeCallback {
	public final AudioEditView view;
	@Override
	public final void onTimeChanged(final long timeMs) {
		DetailTimePanel detailTimePanel = (DetailTimePanel) view.panel.detailTimePanel;
		detailTimePanel.setStartUs(timeMs);
		RangeCursorView rangeCursorView = view.selectedCursor;
		if (rangeCursorView == null)
			return;
		AudioInfo audioInfo = view.audioInfo;
		if (audioInfo == null)
			return;
		// Floating-point division turns the time into a fraction, so 2500 over 10000 gives 0.25.
		rangeCursorView.setLeftCursorTime((timeMs * 1.0F) / audioInfo.duration);
	}
	public StartTimeListener(AudioEditView view) {
		this.view = view;
	}
}
