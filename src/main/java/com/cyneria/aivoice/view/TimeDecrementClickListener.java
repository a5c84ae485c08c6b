/*
 * Steps an EditDetailTimeView's timeMs back by 10, never below 0. It then redraws the text and
 * passes the stored value to the change callback.
 */
package com.cyneria.aivoice.view;

import android.view.View;

import app.download2.TimeFormat;

public final class TimeDecrementClickListener implements View.OnClickListener {
	public final EditDetailTimeView owner;
	public TimeDecrementClickListener(EditDetailTimeView owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(final View v) {
		EditDetailTimeView view = this.owner;
		// Clamped at zero: a value of 5 becomes 0, not -5.
		long newTime = Math.max(view.timeMs - 10L, 0L);
		view.timeMs = newTime;
		view.binding.textView.setText(TimeFormat.formatSecondsWithCentis(newTime));
		// The callback receives the clamped value, so the start and end listeners never see a
		// negative time.
		EditDetailTimeView.TimeChangeCallback callback = view.timeChangeCallback;
		if (callback != null) {
			callback.onTimeChanged(view.timeMs);
		}
	}
}
