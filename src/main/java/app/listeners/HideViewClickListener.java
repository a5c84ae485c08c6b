package app.listeners;

import android.view.View;

/**
 * Hides the mode-switch confirmation of the owner's activity; recording state is left as it is.
 */
public final class HideViewClickListener implements View.OnClickListener {
    public final RecordModeClickListener2 owner;

    public HideViewClickListener(RecordModeClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.activity.confirmDialog.setVisibility(View.GONE);
    }
}
