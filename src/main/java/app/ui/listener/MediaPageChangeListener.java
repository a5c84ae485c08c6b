/*
 * Clears the media page's selections, passing true to resetSelections, each time ViewPager2
 * reports a newly selected page.
 */
package app.ui.listener;

import androidx.viewpager2.widget.ViewPager2;

import com.cyneria.aivoice.view.page.MediaSelectedPage;

/**
 * 页面切换监听
 */
public final class MediaPageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final MediaSelectedPage page;

    public MediaPageChangeListener(MediaSelectedPage page) {
        this.page = page;
    }

    @Override
    public final void onPageSelected(int position) {
        page.resetSelections(true);
    }
}
