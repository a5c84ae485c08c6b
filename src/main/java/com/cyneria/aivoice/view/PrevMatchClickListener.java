/*
 * Steps the text search back to the previous match, wrapping from the first to the last, and
 * refreshes the counter. When a listener is attached, it also highlights that match and scrolls
 * the content to it.
 */
package com.cyneria.aivoice.view;

import android.view.View;

import app.ui.binding.PageState;
import app.listeners.TextSearchCallback;

import com.cyneria.aivoice.AliAudioTextActivity;

public final class PrevMatchClickListener implements View.OnClickListener {
	public final TextSearchView owner;
	@Override
	public final void onClick(final View v) {
		int total = owner.totalCount;
		// No matches means there is nothing to step through.
		if (total <= 0) {
			return;
		}
		int curIndex = owner.curIndex;
		// Index 0 wraps to the last match, so with 5 matches 0 becomes 4. Any other index drops by
		// one, so 3 becomes 2.
		int newIndex = (curIndex == 0 ? total - 1 : (curIndex - 1) % total);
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
	public PrevMatchClickListener(TextSearchView owner) {
		this.owner = owner;
	}
}
