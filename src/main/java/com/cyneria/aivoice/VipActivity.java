/*
 * Shows the membership purchase screen. It binds the layout's views by hand, fills in the user's
 * ID, avatar and crown, plus either the VIP expiry date or a remaining-use request, lists VIP
 * equities and the fixed purchase notes, and requests membership packages when the configured
 * basic meal id is non-zero. Packages are kept per pay type in packageLists. The pay RadioGroup
 * drives selectPayType, which clears every selected flag, picks the entry at the shared
 * selectedIndex and refreshes the agreement text from that package's subscribe flag. Payment
 * outcomes arrive as EventBus events, so the activity registers in onCreate and unregisters in
 * onDestroy; a success records the launch source and reloads user info.
 */
package com.cyneria.aivoice;

import androidx.viewbinding.ViewBindings;

import app.dispatch.DispatchListener;
import app.dispatch.ItemClickListener;
import app.dispatch.MultiActionHandler;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ActionClickListener2;
import app.listeners.BackClickListener;
import app.listeners.PrivacyPolicySpan;
import app.listeners.UserAgreementSpan;
import app.listeners.UserInfoCallback;

import app.ui.binding.ActivityVipBinding;

import app.download2.PayManager;

import app.util.CommonUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.cyneria.aivoice.api.data.common.CommonConfigData;
import com.cyneria.aivoice.api.data.user.UserInfo;
import com.cyneria.aivoice.api.data.vip.VipItemData;
import com.cyneria.aivoice.bean.adapter.VipBuyTipAdapter;
import com.cyneria.aivoice.bean.adapter.VipPackageAdapter;
import com.cyneria.aivoice.bean.adapter.VipRightAdapter;
import com.cyneria.aivoice.bean.event.PayCancelEvent;
import com.cyneria.aivoice.bean.event.PayFailEvent;
import com.cyneria.aivoice.bean.event.PaySuccessEvent;
import com.cyneria.aivoice.manager.AiUseManager;
import com.cyneria.aivoice.manager.ConfigManager;
import com.cyneria.aivoice.manager.UserManager;
import com.cyneria.aivoice.manager.VipManager;
import com.cyneria.aivoice.view.CircleImageView;
import com.cyneria.aivoice.view.SpecialTextView;

import com.blankj.utilcode.util.SpanUtils;

import decoration.SpaceItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as its own listener for the pay-method RadioGroup and as a PayManager finish listener.
 */
public class VipActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, PayManager.PayFinishListener {

    /**
     * Assigned in onCreate from the manual view lookup; every view reached through it was checked
     * non-null there.
     */
    public ActivityVipBinding binding;
    public final VipPackageAdapter packageAdapter = new VipPackageAdapter();
    /**
     * Position of the chosen package, shared by both pay types; selectPayType resets it to
     * DEFAULT_INDEX when it points past the end of the list being shown.
     */
    public int selectedIndex = DEFAULT_INDEX;
    /**
     * The package at selectedIndex in the current pay type's list, or null when that list is
     * absent or empty.
     */
    public VipItemData selectedItem;
    /**
     * Current pay method: 1 for the Alipay button, 2 otherwise; starts at 2 to match the WeChat
     * button checked in onCreate.
     */
    public int payType = 2;
    /**
     * Read from the "payEvent" extra that launch sets; null when the activity was started without
     * that extra.
     */
    public String payEventSource;//支付来源事件

    /**
     * Package lists keyed by pay type (1 or 2); selectPayType reads the list for the chosen type
     * and clearSelection walks every list.
     */
    public final HashMap<Integer, List<VipItemData>> packageLists = new HashMap<>();//保存支付类型和数据

