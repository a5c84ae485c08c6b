package app.listeners;

import android.view.View;

import com.cyneria.aivoice.MediaActivity;

public final class MediaResetClickListener implements View.OnClickListener {
    public final MediaActivity activity;

    public MediaResetClickListener(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Returns the pager to its first page, index 0.
        activity.binding.viewPager.setCurrentItem(0);
    }
}
