/*
 * Closes the MediaActivity it holds whenever the view it is attached to is clicked, whichever view
 * that is.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.MediaActivity;

public final class MediaCloseClickListener implements View.OnClickListener {
    public final MediaActivity activity;

    public MediaCloseClickListener(MediaActivity l) {
        this.activity = l;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
