package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.cyneria.aivoice.R;

import app.tabs.TabBar;

public final class TabSelectionListener implements TabBar.TabListener {
    @Override
    public void onTabSelected(TabBar.Tab tab) {
        // A null tab or a tab without a custom view is ignored.
        if (tab != null && tab.customView != null) {
            tab.customView.findViewById(R.id.select_line).setVisibility(View.VISIBLE);
            ((TextView) tab.customView.findViewById(R.id.tv_tab_name)).setTextColor(0xFFF9D290);
        }
    }

    @Override
    public void onTabReselected(TabBar.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabBar.Tab tab) {
        // Unlike onTabSelected, this assumes the tab itself is non-null.
        if (tab.customView != null) {
            tab.customView.findViewById(R.id.select_line).setVisibility(View.INVISIBLE);
            ((TextView) tab.customView.findViewById(R.id.tv_tab_name)).setTextColor(0xFFFFFFFF);
        }
    }
}
