/*
 * Styles MediaSelectedPage tabs as the selection changes. The selected tab gets black text, a
 * black-tinted arrow and a drawable background. An unselected tab gets white text, no arrow and a
 * transparent background. Reselecting a tab forwards its position to the page adapter and rotates
 * the arrow by the value returned. All three callbacks look up views by id inside the tab's custom
 * view.
 */
package app.ui.listener;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneria.aivoice.R;
import com.google.android.material.tabs.TabLayout;
import com.cyneria.aivoice.view.page.MediaSelectedPage;

import java.util.Objects;

/**
 * Tab 监听
 */
public final class MediaTabListener implements TabLayout.OnTabSelectedListener {

    public final MediaSelectedPage page;

    public MediaTabListener(MediaSelectedPage page) {
        this.page = page;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        // A reselection before the adapter exists is ignored.
        if (page.pageAdapter == null) {
            return;
        }
        int type = page.pageAdapter.reClickTab(tab.getPosition());

        // requireNonNull throws if the tab has no custom view, while onTabSelected and onTabUnselected skip that case.
        ImageView arrowIcon = Objects.requireNonNull(tab.getCustomView()).findViewById(R.id.iv_arrow_more);
        // A result of 0 turns the arrow to 180 degrees; any other value restores it to 0.
        arrowIcon.setRotation(type == 0 ? 180 : 0);
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        if (tab == null || tab.getCustomView() == null) {
            return;
        }

        ImageView arrowIcon = tab.getCustomView().findViewById(R.id.iv_arrow_more);
        arrowIcon.setColorFilter(Color.BLACK);
        // Only the first two positions show the arrow; from position 2 onward it stays hidden even
        // while selected.
        boolean isShowNum = tab.getPosition() == 0 || tab.getPosition() == 1;
        arrowIcon.setVisibility(isShowNum ? View.VISIBLE : View.GONE);
        // 设置 Tab 名称的颜色
        ((TextView) tab.getCustomView().findViewById(R.id.tv_tab_name)).setTextColor(Color.BLACK);
        ((LinearLayout) tab.getCustomView().findViewById(R.id.item_tab_category)).setBackgroundResource(R.drawable.bg_btn_media_category);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
            ((ImageView) tab.getCustomView().findViewById(R.id.iv_arrow_more)).setVisibility(View.GONE);
            // 设置 Tab 名称的颜色
            ((TextView) tab.getCustomView().findViewById(R.id.tv_tab_name)).setTextColor(Color.WHITE);
            ((LinearLayout) tab.getCustomView().findViewById(R.id.item_tab_category)).setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
