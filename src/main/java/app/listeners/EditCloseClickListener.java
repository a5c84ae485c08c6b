/*
 * Closes the edit screen by finishing the EditActivity it was built with, whichever view was
 * clicked.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.EditActivity;

public final class EditCloseClickListener implements View.OnClickListener {
    public final EditActivity activity;

    public EditCloseClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
