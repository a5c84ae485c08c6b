/*
 * Cancel handler: clears the selection page with `false` and then closes the activity.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.MultiMediaSelectActivity;

public final class MultiMediaCancelListener implements View.OnClickListener {
    public final MultiMediaSelectActivity activity;


    public MultiMediaCancelListener(MultiMediaSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Reset runs first, while the activity and its binding are still live.
        activity.binding.selectedPage.resetSelections(false);
        activity.finish();
    }
}
