/*
 * Refreshes the music activity's current page, passing true, each time ViewPager2 selects a page;
 * the selected index itself is not used.
 */
package app.listeners;

import androidx.viewpager2.widget.ViewPager2;

import com.cyneria.aivoice.MusicActivity;

public final class MusicPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final MusicActivity activity;

    public MusicPageChangeCallback(MusicActivity musicActivity) {
        this.activity = musicActivity;
    }

    @Override
    public final void onPageSelected(int i) {
        this.activity.refreshCurrentPage(true);
    }
}
