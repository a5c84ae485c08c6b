/*
 * Moves the speech-edit history pager to index 2, its last page as the name implies, whenever the
 * attached view is clicked.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.SpeechEditHistoryActivity;

public final class SpeechHistoryLastTabListener implements View.OnClickListener {
    public final SpeechEditHistoryActivity activity;

    public SpeechHistoryLastTabListener(SpeechEditHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.binding.pager.setCurrentItem(2);
    }
}
