/*
 * Styles custom tab views as selection changes. The selected tab shows its select_line and a
 * 0xFFF9D290 name. An unselected tab hides the line and turns its name white, 0xFFFFFFFF.
 * Reselection does nothing.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.cyneria.aivoice.R;

import com.google.android.material.tabs.TabLayout;

public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs without a custom view are left as they are. A custom view must contain select_line
        // and tv_tab_name, because findViewById results are used without a null check.
        if (tab != null && tab.getCustomView() != null) {
            tab.getCustomView().findViewById(R.id.select_line).setVisibility(View.VISIBLE);
            ((TextView) tab.getCustomView().findViewById(R.id.tv_tab_name)).setTextColor(0xFFF9D290);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
            tab.getCustomView().findViewById(R.id.select_line).setVisibility(View.INVISIBLE);
            ((TextView) tab.getCustomView().findViewById(R.id.tv_tab_name)).setTextColor(0xFFFFFFFF);
        }
    }
}
