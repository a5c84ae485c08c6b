/*
 * Steps the text search forward to the next match, wrapping to the first, and refreshes the
 * counter. When a listener is attached, it also highlights that match and scrolls the content to
 * the match's vertical position.
 */
package com.cyneria.aivoice.view;

import android.view.View;

import app.ui.binding.PageState;
import app.listeners.TextSearchCallback;

import com.cyneria.aivoice.AliAudioTextActivity;

public final class NextMatchClickListener implements View.OnClickListener {
	public final TextSearchView owner;
	@Override
	public final void onClick(final View v) {
		int total = owner.totalCount;
		// With no matches it returns before the modulo, which would otherwise divide by zero.
		if (total <= 0) {
			return;
		}
		// Wraps around: with 5 matches, index 4 becomes 0 and index 2 becomes 3.
		int newIndex = (owner.curIndex + 1) % total;
		owner.curIndex = newIndex;
		owner.updateIndexText(newIndex, total);
		if (owner.searchTextListener != null) {
			String query = owner.binding.editText.getText().toString();
			int index = owner.curIndex;
			AliAudioTextActivity activity = ((TextSearchCallback) owner.searchTextListener).activity;
			activity.binding.textListView.highlightMatches(index, query);
			PageState pageState = activity.binding;
			pageState.contentScroll.scrollTo(0, (int) pageState.textListView.getMatchY(index));
		}
	}
	public NextMatchClickListener(TextSearchView owner) {
		this.owner = owner;
	}
}
