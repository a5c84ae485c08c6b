/*
 * Holds the music screen's views in public final fields set once by the constructor. It adds no
 * behaviour, so showing musicClassPage or wiring tabLayout to viewPager is left to the code using
 * it.
 */
package app.ui.binding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cyneria.aivoice.view.media.MusicClassPage;
import com.google.android.material.tabs.TabLayout;

/**
 * Views of activity_music: the music classes, the tabs (music library, local audio) with their
 * pager, and the page of one class shown over them.
 */
public final class MusicBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView btnClose;

    /**
     * classList is a RecyclerView, so it needs an adapter and a layout manager from its user
     * before it shows anything.
     */
    @NonNull
    public final RecyclerView classList;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * musicClassPage is passed last and is the only field of an app-defined type here.
     */
    @NonNull
    public final MusicClassPage musicClassPage;

    public MusicBinding(@NonNull ConstraintLayout root, @NonNull ImageView btnClose, @NonNull RecyclerView classList,
                        @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager,
                        @NonNull MusicClassPage musicClassPage) {
        this.root = root;
        this.btnClose = btnClose;
        this.classList = classList;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.musicClassPage = musicClassPage;
    }
}
