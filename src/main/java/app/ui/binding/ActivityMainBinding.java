/*
 * Keeps the views of the main screen so the activity can switch pages and restyle the bottom tabs
 * through named fields. The constructor only stores its sixteen arguments; it inflates and finds
 * nothing, so every view must come from the caller already resolved. The fields come in parallel
 * sets named first, second and third for the page, tab container, indicator, icon and text. This
 * lets code address all the parts of one tab by the same ordinal.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyneria.aivoice.view.page.FilePage;
import com.cyneria.aivoice.view.page.MainPage;
import com.cyneria.aivoice.view.page.MinePage;

/**
 * Views of activity_main: the root that overlays are added to, the three stacked pages and the
 * bottom bar, where each tab is an indicator, an icon and a text.
 */
public final class ActivityMainBinding {
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final MainPage firstPage;

    @NonNull
    public final FilePage secondPage;

    @NonNull
    public final MinePage thirdPage;

    @NonNull
    public final LinearLayout firstTab;

    @NonNull
    public final LinearLayout secondTab;

    @NonNull
    public final LinearLayout thirdTab;

    @NonNull
    public final View firstTabIndicator;

    @NonNull
    public final View secondTabIndicator;

    @NonNull
    public final View thirdTabIndicator;

    @NonNull
    public final ImageView firstTabIcon;

    @NonNull
    public final ImageView secondTabIcon;

    @NonNull
    public final ImageView thirdTabIcon;

    @NonNull
    public final TextView firstTabText;

    @NonNull
    public final TextView secondTabText;

    @NonNull
    public final TextView thirdTabText;

    /**
     * The three pages have distinct types, so mixing them fails to compile. The tabs, indicators,
     * icons and texts, however, each share one type across first, second and third, so passing
     * them out of order compiles and then highlights or updates the wrong tab.
     */
    public ActivityMainBinding(@NonNull FrameLayout rootLayout, @NonNull MainPage firstPage,
                               @NonNull FilePage secondPage, @NonNull MinePage thirdPage,
                               @NonNull LinearLayout firstTab, @NonNull LinearLayout secondTab,
                               @NonNull LinearLayout thirdTab, @NonNull View firstTabIndicator,
                               @NonNull View secondTabIndicator, @NonNull View thirdTabIndicator,
                               @NonNull ImageView firstTabIcon, @NonNull ImageView secondTabIcon,
                               @NonNull ImageView thirdTabIcon, @NonNull TextView firstTabText,
                               @NonNull TextView secondTabText, @NonNull TextView thirdTabText) {
        // No null check happens here; @NonNull is a tool annotation only, so a null argument is
        // stored and fails at first use.
        this.rootLayout = rootLayout;
        this.firstPage = firstPage;
        this.secondPage = secondPage;
        this.thirdPage = thirdPage;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.thirdTab = thirdTab;
        this.firstTabIndicator = firstTabIndicator;
        this.secondTabIndicator = secondTabIndicator;
        this.thirdTabIndicator = thirdTabIndicator;
        this.firstTabIcon = firstTabIcon;
        this.secondTabIcon = secondTabIcon;
        this.thirdTabIcon = thirdTabIcon;
        this.firstTabText = firstTabText;
        this.secondTabText = secondTabText;
        this.thirdTabText = thirdTabText;
    }
}
