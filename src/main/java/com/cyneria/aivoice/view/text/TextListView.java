/*
 * Shows a list of sentences as one SentenceView each, stacked vertically, and supports searching
 * within their text. setSentenceList rebuilds the child views and clears old matches.
 * highlightMatches recolours every match, collects them into searchResults, marks one chosen match
 * and records the baseline of its line. getMatchY then turns a match index into a vertical
 * position. Because getMatchY reads the searchResults and highlightBaseline left by the latest
 * highlightMatches call, it always reflects the most recent search.
 */
package com.cyneria.aivoice.view.text;

import app.dispatch.LogUtils;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import paths.PathJoiner;

import com.cyneria.aivoice.bean.SearchResult;
import com.cyneria.aivoice.bean.paraformer.Sentence;

import app.ui.binding.EditTextItemBinding;

import java.util.ArrayList;
import java.util.List;

import app.view.SentenceView;

public class TextListView extends LinearLayout {
    public List<Sentence> sentences;

    /**
     * A flat list of matches in view order, across all sentences, rebuilt by every
     * highlightMatches call.
     */
    public final ArrayList<SearchResult> searchResults = new ArrayList<>();
    /**
     * Parallel to sentences; SearchResult.index is a position in this list.
     */
    public final ArrayList<SentenceView> sentenceViews = new ArrayList<>();
    public float highlightBaseline;


    /**
     * Returns the total number of matches. With an empty or null query, every view is reset to
     * plain text and the result is 0.
     */
    public final int highlightMatches(final int highlightIndex, final String query) {
        searchResults.clear();
        for (int i = 0, size = sentenceViews.size(); i < size; i++) {
            SentenceView cv = sentenceViews.get(i);
            EditTextItemBinding binding = cv.binding;
            final List<SearchResult> results;
            if (TextUtils.isEmpty(query)) {
                binding.editText.setText(cv.text);
                results = null;
            } else {
                final List<SearchResult> found = new ArrayList<>();
                // Each search starts from a fresh span copy of the plain text, so highlights from
                // an earlier query do not carry over.
                cv.highlighted = new SpannableString(cv.text);
                // Case-insensitive search for every non-overlapping occurrence
                for (int start = cv.text.toLowerCase().indexOf(query.toLowerCase()); start >= 0;
                        start = cv.text.toLowerCase().indexOf(query.toLowerCase(), query.length() + start)) {
                    // Each match covers start to start + query.length, e.g. query "ab" in "xabab"
                    // yields 1–3 and 3–5.
                    found.add(new SearchResult(cv.index, start, query.length() + start,
                            cv.text.substring(start, query.length() + start)));
                    cv.highlighted.setSpan(new ForegroundColorSpan(0xFFF9D290), start, query.length() + start,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                binding.editText.setText(cv.highlighted);
                results = found;
            }
            if (results == null || results.isEmpty()) {
                continue;
            }
            searchResults.addAll(results);
        }
        final int size1 = searchResults.size();
        // An out-of-range highlightIndex adds no background span and leaves highlightBaseline at
        // its previous value.
        if (highlightIndex < size1) {
            SearchResult searchResult = searchResults.get(highlightIndex);
            SentenceView cv = sentenceViews.get(searchResult.index);
            float baseline;
            // highlighted is null for a view that has never been searched; the length check keeps
            // the span inside the text.
            if (cv.highlighted != null && searchResult.end <= cv.highlighted.length()) {
                cv.highlighted.setSpan(new BackgroundColorSpan(0xFFF55050), searchResult.start, searchResult.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                EditTextItemBinding binding = cv.binding;
                binding.editText.setText(cv.highlighted);
                Layout layout = binding.editText.getLayout();
                if (layout != null) {
                    // Baseline of the line that holds the match end, in the EditText's own
                    // coordinates; it is -1 when the text has no layout yet.
                    baseline = layout.getLineBaseline(layout.getLineForOffset(searchResult.end));
                } else {
                    baseline = -1;
                }
            } else {
                baseline = -1;
            }
            highlightBaseline = baseline;
        }

        return size1;
    }

    /**
     * Returns -1 for an index that has no match.
     */
    public final float getMatchY(final int index) {
        if (index >= searchResults.size()) return -1;
        final SearchResult searchResult = searchResults.get(index);
        SentenceView cv = sentenceViews.get(searchResult.index);
        // The baseline is added only when it is positive, so -1 or 0 yields the view's top. The
        // value used is the one recorded for the last highlighted match, whatever index is passed.
        return cv.getY() + (highlightBaseline > 0 ? highlightBaseline : 0);
    }

    /**
     * A null or empty list gives an empty string. Otherwise each sentence passes its tag (when
     * non-empty) and then its text, each followed by a newline, to PathJoiner.join together with
     * the content built so far.
     */
    public String getContent() {
        if (sentences == null || sentences.isEmpty()) {
            return "";
        }
        String content = "";
        for (final Sentence s : sentences) {
            if (!TextUtils.isEmpty(s.tag)) {
                content = PathJoiner.join(LogUtils.newBuilder(content), s.tag, "\n");
            }
            content = PathJoiner.join(LogUtils.newBuilder(content), s.text, "\n");
        }
        return content;
    }

    public List<Sentence> getSentenceList() {
        return sentences;
    }

    /**
     * Applies only to the views that exist now; views built by a later setSentenceList do not
     * receive this listener.
     */
    public void setKeyListener(final KeyListener keyListener) {
        for (int i = 0, size = sentenceViews.size(); i < size; i++) {
            SentenceView cv = sentenceViews.get(i);
            cv.setKeyListener(keyListener);
        }
    }

    /**
     * Discards the old views and search matches even when the new list is null or empty.
     */
    public void setSentenceList(final List<Sentence> sentenceList) {
        this.sentences = sentenceList;
        sentenceViews.clear();
        removeAllViews();
        searchResults.clear();
        if (sentenceList == null || sentenceList.isEmpty()) {
            return;
        }
        int index = 0;
        for (final Sentence sentence : sentenceList) {
            SentenceView sentenceView = new SentenceView(getContext());
            // The view's index equals its position in the list, which the lookups from
            // SearchResult.index depend on.
            sentenceView.setIndex(index);
            sentenceView.setSentence(sentence);
            // Starting colour for every new view; setTextColor changes it later for views that
            // already exist.
            sentenceView.setTextColor(0xFF8C909F);
            addView(sentenceView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            sentenceViews.add(sentenceView);
            index++;
        }
    }

    public TextListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextColor(final int color) {
        for (int i = 0, size = sentenceViews.size(); i < size; i++) {
            SentenceView sentenceView = sentenceViews.get(i);
            sentenceView.setTextColor(color);
        }
    }
}