    public final VipRightAdapter rightAdapter = new VipRightAdapter();
    // 购买须知
    public final VipBuyTipAdapter buyTipAdapter = new VipBuyTipAdapter();
    public final BuyTipList buyTips = new BuyTipList();
    /**
     * Index used before any choice, and whenever the stored index is past the end of the list
     * being shown.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * When no user is logged in, opens the login screen instead and does not pass payEvent on;
     * otherwise forwards payEvent as the "payEvent" extra and reports it as a "vip_src" analytics
     * event before starting this activity.
     */
    public static void launch(BaseActivity activity, String payEvent) {
        if (!UserManager.getInstance().isLogged()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            Intent intent = new Intent(activity, VipActivity.class);
            intent.putExtra("payEvent", payEvent);
            MobclickAgent.onEvent(App.context, "vip_src", payEvent);
            activity.startActivity(intent);
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and not attached, so the root can be handed to setContentView
        // below.
        View root = getLayoutInflater().inflate(R.layout.activity_vip, null, false);
        ActivityVipBinding vipBinding = null;
        int id;
        // 依次查找布局中必需的控件，缺少任意一个时停止
        lookup:
        {
            // Each break leaves vipBinding null while id still holds the missing view's ID, which
            // the check after the block uses in its message.
            id = R.id.btn_back;
            ImageView btnBack = (ImageView) ViewBindings.findChildViewById(root, id);
            if (btnBack == null) {
                break lookup;
            }
            id = R.id.btnVipSubmit;
            TextView btnVipSubmit = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnVipSubmit == null) {
                break lookup;
            }
            // Views like this one are only required to exist and are not kept in the binding.
            id = R.id.imageView;
            if (ViewBindings.findChildViewById(root, id) == null) {
                break lookup;
            }
            id = R.id.imageView23;
            if (ViewBindings.findChildViewById(root, id) == null) {
                break lookup;
            }
            id = R.id.imageView24;
            if (ViewBindings.findChildViewById(root, id) == null) {
                break lookup;
            }
            id = R.id.ivVipAvatar;
            CircleImageView ivVipAvatar = (CircleImageView) ViewBindings.findChildViewById(root, id);
            if (ivVipAvatar == null) {
                break lookup;
            }
            id = R.id.iv_vip_crown;
            ImageView ivVipCrown = (ImageView) ViewBindings.findChildViewById(root, id);
            if (ivVipCrown == null) {
                break lookup;
            }
            id = R.id.llsrvRight;
            if (ViewBindings.findChildViewById(root, id) == null) {
                break lookup;
            }
            id = R.id.rg_pay;
            RadioGroup rgPay = (RadioGroup) ViewBindings.findChildViewById(root, id);
            if (rgPay == null) {
                break lookup;
            }
            id = R.id.rv_vip_package;
            RecyclerView rvVipPackage = (RecyclerView) ViewBindings.findChildViewById(root, id);
            if (rvVipPackage == null) {
                break lookup;
            }
            id = R.id.sclTopView;
            if (ViewBindings.findChildViewById(root, id) == null) {
                break lookup;
            }
            id = R.id.sllBottomView;
            if (ViewBindings.findChildViewById(root, id) == null) {
                break lookup;
            }
            id = R.id.srvBuyTip;
            RecyclerView srvBuyTip = (RecyclerView) ViewBindings.findChildViewById(root, id);
            if (srvBuyTip == null) {
                break lookup;
            }
            id = R.id.srvRight;
            RecyclerView srvRight = (RecyclerView) ViewBindings.findChildViewById(root, id);
            if (srvRight == null) {
                break lookup;
            }
            id = R.id.textView;
            if (ViewBindings.findChildViewById(root, id) == null) {
                break lookup;
            }
            id = R.id.textView2;
            if (ViewBindings.findChildViewById(root, id) == null) {
                break lookup;
            }
            id = R.id.top_bar;
            if (ViewBindings.findChildViewById(root, id) == null) {
                break lookup;
            }
            id = R.id.tv_alipay;
            if (ViewBindings.findChildViewById(root, id) == null) {
                break lookup;
            }
            id = R.id.tvUserAgreement;
            TextView tvUserAgreement = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvUserAgreement == null) {
                break lookup;
            }
            id = R.id.tvUserId;
            TextView tvUserId = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvUserId == null) {
                break lookup;
            }
            id = R.id.tvVipAgreement;
            SpecialTextView tvVipAgreement = (SpecialTextView) ViewBindings.findChildViewById(root, id);
            if (tvVipAgreement == null) {
                break lookup;
            }
            id = R.id.tvVipRemain;
            TextView tvVipRemain = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvVipRemain == null) {
                break lookup;
            }
            id = R.id.tv_wepay;
            if (ViewBindings.findChildViewById(root, id) == null) {
                break lookup;
            }
            // Reached only when every lookup above found its view.
            vipBinding = new ActivityVipBinding((ConstraintLayout) root, btnBack, btnVipSubmit, ivVipAvatar, ivVipCrown,
                    rgPay, rvVipPackage, srvBuyTip, srvRight, tvUserAgreement, tvUserId, tvVipAgreement, tvVipRemain);
        }
        if (vipBinding == null) {
            // Example: if tvUserId is absent, id is R.id.tvUserId and the message ends with that
            // view's full resource name.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        binding = vipBinding;
        setContentView(root);
        payEventSource = getIntent().getStringExtra("payEvent");

        // SpanUtils builds the two link labels; each click span attaches to the text appended just
        // before it, and create() puts the result into tvUserAgreement.
        SpanUtils linkTextBuilder = SpanUtils.with(binding.tvUserAgreement);
        // A highlight color of 0 is fully transparent, so tapping a link does not tint its
        // background.
        binding.tvUserAgreement.setHighlightColor(0);
        linkTextBuilder.append("用户协议");
        linkTextBuilder.setClickSpan(new UserAgreementSpan(this));
        linkTextBuilder.append("  |  ");
        linkTextBuilder.append("隐私政策");
        linkTextBuilder.setClickSpan(new PrivacyPolicySpan(this));
        linkTextBuilder.create();

        // Checked before the listener is attached, so this initial choice does not call
        // selectPayType; payType already holds the matching value 2.
        binding.rgPay.check(R.id.tv_wepay);
        binding.rgPay.setOnCheckedChangeListener(this);
        binding.rvVipPackage.setAdapter(packageAdapter);
        binding.rvVipPackage.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(15.0F), SizeUtils.dp2px(0.0F)));
        packageAdapter.setOnItemClickListener(new ItemClickListener(3, this));

        // 返回
        binding.btnBack.setOnClickListener(new BackClickListener(this));

        // 提交
        binding.btnVipSubmit.setOnClickListener(new ActionClickListener2(1, this));

        // Starts with the non-subscription form of the agreement; updateSubscribeState switches it
        // once a package is selected.
        CommonUtils.showMembershipAgreement(this, binding.tvVipAgreement, false);

        if (UserManager.getInstance().isLogged()) {
            UserInfo userInfo = UserManager.getInstance().getLoginInfo().user_info;
            if (userInfo != null) {
                // Shows the numeric user_id after the "ID：" prefix, formatted with the default
                // locale.
                binding.tvUserId.setText(String.format(Locale.getDefault(), "ID："+"%d", userInfo.user_id));
                // The crown is visible only for VIP users and removed from layout for everyone
                // else.
                if (UserManager.getInstance().isVip()) {
                    binding.ivVipCrown.setVisibility(View.VISIBLE);
                } else {
                    binding.ivVipCrown.setVisibility(View.GONE);
                }
                // A null or empty avatar URL falls back to the bundled default image instead of a
                // Glide load.
                if (TextUtils.isEmpty(userInfo.avatar)) {
                    binding.ivVipAvatar.setImageResource(R.drawable.ic_default_avatar);
                } else {
                    Glide.with(binding.ivVipAvatar).load(userInfo.avatar).into(binding.ivVipAvatar);
                }
                if (UserManager.getInstance().isVip()) {
                    if (UserManager.getInstance().getLoginInfo() != null && UserManager.getInstance().getLoginInfo().user_info != null) {
                        // vip_end_time is treated as seconds; multiplying by 1000L converts it to
                        // milliseconds in long arithmetic, so for example 86400 becomes 86400000
                        // before it reaches Date.
                        binding.tvVipRemain.setText("到期时间:" + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(UserManager.getInstance().getLoginInfo().user_info.vip_end_time * 1000L)));
                    }
                } else {
                    // 对于普通用户剩余次数
                    AiUseManager.getInstance().aiUse(new MultiActionHandler(4, this));
                }
            }
        } else {
            // With no login, only the ID text and avatar are set; the expiry line and crown keep
            // their layout defaults.
            binding.tvUserId.setText("还未登录");
            binding.ivVipAvatar.setImageResource(R.drawable.ic_default_avatar);
        }

        binding.srvRight.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(0.0F), SizeUtils.dp2px(0.0F)));
        List<CommonConfigData.VipEquity> equityList = ConfigManager.getInstance().getVipEquityList();
        // Starts empty so the adapter always receives a list, even when the config has no
        // equities.
        List<CommonConfigData.VipEquity> data = new ArrayList<>();
        if (equityList != null && !equityList.isEmpty()) {
            for (CommonConfigData.VipEquity vipEquity : equityList) {
                // 给Vip特权的数据
                if (vipEquity.getType() == CommonConfigData.EquityPos.VIP.getType()) {
                    data.add(vipEquity);
                }
            }
        }
        // 设置Vip特权列表
        rightAdapter.setData(data);
        binding.srvRight.setAdapter(rightAdapter);
        binding.srvBuyTip.setAdapter(buyTipAdapter);
        // Supplies the four fixed notes built by BuyTipList.
        buyTipAdapter.setData(buyTips);

        // Packages are requested only when meal data exists and its basic meal id is non-zero;
        // otherwise no package request is made here.
        if (ConfigManager.getInstance().getMealData() != null
                && ConfigManager.getInstance().getMealData().getBasics_meal_id() != 0) {
            VipManager.getInstance().loadVipPackage(ConfigManager.getInstance().getMealData().getBasics_meal_id(), new DispatchListener(4, this));
        }

        // register(this) is called only when this activity is not registered yet, so a repeated
        // onCreate does not add it twice.
        EventBus eventBus = EventBus.getDefault();
        boolean registered = eventBus.isRegistered(this);
        if (!registered) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Mirrors onCreate: unregister(this) is called only when this activity is still
        // registered.
        EventBus eventBus = EventBus.getDefault();
        boolean registered = eventBus.isRegistered(this);
        if (registered) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Runs for each PaySuccessEvent posted on the default EventBus while this activity is
     * registered.
     */
    @Subscribe
    public void paySuccess(PaySuccessEvent paySuccessEvent) {
        // 事件统计
        String s = TextUtils.isEmpty(payEventSource) ? "未知事件" : payEventSource;
        MobclickAgent.onEvent(App.context, "pay_src", s);
        ToastUtils.showShort(getString(R.string.buy_vip_success));
        // Refreshes the stored user info using the current login token; UserInfoCallback receives
        // the result.
        UserManager.getInstance().updateUserInfo(UserManager.getInstance().getLoginInfo().token, new UserInfoCallback(this));

    }

    /**
     * Shows the package list for the given pay type (2, with any other value read as 1) and marks
     * one package as selected. clearSelection runs first so no flag from either list survives.
     * selectedIndex is then clamped: index 3 with a two-item list gives 3 > 1 and resets to 0. The
     * item at that index is flagged and drives the agreement text. An absent or empty list leaves
     * selectedItem null and the agreement text unchanged.
     */
    public final void selectPayType(int payType) {
        this.payType = payType;
        if (payType == 2) {
            // 清空数据
            clearSelection();

            List<VipItemData> vipItemData = packageLists.get(2);
            if (vipItemData == null || vipItemData.isEmpty()) {
                selectedItem = null;
            } else {
                if (selectedIndex > vipItemData.size() - 1) {
                    selectedIndex = DEFAULT_INDEX;
                }
                selectedItem = vipItemData.get(selectedIndex);
                vipItemData.get(selectedIndex).setSelected(true);
                updateSubscribeState(vipItemData.get(selectedIndex));
            }
            packageAdapter.setData(vipItemData);
        } else {
            clearSelection();
            List<VipItemData> vipItemData = packageLists.get(1);
            if (vipItemData == null || vipItemData.isEmpty()) {
                selectedItem = null;
            } else {
                if (selectedIndex > vipItemData.size() - 1) {
                    selectedIndex = DEFAULT_INDEX;
                }
                selectedItem = vipItemData.get(selectedIndex);

                vipItemData.get(selectedIndex).setSelected(true);
                updateSubscribeState(vipItemData.get(selectedIndex));
            }
            packageAdapter.setData(vipItemData);
        }
    }


    @Override
    public final void onFinished() {

    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // The Alipay button maps to type 1; any other checked id, including WeChat, maps to type
        // 2.
        selectPayType(checkedId == R.id.tv_alipay ? 1 : 2);
    }

    /**
     * 支付取消
     */
    @Subscribe
    public void payCancel(PayCancelEvent payCancelEvent) {
        ToastUtils.showShort(getString(R.string.buy_vip_cancel));
    }

    /**
     * 支付失败
     */
    @Subscribe
    public void payFail(PayFailEvent payFailEvent) {
        ToastUtils.showShort(getString(R.string.buy_vip_failed));
    }

    /**
     * Resets the selected flag on every package in every pay type's list, so after selectPayType
     * only the newly chosen item is flagged.
     */
    public final void clearSelection() {
        Collection<List<VipItemData>> values = packageLists.values();
        for (List<VipItemData> list : values) {
            for (VipItemData vipItemData : list) {
                vipItemData.setSelected(false);
            }
        }
    }

    // 显示会员协议
    public final void updateSubscribeState(VipItemData vipData) {
        // Passes true only when the package's is_subscribe equals 1; any other value shows the
        // non-subscription agreement.
        CommonUtils.showMembershipAgreement(this, binding.tvVipAgreement, vipData.getIs_subscribe() == 1);
    }
}
