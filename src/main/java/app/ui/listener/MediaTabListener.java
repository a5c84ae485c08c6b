package app.ui.listener;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.view.page.MediaSelectedPage;

import java.util.Objects;

/**
 * Tab 监听
 */
public final class MediaTabListener implements d8.d_2.d_3 {

    public final MediaSelectedPage page;

    public MediaTabListener(MediaSelectedPage page) {
        this.page = page;
    }

    @Override
    public final void a(d8.d_2.g_2 tab) {
        if (page.pageAdapter == null) {
            return;
        }
        int type = page.pageAdapter.reClickTab(tab.d);

        // requireNonNull throws if tab.e is null, while b and c skip that case.
        ImageView arrowIcon = Objects.requireNonNull(tab.e).findViewById(R.id.iv_arrow_more);
        arrowIcon.setRotation(type == 0 ? 180 : 0);
    }

    @Override
    public final void b(d8.d_2.g_2 tab) {
        if (tab == null || tab.e == null) {
            return;
        }

        ImageView arrowIcon = tab.e.findViewById(R.id.iv_arrow_more);
        arrowIcon.setColorFilter(Color.BLACK);
        boolean isShowNum = tab.d == 0 || tab.d == 1;
        arrowIcon.setVisibility(isShowNum ? View.VISIBLE : View.GONE);
        // 设置 Tab 名称的颜色
        ((TextView) tab.e.findViewById(R.id.tv_tab_name)).setTextColor(Color.BLACK);
        ((LinearLayout) tab.e.findViewById(R.id.item_tab_category)).setBackgroundResource(R.drawable.bg_btn_media_category);
    }

    @Override
    public final void c(d8.d_2.g_2 tab) {
        if (tab.e != null) {
            ((ImageView) tab.e.findViewById(R.id.iv_arrow_more)).setVisibility(View.GONE);
            // 设置 Tab 名称的颜色
            ((TextView) tab.e.findViewById(R.id.tv_tab_name)).setTextColor(Color.WHITE);
            ((LinearLayout) tab.e.findViewById(R.id.item_tab_category)).setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
