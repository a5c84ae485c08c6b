/*
 * Collects the views of the main page that MainPage uses into public final fields set once by the
 * constructor. Unlike the item bindings it has no root field; only these eight views are reachable
 * through it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Views of page_main that MainPage keeps: the VIP banner, the record button, the three feature
 * cards, the tool grid and the top bar with its scroll tag.
 */
public final class MainPageBinding {
    @NonNull
    public final ImageView bannerVip;

    /**
     * The three feature entries are RelativeLayouts and btnRecord is an ImageView, so all four are
     * plain views rather than Button instances.
     */
    @NonNull
    public final RelativeLayout btnAudioToText;

    @NonNull
    public final ImageView btnRecord;

    @NonNull
    public final RelativeLayout btnSpeechEdit;

    @NonNull
    public final RelativeLayout btnTts;

    @NonNull
    public final RecyclerView rvToolFunc;

    @NonNull
    public final AppBarLayout topBarLayout;

    /**
     * viewScrollTag is typed as a bare View, so only View methods such as visibility or position
     * are available on it without a cast.
     */
    @NonNull
    public final View viewScrollTag;

    /**
     * Parameters follow alphabetical field order and are stored unchanged.
     */
    public MainPageBinding(@NonNull ImageView bannerVip, @NonNull RelativeLayout btnAudioToText,
                           @NonNull ImageView btnRecord, @NonNull RelativeLayout btnSpeechEdit,
                           @NonNull RelativeLayout btnTts, @NonNull RecyclerView rvToolFunc,
                           @NonNull AppBarLayout topBarLayout, @NonNull View viewScrollTag) {
        this.bannerVip = bannerVip;
        this.btnAudioToText = btnAudioToText;
        this.btnRecord = btnRecord;
        this.btnSpeechEdit = btnSpeechEdit;
        this.btnTts = btnTts;
        this.rvToolFunc = rvToolFunc;
        this.topBarLayout = topBarLayout;
        this.viewScrollTag = viewScrollTag;
    }
}
