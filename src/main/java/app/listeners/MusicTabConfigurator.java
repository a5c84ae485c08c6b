package app.listeners;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.cyneria.aivoice.MusicActivity;
import com.cyneria.aivoice.R;
import d8.d_2;
import d8.h_2;

/**
 * Gives each music tab a custom view with its title.
 */
public final class MusicTabConfigurator implements h_2.b_2 {
    @Override
    public final void a(d_2.g_2 tabLayout, int i) {
        // Inflates a new view for every tab.
        tabLayout.e = LayoutInflater
                .from(tabLayout.h.getContext())
                .inflate(R.layout.item_tab_music, tabLayout.h, false);
        if (tabLayout.h != null) {
            tabLayout.h.e();
        }
        // i must be a valid index into TAB_TITLES.
        if (tabLayout.e != null) {
            ((TextView) tabLayout.e.findViewById(R.id.tv_tab_name)).setText(MusicActivity.TAB_TITLES[i]);
        }
    }
}
