/*
 * A profile page view inflates its layout, checks that every required child view exists, stores
 * the views it uses in a binding, and attaches click listeners. It then keeps the user name, VIP
 * labels, cloud usage and transcription time in step with the cached login. The constructor
 * schedules refreshUserInfo on the main thread and runs it again whenever the user event bus
 * emits, using the host context as the lifecycle owner. refreshUserInfo draws the cached user at
 * once. Only when a cached login loads does it query cloud volume, transcription time and a fresh
 * user record, which is decrypted, parsed, stored and saved before the page is redrawn.
 * MineCountdownTask carries the transcription result back to the UI through CountdownUpdater.
 */
package com.cyneria.aivoice.view.page;

import app.dispatch.LogUtils;
import app.ui.binding.MinePageBinding;
import app.thread.MainThreadPoster;
import okhttp3.Response;
import app.ui.listener.CloudClickListener;
import app.ui.listener.ContactClickListener;
import app.ui.listener.CountdownUpdater;
import app.ui.listener.LogoutClickListener;
import app.ui.listener.MineActionClickListener;
import app.ui.listener.MineLoginClickListener;
import app.ui.listener.MineLoginGuardListener;
import app.ui.listener.PrivacyPolicyClickListener;
import app.ui.listener.ReportClickListener;
import app.ui.listener.SettingClickListener;
import app.ui.listener.VipClickListener;
import app.ui.listener.VipSpeechClickListener;
import app.download2.JsonUtils;
import support.UserEventBus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.appbar.AppBarLayout;
import com.cyneria.aivoice.App;
import com.cyneria.aivoice.R;
import com.cyneria.aivoice.api.PostCallback;
import com.cyneria.aivoice.api.data.ResponseData;
import com.cyneria.aivoice.api.data.user.LoginInfo;
import com.cyneria.aivoice.api.data.user.UserData;
import com.cyneria.aivoice.api.data.user.UserInfo;
import com.cyneria.aivoice.api.encrypt.AesUtils;
import com.cyneria.aivoice.api.encrypt.AesConstant;
import com.cyneria.aivoice.manager.CloudManager;
import com.cyneria.aivoice.manager.UserManager;
import com.cyneria.aivoice.view.RoundFrameImageView;
import com.cyneria.aivoice.view.seekbar.CustomProgressBar;

public class MinePage extends CoordinatorLayout {

    public static final int NONE;

    /**
     * Holds the looked-up children; it is assigned only when every lookup succeeds, otherwise the
     * constructor throws, so any existing page can use its views without null checks.
     */
    public final MinePageBinding binding;

    static {
        NONE = 0;
    }

