/*
 * Moves the speech-edit history pager to its page at index 1 whenever the attached view is
 * clicked.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.SpeechEditHistoryActivity;

public final class SpeechHistoryTabListener implements View.OnClickListener {
    public final SpeechEditHistoryActivity activity;

    public SpeechHistoryTabListener(SpeechEditHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.binding.pager.setCurrentItem(1);
    }
}
