/*
 * Steps an EditDetailTimeView's timeMs forward by 10, never above maxTimeMs. It then redraws the
 * text and passes the stored value to the change callback.
 */
package com.cyneria.aivoice.view;

import android.view.View;

import app.download2.TimeFormat;

public final class TimeIncrementClickListener implements View.OnClickListener {
	public final EditDetailTimeView owner;
	public TimeIncrementClickListener(EditDetailTimeView owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(final View v) {
		EditDetailTimeView view = this.owner;
		// Capped at maxTimeMs: with a maximum of 1000, a value of 995 becomes 1000.
		long newTime = Math.min(view.timeMs + 10L, view.maxTimeMs);
		
		view.timeMs = newTime;
		view.binding.textView.setText(TimeFormat.formatSecondsWithCentis(newTime));
		// The callback gets the capped value, so a cursor fed from it stays within the duration.
		EditDetailTimeView.TimeChangeCallback callback = view.timeChangeCallback;
		if (callback != null) {
			
			callback.onTimeChanged(view.timeMs);
		}
	}
}
