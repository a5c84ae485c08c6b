/*
 * Closes the ConcatActivity it holds by finishing it on click; no work on the screen is saved
 * first.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.ConcatActivity;

public final class ConcatCancelListener implements View.OnClickListener {
    public final ConcatActivity activity;

    public ConcatCancelListener(ConcatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = ConcatActivity.DEFAULT_MODE;
        this.activity.finish();
    }
}
