/*
 * Gives each music tab a custom layout and sets its label from MusicActivity.TAB_TITLES at the
 * tab's position. TAB_TITLES therefore needs an entry for every page index, and the label is
 * skipped if no custom view results.
 */
package app.listeners;

import android.widget.TextView;

import com.cyneria.aivoice.MusicActivity;
import com.cyneria.aivoice.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class MusicTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    @Override
    public final void onConfigureTab(TabLayout.Tab tabLayout, int i) {
        tabLayout.setCustomView(R.layout.item_tab_music);
        if (tabLayout.getCustomView() != null) {
            ((TextView) tabLayout.getCustomView().findViewById(R.id.tv_tab_name)).setText(MusicActivity.TAB_TITLES[i]);
        }
    }
}
