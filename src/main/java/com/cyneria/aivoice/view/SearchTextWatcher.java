/*
 * Re-runs the search on every edit of the query. It highlights from match 0 and sets the counter
 * to the first of the returned match count; the before and during hooks do nothing.
 */
package com.cyneria.aivoice.view;

import android.text.Editable;
import android.text.TextWatcher;

import app.listeners.TextSearchCallback;

import com.cyneria.aivoice.AliAudioTextActivity;

public final class SearchTextWatcher implements TextWatcher {
	public final TextSearchView owner;
	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}
	@Override
	public final void afterTextChanged(final Editable s) {
		if (owner.searchTextListener != null) {
			String query = s.toString();
			AliAudioTextActivity activity = ((TextSearchCallback) owner.searchTextListener).activity;
			// highlightMatches returns the number of matches, and that number sizes the counter.
			int matchCount = activity.binding.textListView.highlightMatches(0, query);
			activity.binding.searchView.updateIndexText(0, matchCount);
		}
	}
	/**
	 * Only the final text matters, so the in-progress callbacks stay empty.
	 */
	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}
	public SearchTextWatcher(TextSearchView owner) {
		this.owner = owner;
	}
}
