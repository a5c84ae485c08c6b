/*
 * Finishes the speech edit history screen on click, closing it without any other change.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.SpeechEditHistoryActivity;

public final class SpeechHistoryFinishListener implements View.OnClickListener {
    public final SpeechEditHistoryActivity activity;

    public SpeechHistoryFinishListener(SpeechEditHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
