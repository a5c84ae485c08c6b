/*
 * Holds the views of the speech edit history screen as public final fields, so the activity
 * reaches them without searching the layout. The constructor is the only code: it stores sixteen
 * ready-made views and has no checks, so a null passed despite @NonNull is kept and fails at first
 * use. tabFirst, tabSecond and tabLast are the three tabs that go with pager.
 */
package app.ui.binding;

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
 * Views of activity_speech_edit_history: the top bar with back and manage buttons, the guide
 * pager with its three tabs, the start button, the history list with its empty view, the manage
 * bar (select all, delete) and the media picker overlay. rootLayout hosts the progress dialog.
 */
public final class ActivitySpeechEditHistoryBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final LinearLayout manageButton;

    @NonNull
    public final TextView manageText;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final TextView tabFirst;

    @NonNull
    public final TextView tabSecond;

    @NonNull
    public final TextView tabLast;

    @NonNull
    public final TextView btnStart;

    @NonNull
    public final RefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView emptyView;

    @NonNull
    public final LinearLayout bottomActionBar;

    @NonNull
    public final TextView btnSelectAll;

    @NonNull
    public final TextView btnDelete;

    @NonNull
    public final MediaSelectedPage selectedPage;

    /**
     * Eight parameters are TextView (manageText, the three tabs, btnStart, emptyView,
     * btnSelectAll, btnDelete), and manageButton and bottomActionBar are both LinearLayout.
     * Passing two of one type in the wrong order compiles and only shows as the wrong view
     * updating or handling a click. emptyView is a TextView here, unlike the plain View of the
     * same name in ActivityMediaBinding, so code shared by the two screens can rely only on View
     * methods for it.
     */
    public ActivitySpeechEditHistoryBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView backButton,
                                            @NonNull LinearLayout manageButton, @NonNull TextView manageText,
                                            @NonNull ViewPager2 pager, @NonNull TextView tabFirst,
                                            @NonNull TextView tabSecond, @NonNull TextView tabLast,
                                            @NonNull TextView btnStart, @NonNull RefreshLayout refreshLayout,
                                            @NonNull RecyclerView recyclerView, @NonNull TextView emptyView,
                                            @NonNull LinearLayout bottomActionBar, @NonNull TextView btnSelectAll,
                                            @NonNull TextView btnDelete, @NonNull MediaSelectedPage selectedPage) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.manageButton = manageButton;
        this.manageText = manageText;
        this.pager = pager;
        this.tabFirst = tabFirst;
        this.tabSecond = tabSecond;
        this.tabLast = tabLast;
        this.btnStart = btnStart;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.bottomActionBar = bottomActionBar;
        this.btnSelectAll = btnSelectAll;
        this.btnDelete = btnDelete;
        this.selectedPage = selectedPage;
    }
}
