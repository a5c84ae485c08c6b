/*
 * Keeps the six views of the media-select page in public final fields set by the constructor. As
 * in MainPageBinding there is no root field, and this class does not link tabCategory to
 * mediaPager; it only hands both out.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Views of page_media_select: the top bar with back button and title, the category tabs, the
 * pager of select views and the tip line.
 */
public final class MediaSelectedPageBinding {
    @NonNull
    public final ImageView btnPageBack;

    /**
     * mediaPager is a ViewPager2, so its pages come from a RecyclerView-based adapter set on it by
     * the caller.
     */
    @NonNull
    public final ViewPager2 mediaPager;

    @NonNull
    public final TabLayout tabCategory;

    @NonNull
    public final RelativeLayout topBar;

    @NonNull
    public final TextView tvPageTitle;

    @NonNull
    public final TextView tvSelectTip;

    /**
     * Arguments are in alphabetical field order and are stored as given.
     */
    public MediaSelectedPageBinding(@NonNull ImageView btnPageBack, @NonNull ViewPager2 mediaPager,
                                    @NonNull TabLayout tabCategory, @NonNull RelativeLayout topBar,
                                    @NonNull TextView tvPageTitle, @NonNull TextView tvSelectTip) {
        this.btnPageBack = btnPageBack;
        this.mediaPager = mediaPager;
        this.tabCategory = tabCategory;
        this.topBar = topBar;
        this.tvPageTitle = tvPageTitle;
        this.tvSelectTip = tvSelectTip;
    }
}
