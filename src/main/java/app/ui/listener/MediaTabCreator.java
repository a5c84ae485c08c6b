/*
 * Configures each tab created by TabLayoutMediator with the custom category layout and a title
 * taken from MediaSelectedPage.tabTitles.
 */
package app.ui.listener;

import android.widget.TextView;

import com.cyneria.aivoice.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.cyneria.aivoice.view.page.MediaSelectedPage;

/**
 * Tab自定义
 */
public final class MediaTabCreator implements TabLayoutMediator.TabConfigurationStrategy {

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        // setCustomView stores the view; the title lookup below reads it back through getCustomView().
        tab.setCustomView(R.layout.item_tab_media_category);
        if (tab.getCustomView() != null) {
            TextView tvTab = tab.getCustomView().findViewById(R.id.tv_tab_name);
            // Position indexes tabTitles directly, so the array must have at least as many entries
            // as the pager has pages, or this throws.
            tvTab.setText(MediaSelectedPage.tabTitles[position]);
        }
    }
}
