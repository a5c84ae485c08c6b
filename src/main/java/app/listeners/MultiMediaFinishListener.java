/*
 * Closes the multi-select activity on click, without touching the selection state.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.MultiMediaSelectActivity;

public final class MultiMediaFinishListener implements View.OnClickListener {
    public final MultiMediaSelectActivity activity;


    public MultiMediaFinishListener(MultiMediaSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
