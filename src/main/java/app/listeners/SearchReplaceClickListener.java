/*
 * Replaces the current search match in the transcript text list with the text in the replace box,
 * then reruns the search keeping the same current index. The edited sentences are then saved for
 * the current text function on a background runnable. The save rules match replace-all, but
 * different runnables are used. In the ORIGIN case, sentences are written into the ASR data only
 * once a save target is known.
 */
package app.listeners;

import android.view.View;

import app.delay.DelayedAction;
import app.thread.MainThreadPoster;
import app.view.SentenceView;

import com.cyneria.aivoice.AliAudioTextActivity;
import com.cyneria.aivoice.bean.SearchResult;
import com.cyneria.aivoice.bean.TextFunItem;
import com.cyneria.aivoice.view.text.TextListView;

import java.util.ArrayList;

public final class SearchReplaceClickListener implements View.OnClickListener {
    public final AliAudioTextActivity activity;

    public SearchReplaceClickListener(AliAudioTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final AliAudioTextActivity activity = this.activity;
        TextListView textListView = activity.binding.textListView;
        int searchIndex = activity.binding.searchView.getCurIndex();
        String replaceText = activity.binding.replaceEdit.getText().toString();
        ArrayList<SearchResult> results = textListView.searchResults;
        // An index at or past the number of matches skips the replacement but still reruns the
        // search and the save; with no matches, any index does.
        if (searchIndex < results.size()) {
            SearchResult searchResult = results.get(searchIndex);
            SentenceView sentenceView = (SentenceView) textListView.sentenceViews.get(searchResult.index);
            // A view with no sentence keeps its text, though the save below still runs.
            if (sentenceView.sentence != null) {
                StringBuilder stringBuilder = new StringBuilder(sentenceView.text);
                stringBuilder.replace(searchResult.start, searchResult.end, replaceText);
                sentenceView.text = stringBuilder.toString();
            }
        }
        TextListView textListView2 = activity.binding.textListView;
        String keyword = activity.binding.searchView.getSearchText();
        // The index is read again from the search view instead of reusing searchIndex.
        int matchCount = textListView2.highlightMatches(activity.binding.searchView.getCurIndex(), keyword);
        activity.binding.searchView.updateIndexText(activity.binding.searchView.getCurIndex(), matchCount);
        TextFunItem textFunItem = activity.currentFunction;
        if (textFunItem == null) {
            return;
        }
        final TextFunItem.FuncType type = textFunItem.type;
        Runnable runnable = null;
        if (type == TextFunItem.FuncType.ORIGIN && activity.asrData != null) {
            if (activity.audioTask != null) {
                // With an audio task the sentences go into the first transcript in memory, and no
                // file is written here.
                activity.asrData.transcripts.get(0).sentences = activity.binding.textListView.getSentenceList();
                runnable = new DelayedAction(0, this);
            } else if (activity.myFile == null) {
                // With neither an audio task nor a file, nothing is written, not even into the
                // in-memory ASR data.
                return;
            } else {
                activity.asrData.transcripts.get(0).sentences = activity.binding.textListView.getSentenceList();
                // The file branch saves JSON to paraformerResult and posts a different action code
                // from the audio-task branch.
                activity.asrData.saveToJson(activity.myFile.paraformerResult);
                runnable = new DelayedAction(2, this);
            }
        } else if (type == TextFunItem.FuncType.ASK && activity.summaryData != null) {
            activity.summaryData.updateSentence(activity.binding.textListView.getSentenceList());
            // ASK is the only function type that posts MainDispatchRunnable here; FORMAL and
            // CHAPTER use DelayedAction 0.
            runnable = new MainDispatchRunnable(0, this);
        } else if (type == TextFunItem.FuncType.FORMAL && activity.polishData != null) {
            activity.polishData.updateSentence(activity.binding.textListView.getSentenceList());
            runnable = new DelayedAction(0, this);
        } else if (type == TextFunItem.FuncType.CHAPTER) {
            if (activity.chapterData == null) {
                return;
            } else {
                activity.chapterData.updateSentence(activity.binding.textListView.getSentenceList());
                runnable = new DelayedAction(0, this);
            }
        } else {
            return;
        }
        MainThreadPoster.runInBackground(runnable);
    }
}
