/*
 * Bridges a RangeCursorView's gestures to AudioEditView. Drag moves and selection taps arrive as
 * fractions of the cursor span. Each fraction is turned into a time and written into both the
 * detail panel and the start and end time fields. The release callback does nothing.
 */
package com.cyneria.aivoice.view;

import app.ui.binding.AudioEditPanel;

import java.util.ArrayList;

/**
 * Forwards cursor gestures on one RangeCursorView into the edit panel's time fields. Each fraction
 * is scaled by the audio duration, so 0.25 of 10000000 gives 2500000.
 */
public final class AudioEditCursorListener implements RangeCursorView.CursorCallback {
	/**
	 * The owning edit view, which supplies the panel, audioInfo.duration, the cursor list and the
	 * selectedCursor slot.
	 */
	public final AudioEditView view;
	@Override
	public final void onCursorDrag(final float leftFrac, final float rightFrac) {
		AudioEditView editView = AudioEditCursorListener.this.view;
		DetailTimePanel detailTimePanel = (DetailTimePanel) editView.panel.detailTimePanel;
		// The same duration-times-fraction product goes to the detail panel and to the matching
		// time field, so both show the dragged position.
		detailTimePanel.setStartUs((long) (AudioEditCursorListener.this.view.audioInfo.duration * leftFrac));
		detailTimePanel.setEndUs((long) (AudioEditCursorListener.this.view.audioInfo.duration * rightFrac));
		((EditDetailTimeView) editView.panel.startTimeView).setTimeMs((long) (leftFrac * AudioEditCursorListener.this.view.audioInfo.duration));
		((EditDetailTimeView) editView.panel.endTimeView).setTimeMs((long) (rightFrac * AudioEditCursorListener.this.view.audioInfo.duration));
	}
	/**
	 * Release needs no work because each drag move has already pushed the latest times.
	 */
	@Override
	public final void onCursorRelease(final float leftFrac, final float rightFrac) {
	}
	@Override
	public final void onCursorSelect(final RangeCursorView cursor, final float leftFrac, final float rightFrac) {
		AudioEditView editView = AudioEditCursorListener.this.view;
		// Clearing every cursor first leaves exactly one selected. setSelected also returns each
		// deselected cursor to its unselected touch state, so only this one accepts handle drags.
		for (RangeCursorView cursorView : (ArrayList<RangeCursorView>) editView.cursorViews) {
			cursorView.setSelected(false);
		}
		cursor.setSelected(true);
		// Stored so StartTimeListener and EndTimeListener move this cursor when the time fields
		// are edited.
		editView.selectedCursor = cursor;
		AudioEditPanel panel = editView.panel;
		DetailTimePanel detailTimePanel = (DetailTimePanel) panel.detailTimePanel;
		detailTimePanel.setStartUs((long) (editView.audioInfo.duration * leftFrac));
		detailTimePanel.setEndUs((long) (editView.audioInfo.duration * rightFrac));
		((EditDetailTimeView) panel.startTimeView).setTimeMs((long) (leftFrac * editView.audioInfo.duration));
		((EditDetailTimeView) panel.endTimeView).setTimeMs((long) (rightFrac * editView.audioInfo.duration));
	}
	public AudioEditCursorListener(AudioEditView view) {
		this.view = view;
	}
}
