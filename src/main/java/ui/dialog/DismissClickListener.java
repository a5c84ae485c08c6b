/*
 * Hides a ContactDialog by setting it GONE, so it also stops taking up layout space.
 */
package ui.dialog;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    private final ContactDialog owner;

    public DismissClickListener(ContactDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.setVisibility(View.GONE);
    }
}