    public MinePage(@NonNull Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this page as root attaches the layout's children directly to it, which is
        // why every lookup below searches this page.
        LayoutInflater.from(getContext()).inflate(R.layout.page_mine, this);

        // Look up every required child view; a missing one aborts with its resource name.
        int id;
        // Each failed lookup breaks out of the labeled block with id still set to the failing
        // resource, and falls through to the throw after it; the success path leaves through the
        // return at the block's end.
        missingId:
        {
            id = R.id.a2t_use_progress;
            CustomProgressBar a2tUseProgress = (CustomProgressBar) ViewBindings.findChildViewById(this, id);
            if (a2tUseProgress == null) {
                break missingId;
            }
            id = R.id.btn_advice;
            FrameLayout btnAdvice = (FrameLayout) ViewBindings.findChildViewById(this, id);
            if (btnAdvice == null) {
                break missingId;
            }
            id = R.id.btn_contact;
            FrameLayout btnContact = (FrameLayout) ViewBindings.findChildViewById(this, id);
            if (btnContact == null) {
                break missingId;
            }
            id = R.id.btn_login_out;
            TextView btnLoginOut = (TextView) ViewBindings.findChildViewById(this, id);
            if (btnLoginOut == null) {
                break missingId;
            }
            id = R.id.btn_privacy;
            FrameLayout btnPrivacy = (FrameLayout) ViewBindings.findChildViewById(this, id);
            if (btnPrivacy == null) {
                break missingId;
            }
            id = R.id.btn_rate_us;
            FrameLayout btnRateUs = (FrameLayout) ViewBindings.findChildViewById(this, id);
            if (btnRateUs == null) {
                break missingId;
            }
            id = R.id.btn_setting;
            FrameLayout btnSetting = (FrameLayout) ViewBindings.findChildViewById(this, id);
            if (btnSetting == null) {
                break missingId;
            }
            // Some views are only checked for presence and not kept: the version row, both VIP
            // buttons, the contact icon, the scroll view, the user info panel and the two panel
            // titles.
            id = R.id.btn_version;
            if ((FrameLayout) ViewBindings.findChildViewById(this, id) == null) {
                break missingId;
            }
            id = R.id.btn_vip_by_audio2text;
            if ((TextView) ViewBindings.findChildViewById(this, id) == null) {
                break missingId;
            }
            id = R.id.btn_vip_by_cloud;
            if ((TextView) ViewBindings.findChildViewById(this, id) == null) {
                break missingId;
            }
            id = R.id.card_profit;
            RoundFrameImageView cardProfit = (RoundFrameImageView) ViewBindings.findChildViewById(this, id);
            if (cardProfit == null) {
                break missingId;
            }
            id = R.id.cloud_use_progress;
            CustomProgressBar cloudUseProgress = (CustomProgressBar) ViewBindings.findChildViewById(this, id);
            if (cloudUseProgress == null) {
                break missingId;
            }
            id = R.id.flVip;
            FrameLayout flVip = (FrameLayout) ViewBindings.findChildViewById(this, id);
            if (flVip == null) {
                break missingId;
            }
            id = R.id.icon_vip;
            ImageView iconVip = (ImageView) ViewBindings.findChildViewById(this, id);
            if (iconVip == null) {
                break missingId;
            }
            id = R.id.iv_contact;
            if ((ImageView) ViewBindings.findChildViewById(this, id) == null) {
                break missingId;
            }
            id = R.id.ll_mine_items;
            if ((NestedScrollView) ViewBindings.findChildViewById(this, id) == null) {
                break missingId;
            }
            id = R.id.ly_banner;
            AppBarLayout lyBanner = (AppBarLayout) ViewBindings.findChildViewById(this, id);
            if (lyBanner == null) {
                break missingId;
            }
            id = R.id.panel_user_info;
            if ((LinearLayout) ViewBindings.findChildViewById(this, id) == null) {
                break missingId;
            }
            id = R.id.rl_audio2text;
            RelativeLayout rlAudio2text = (RelativeLayout) ViewBindings.findChildViewById(this, id);
            if (rlAudio2text == null) {
                break missingId;
            }
            id = R.id.rl_cloud_panel;
            RelativeLayout rlCloudPanel = (RelativeLayout) ViewBindings.findChildViewById(this, id);
            if (rlCloudPanel == null) {
                break missingId;
            }
            id = R.id.tv_a2t_total;
            TextView tvA2tTotal = (TextView) ViewBindings.findChildViewById(this, id);
            if (tvA2tTotal == null) {
                break missingId;
            }
            id = R.id.tv_at_title;
            if ((TextView) ViewBindings.findChildViewById(this, id) == null) {
                break missingId;
            }
            id = R.id.tv_cloud_title;
            if ((TextView) ViewBindings.findChildViewById(this, id) == null) {
                break missingId;
            }
            id = R.id.tv_cloud_total;
            TextView tvCloudTotal = (TextView) ViewBindings.findChildViewById(this, id);
            if (tvCloudTotal == null) {
                break missingId;
            }
            id = R.id.tv_login;
            TextView tvLogin = (TextView) ViewBindings.findChildViewById(this, id);
            if (tvLogin == null) {
                break missingId;
            }
            id = R.id.tvOpenVip;
            TextView tvOpenVip = (TextView) ViewBindings.findChildViewById(this, id);
            if (tvOpenVip == null) {
                break missingId;
            }
            id = R.id.tv_user_name;
            TextView tvUserName = (TextView) ViewBindings.findChildViewById(this, id);
            if (tvUserName == null) {
                break missingId;
            }
            id = R.id.tv_version;
            TextView tvVersion = (TextView) ViewBindings.findChildViewById(this, id);
            if (tvVersion == null) {
                break missingId;
            }
            id = R.id.tvVipMainTitle;
            TextView tvVipMainTitle = (TextView) ViewBindings.findChildViewById(this, id);
            if (tvVipMainTitle == null) {
                break missingId;
            }
            id = R.id.tvVipSubTitle;
            TextView tvVipSubTitle = (TextView) ViewBindings.findChildViewById(this, id);
            if (tvVipSubTitle == null) {
                break missingId;
            }
            id = R.id.tvVipTitle;
            TextView tvVipTitle = (TextView) ViewBindings.findChildViewById(this, id);
            if (tvVipTitle == null) {
                break missingId;
            }

            // Twenty-three views are passed by position, so their order has to match the parameter
            // list of the MinePageBinding constructor.
            binding = new MinePageBinding(a2tUseProgress, btnAdvice, btnContact, btnLoginOut,
                    btnPrivacy, btnRateUs, btnSetting,
                    cardProfit, cloudUseProgress,
                    flVip, iconVip, lyBanner,
                    rlAudio2text, rlCloudPanel,
                    tvA2tTotal, tvCloudTotal, tvLogin, tvOpenVip,
                    tvUserName, tvVersion, tvVipMainTitle, tvVipSubTitle,
                    tvVipTitle);

            rlCloudPanel.setOnClickListener(new CloudClickListener(this));
            rlAudio2text.setOnClickListener(new VipSpeechClickListener(this));

            // Starting from an empty string means that a NameNotFoundException still leaves the
            // label showing just the "v" prefix.
            String versionName = "";
            try {
                // Version data comes from the package of App.context, not from this view's own
                // context.
                PackageManager mgr = App.context.getPackageManager();
                PackageInfo packageInfo = mgr.getPackageInfo(App.context.getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // For example, a versionName of 1.2.0 shows as v1.2.0.
            tvVersion.setText("v" + versionName);

            cardProfit.setOnClickListener(new MineLoginClickListener(this));

            // setUserInfo shows tvLogin only when no user is present and cardProfit only when one
            // is, so just one of these two listeners can be reached at a time.
            tvLogin.setOnClickListener(new MineLoginGuardListener(this));

            // The first refresh is deferred to a later main-thread turn instead of running inside
            // the constructor.
            MainThreadPoster.post(() -> refreshUserInfo());

            btnRateUs.setOnClickListener(new MineActionClickListener(this));
            btnContact.setOnClickListener(new ContactClickListener());
            btnLoginOut.setOnClickListener(new LogoutClickListener(this));
            flVip.setOnClickListener(new VipClickListener(this));
            btnPrivacy.setOnClickListener(new PrivacyPolicyClickListener(this));
            btnSetting.setOnClickListener(new SettingClickListener(this));
            btnAdvice.setOnClickListener(new ReportClickListener(this));

            // The context must be a LifecycleOwner, or this cast throws ClassCastException. The
            // event value is ignored, so every event triggers a full refresh for as long as that
            // lifecycle's observation lasts.
            UserEventBus.Holder.INSTANCE.observe((LifecycleOwner) getContext(), action -> {
                refreshUserInfo();
            });
            return;
        }
        // Reached only through a break, so id holds the resource whose lookup returned null.
        String resourceName = getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Redraws from the cache first, then refreshes cloud usage, transcription time and the user
     * record from the network, but only when a cached login was loaded.
     */
    public final void refreshUserInfo() {
        // The posted redraw runs whether or not the cache loaded, so a missing login still
        // switches the page to its logged-out layout.
        boolean hasLoad = UserManager.getInstance().loadCacheLoginInfo();
        MainThreadPoster.postRunnable(() -> {
            final LoginInfo loginInfo = UserManager.getInstance().getLoginInfo();
            // A null login gives setUserInfo(null), which shows the login prompt.
            UserInfo userInfo = loginInfo == null ? null : loginInfo.user_info;
            setUserInfo(userInfo);
        });
        if (!hasLoad) {
            return;
        }
        // binding::setUsedSize receives the volume result from the cloud query.
        CloudManager.getInstance().queryVolume(binding::setUsedSize);
        refreshA2tRemain();
        // This relies on a successful cache load leaving getLoginInfo non-null, since its token is
        // read directly.
        UserManager.getInstance().updateUserInfo(UserManager.getInstance().getLoginInfo().token, new PostCallback() {
            @Override
            public void onSuccess(Response response) {
                // A missing body ends the callback quietly and leaves the page as it was.
                if (response.body() == null) {
                    return;
                }
                try {
                    // The response body is decrypted with the shared AES key and IV. An empty
                    // plaintext, a failed parse or a missing data object each drop the update
                    // without a redraw.
                    final String codeString = ResponseData.getCodeString(response);
                    final String s = AesUtils.decrypt(codeString, AesConstant.AES_KEY, AesConstant.AES_IV);
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }
                    UserData userData = JsonUtils.fromJson(s, UserData.class);
                    if (userData == null || userData.getData() == null) {
                        return;
                    }
                    // The steps run in a set order: store the user info in the manager, persist
                    // it, then redraw from the manager, so the page shows exactly what was saved.
                    UserManager.getInstance().setUserInfo(userData.getData()
                            .user_info);
                    UserManager.getInstance().saveLoginInfo();
                    MainThreadPoster.postRunnable(() -> {
                        setUserInfo(UserManager.getInstance().getLoginInfo().user_info);
                    });
                } catch (Exception e) {
                    // Any decrypt or parse exception is logged, and the page keeps its previous
                    // state.
                    LogUtils.error("initTemplateData", "decrpt failed: ", e);
                }
            }

            // Network failures are ignored, so the page keeps showing the cached data.
            @Override
            public void onFailed(String e) {

            }
        });
    }

    /**
     * It touches views, so it has to run on the main thread; every call in this class goes through
     * MainThreadPoster. A null user shows the login prompt, hides the name and makes the profit
     * card invisible while it still takes up its space.
     */
    @SuppressLint("SetTextI18n")
    public void setUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            binding.tvLogin.setVisibility(View.VISIBLE);
            binding.tvUserName.setVisibility(View.GONE);
            binding.cardProfit.setVisibility(View.INVISIBLE);
        } else {
            binding.cardProfit.setVisibility(View.VISIBLE);
            binding.tvLogin.setVisibility(View.GONE);
            binding.tvUserName.setVisibility(View.VISIBLE);
            binding.tvUserName.setText(userInfo.nickname);
            // VIP wording depends on UserManager's own VIP state rather than on the userInfo
            // argument. refreshUserInfo updates that state before it posts the redraw.
            if (UserManager.getInstance().isVip()) {
                binding.tvOpenVip.setText("查看详情");
                binding.tvVipMainTitle.setText("金牌录音会员");
                binding.tvVipSubTitle.setText("点击详情可查看剩余次数");
                binding.tvVipTitle.setText("已开通");
                binding.iconVip.setVisibility(View.VISIBLE);
            } else {
                binding.tvOpenVip.setText("开通VIP");
                binding.tvVipMainTitle.setText("开通金牌录音会员");
                binding.tvVipSubTitle.setText("解锁更多次数和VIP专属功能");
                binding.tvVipTitle.setText("开启VIP享受更多次数和功能");
                binding.iconVip.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Does nothing when no user is logged in. For a VIP it sets the fixed unlimited text on
     * tvA2tTotal and skips the query entirely.
     */
    public final void refreshA2tRemain() {
        if (!UserManager.getInstance().isLogged()) {
            return;
        }
        if (UserManager.getInstance().isVip()) {
            binding.tvA2tTotal.setText("不限时长");
            return;
        }
        // A logged-in user without VIP gets a remote query, and its result comes back through a
        // task that holds this page.
        UserManager.getInstance().queryA2TRemain(new MineCountdownTask(this));
    }

    /**
     * Transcription time of the user: used and total seconds, shown as the time left.
     */
    public static final class MineCountdownTask implements UserManager.QueryA2VCb {
        /**
         * The task holds a strong reference, so the page stays reachable until the query calls
         * back.
         */
        public final MinePage page;

        public MineCountdownTask(MinePage page) {
            this.page = page;
        }

        public MinePage getPage() {
            return page;
        }

        /**
         * Example: used 600 and total 3600 become new CountdownUpdater(this, 3600, 600), posted to
         * the main thread.
         */
        @Override
        public void onQueryFinish(long used, long total) {
            // The callback receives used and then total; CountdownUpdater takes total first.
            MainThreadPoster.postRunnable(new CountdownUpdater(this, total, used));
        }

        @Override
        public void onNetworkError() {
            // The panel keeps its last text.
        }
    }
}
