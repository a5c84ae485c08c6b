/*
 * Toggles select-all on the edit history list. The button's selected state decides the action, and
 * the adapter is told to select or clear every task to match.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.SpeechEditHistoryActivity;

public final class SelectAllClickListener implements View.OnClickListener {
    public final SpeechEditHistoryActivity activity;

    public SelectAllClickListener(SpeechEditHistoryActivity l) {
        this.activity = l;
    }

    public final void onClick(View view) {
        SpeechEditHistoryActivity act = activity;
        // A selected button means every task is selected, so this tap clears them all.
        if (act.binding.btnSelectAll.isSelected()) {
            act.binding.btnSelectAll.setSelected(false);
            act.adapter.unSelectAll();
        } else {
            act.binding.btnSelectAll.setSelected(true);
            act.adapter.selectAll();
        }
    }

}
