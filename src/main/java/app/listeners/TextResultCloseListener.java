/*
 * Finishes the TextResultActivity it holds when the bound view is clicked; no edits are saved on
 * this path.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.TextResultActivity;

public final class TextResultCloseListener implements View.OnClickListener {
    public final TextResultActivity activity;

    public TextResultCloseListener(TextResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
