/*
 * Gathers the views of the media function screen into public final fields, set once by the
 * constructor and never reassigned. Nothing here inflates the layout or finds views, so the caller
 * must supply each one already resolved and in parameter order. The fields fall into groups by the
 * part of the screen they name: the tabs beside viewPager, manageButton with manageText and
 * manageBar, refreshLayout with recyclerView, emptyView and tipView, and bottomBar with
 * startButton.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cyneria.aivoice.view.RefreshLayout;
import com.cyneria.aivoice.view.page.MediaSelectedPage;

/**
 * Views of activity_media: the three function pages with their tabs, the start button, the task
 * history list with its manage bar, and the media picker page laid over everything.
 */
public final class ActivityMediaBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final TextView tabDenoise;

    @NonNull
    public final TextView tabSeparate;

    @NonNull
    public final TextView tabAudioText;

    @NonNull
    public final LinearLayout manageButton;

    @NonNull
    public final TextView manageText;

    @NonNull
    public final RefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final View emptyView;

    @NonNull
    public final TextView tipView;

    @NonNull
    public final View bottomBar;

    @NonNull
    public final TextView startButton;

    @NonNull
    public final View manageBar;

    @NonNull
    public final View selectButton;

    @NonNull
    public final TextView deleteButton;

    @NonNull
    public final MediaSelectedPage selectedPage;

    /**
     * Many parameters share a type. The title, tabs, manage text, tip, start and delete labels are
     * all TextView, and emptyView, bottomBar, manageBar and selectButton are plain View, so a
     * swapped argument still compiles and shows up only as the wrong view reacting. selectButton
     * is typed View, so code cannot call TextView methods on it without a cast.
     */
    public ActivityMediaBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
                                @NonNull TextView titleText, @NonNull ViewPager2 viewPager,
                                @NonNull TextView tabDenoise, @NonNull TextView tabSeparate,
                                @NonNull TextView tabAudioText, @NonNull LinearLayout manageButton,
                                @NonNull TextView manageText, @NonNull RefreshLayout refreshLayout,
                                @NonNull RecyclerView recyclerView, @NonNull View emptyView,
                                @NonNull TextView tipView, @NonNull View bottomBar,
                                @NonNull TextView startButton, @NonNull View manageBar,
                                @NonNull View selectButton, @NonNull TextView deleteButton,
                                @NonNull MediaSelectedPage selectedPage) {
        // @NonNull does not check at runtime; a null argument is kept and fails on first use.
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.titleText = titleText;
        this.viewPager = viewPager;
        this.tabDenoise = tabDenoise;
        this.tabSeparate = tabSeparate;
        this.tabAudioText = tabAudioText;
        this.manageButton = manageButton;
        this.manageText = manageText;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.tipView = tipView;
        this.bottomBar = bottomBar;
        this.startButton = startButton;
        this.manageBar = manageBar;
        this.selectButton = selectButton;
        this.deleteButton = deleteButton;
        this.selectedPage = selectedPage;
    }
}
