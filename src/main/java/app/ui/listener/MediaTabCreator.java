package app.ui.listener;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.view.page.MediaSelectedPage;

/**
 * Tab自定义
 */
public final class MediaTabCreator implements d8.h_2.b_2 {

    @Override
    public final void a(d8.d_2.g_2 tab, int position) {
        View customView = LayoutInflater.from(tab.h.getContext())
                .inflate(R.layout.item_tab_media_category, tab.h, false);
        // Stored before the title lookup below, which reads the view back through tab.e.
        tab.e = customView;
        if (tab.h != null) {
            tab.h.e();
        }
        if (tab.e != null) {
            TextView tvTab = tab.e.findViewById(R.id.tv_tab_name);
            tvTab.setText(MediaSelectedPage.tabTitles[position]);
        }
    }
}
