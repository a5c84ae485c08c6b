/*
 * Holds the views of the mine page as public final fields set once by the constructor, and also
 * receives cloud usage figures through setUsedSize. That method does not touch the views itself.
 * It wraps this binding and two of the figures in a DownloadProgressUpdater and posts it through
 * MainThreadPoster, so the panel update runs later on the main thread rather than on the caller's
 * thread.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;
import com.cyneria.aivoice.view.RoundFrameImageView;
import com.cyneria.aivoice.view.seekbar.CustomProgressBar;

import app.thread.MainThreadPoster;
import app.ui.listener.DownloadProgressUpdater;

/**
 * Views of page_mine that MinePage keeps: the user header, the VIP card, the cloud and
 * transcription panels with their usage bars, and the menu rows.
 */
public final class MinePageBinding {
    /**
     * a2tUseProgress and cloudUseProgress are both CustomProgressBar, one per usage panel.
     * Swapping them in the constructor compiles but shows each panel the other's usage.
     */
    @NonNull
    public final CustomProgressBar a2tUseProgress;

    @NonNull
    public final FrameLayout btnAdvice;

    @NonNull
    public final FrameLayout btnContact;

    /**
     * btnLoginOut is a TextView, while btnAdvice, btnContact, btnPrivacy, btnRateUs and btnSetting
     * are FrameLayouts, so it is the one action row that can carry its label directly.
     */
    @NonNull
    public final TextView btnLoginOut;

    @NonNull
    public final FrameLayout btnPrivacy;

    @NonNull
    public final FrameLayout btnRateUs;

    @NonNull
    public final FrameLayout btnSetting;

    @NonNull
    public final RoundFrameImageView cardProfit;

    @NonNull
    public final CustomProgressBar cloudUseProgress;

    @NonNull
    public final FrameLayout flVip;

    @NonNull
    public final ImageView iconVip;

    @NonNull
    public final AppBarLayout lyBanner;

    @NonNull
    public final RelativeLayout rlAudio2text;

    @NonNull
    public final RelativeLayout rlCloudPanel;

    /**
     * tvA2tTotal and tvCloudTotal pair with a2tUseProgress and cloudUseProgress by name. The
     * binding itself keeps no link between a bar and its text.
     */
    @NonNull
    public final TextView tvA2tTotal;

    @NonNull
    public final TextView tvCloudTotal;

    @NonNull
    public final TextView tvLogin;

    @NonNull
    public final TextView tvOpenVip;

    @NonNull
    public final TextView tvUserName;

    @NonNull
    public final TextView tvVersion;

    /**
     * tvVipMainTitle, tvVipSubTitle and tvVipTitle are TextViews of one type, so constructor order
     * alone decides which text lands in which view.
     */
    @NonNull
    public final TextView tvVipMainTitle;

    @NonNull
    public final TextView tvVipSubTitle;

    @NonNull
    public final TextView tvVipTitle;

    /**
     * Takes 23 parameters in alphabetical field order and assigns each unchanged. Many share a
     * type, so a misplaced argument still compiles; a new view must be matched at its position in
     * every call.
     */
    public MinePageBinding(@NonNull CustomProgressBar a2tUseProgress, @NonNull FrameLayout btnAdvice,
                           @NonNull FrameLayout btnContact, @NonNull TextView btnLoginOut,
                           @NonNull FrameLayout btnPrivacy, @NonNull FrameLayout btnRateUs,
                           @NonNull FrameLayout btnSetting, @NonNull RoundFrameImageView cardProfit,
                           @NonNull CustomProgressBar cloudUseProgress, @NonNull FrameLayout flVip,
                           @NonNull ImageView iconVip, @NonNull AppBarLayout lyBanner,
                           @NonNull RelativeLayout rlAudio2text, @NonNull RelativeLayout rlCloudPanel,
                           @NonNull TextView tvA2tTotal, @NonNull TextView tvCloudTotal,
                           @NonNull TextView tvLogin, @NonNull TextView tvOpenVip,
                           @NonNull TextView tvUserName, @NonNull TextView tvVersion,
                           @NonNull TextView tvVipMainTitle, @NonNull TextView tvVipSubTitle,
                           @NonNull TextView tvVipTitle) {
        this.a2tUseProgress = a2tUseProgress;
        this.btnAdvice = btnAdvice;
        this.btnContact = btnContact;
        this.btnLoginOut = btnLoginOut;
        this.btnPrivacy = btnPrivacy;
        this.btnRateUs = btnRateUs;
        this.btnSetting = btnSetting;
        this.cardProfit = cardProfit;
        this.cloudUseProgress = cloudUseProgress;
        this.flVip = flVip;
        this.iconVip = iconVip;
        this.lyBanner = lyBanner;
        this.rlAudio2text = rlAudio2text;
        this.rlCloudPanel = rlCloudPanel;
        this.tvA2tTotal = tvA2tTotal;
        this.tvCloudTotal = tvCloudTotal;
        this.tvLogin = tvLogin;
        this.tvOpenVip = tvOpenVip;
        this.tvUserName = tvUserName;
        this.tvVersion = tvVersion;
        this.tvVipMainTitle = tvVipMainTitle;
        this.tvVipSubTitle = tvVipSubTitle;
        this.tvVipTitle = tvVipTitle;
    }

    /**
     * CloudManager.CloudVolumeQueryCb: the cloud panel shows used of total MB. Called from the
     * network callback, so the views are updated on the main thread.
     */
    public void setUsedSize(int usedSpace, int extendSpace, int savedSpace, int totalSpace) {
        // The updater gets this binding, which gives it the views to write to, together with
        // usedSpace and totalSpace. For example, usedSpace 300 and totalSpace 1024 are meant to
        // read as 300 of 1024 MB. Posting instead of writing here keeps the network thread from
        // touching views.
        MainThreadPoster.post(new DownloadProgressUpdater(this, usedSpace, totalSpace));
    }
}
