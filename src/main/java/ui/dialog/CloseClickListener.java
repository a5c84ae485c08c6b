/*
 * Closes an ExportDialog by calling its hide(), which slides the format panel away and then leaves
 * the dialog INVISIBLE.
 */
package ui.dialog;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {

    private final ExportDialog owner;

    public CloseClickListener(ExportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.hide();
    }
}
