/*
 * Moves the MediaActivity's view pager to its page at index 1 whenever the view this listener is
 * attached to is clicked.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.MediaActivity;

public final class MediaTabClickListener implements View.OnClickListener {
    public final MediaActivity activity;

    public MediaTabClickListener(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.binding.viewPager.setCurrentItem(1);
    }
}
