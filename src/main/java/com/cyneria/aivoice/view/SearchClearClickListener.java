/*
 * Closes the search: it hides the search view and, when a listener is attached, shows the toolbar
 * again. It also hides the search panel and resets its translation, then passes an empty query to
 * the highlighter.
 */
package com.cyneria.aivoice.view;

import android.view.View;

import app.listeners.TextSearchCallback;

import com.cyneria.aivoice.AliAudioTextActivity;

public final class SearchClearClickListener implements View.OnClickListener {
	public final TextSearchView owner;
	@Override
	public final void onClick(final View v) {
		owner.setVisibility(View.INVISIBLE);
		if (owner.searchTextListener != null) {
			AliAudioTextActivity activity = ((TextSearchCallback) owner.searchTextListener).activity;
			activity.binding.toolbar.setVisibility(View.VISIBLE);
			activity.binding.searchPanel.setVisibility(View.GONE);
			// Resets any slide offset so the panel is in its resting place the next time it is
			// shown.
			activity.binding.searchPanel.setTranslationY(0.0F);
			activity.binding.textListView.highlightMatches(0, "");
		}

	}
	public SearchClearClickListener(TextSearchView owner) {
		this.owner = owner;
	}
}
