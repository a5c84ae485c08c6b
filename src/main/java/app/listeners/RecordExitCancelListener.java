/*
 * Dismisses the record screen's exit confirmation by setting it to GONE, leaving the recording and
 * the screen as they are.
 */
package app.listeners;

import android.view.View;

public final class RecordExitCancelListener implements View.OnClickListener {
    public final RecordBackClickListener owner;

    public RecordExitCancelListener(RecordBackClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.exitConfirmView.setVisibility(View.GONE);
    }

}
