/*
 * Shows the account's cloud space and sells storage packages for it. onCreate binds the views,
 * checks WeChat as the default pay type, and shows four rights items. It starts a background query
 * of the space figures and requests the packages of the configured storage meal into
 * CloudListConsumer. packageLists holds one package list per pay type. selectPayType is static, so
 * listener classes holding the activity can call it. It clears every selected flag, picks
 * selectedPosition in the current list, and gives that list to the adapter. Payment results arrive
 * as EventBus events on the main thread between register in onCreate and unregister in onDestroy.
 * A success refreshes the space figures.
 */
package com.cyneria.aivoice;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cyneria.aivoice.api.data.vip.VipItemData;
import com.cyneria.aivoice.bean.CloudEquity;
import com.cyneria.aivoice.bean.adapter.CloudPackageAdapter;
import com.cyneria.aivoice.bean.adapter.CloudRightAdapter;
import com.cyneria.aivoice.bean.event.PayCancelEvent;
import com.cyneria.aivoice.bean.event.PayFailEvent;
import com.cyneria.aivoice.bean.event.PaySuccessEvent;
import com.cyneria.aivoice.manager.ConfigManager;
import com.cyneria.aivoice.manager.VipManager;
import com.cyneria.aivoice.view.CloudUsageView;
import com.cyneria.aivoice.view.media.CloudFilePage;
import com.cyneria.aivoice.view.seekbar.CustomProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import app.dispatch.DispatchListener;
import app.listeners.BackgroundTaskRunnable;
import app.listeners.CloudFilePlayListener;
import app.listeners.CloudFinishListener;
import app.listeners.CloudListConsumer;
import app.listeners.CloudShareClickListener;
import app.listeners.PayTypeCheckListener;
import app.thread.MainThreadPoster;
import app.ui.binding.ActivityCloudBinding;
import decoration.SpaceItemDecoration;

/**
 * Cloud space: used, extension and basic space of the account, storage packages to buy with
 * Alipay or WeChat, and the cloud file page. selectedItem follows selectPayType and the package
 * taps.
 */
public class CloudActivity extends BaseActivity {

    public ActivityCloudBinding binding;
    public final CloudPackageAdapter adapter = new CloudPackageAdapter();
    public final CloudRightAdapter rightAdapter = new CloudRightAdapter();
    /**
     * Storage packages by pay type (1 Alipay, 2 WeChat).
     */
    public final HashMap<Integer, List<VipItemData>> packageLists = new HashMap<>();
    /**
     * Set only by selectPayType in this class. It is null when the current pay type has no
     * packages.
     */
    public VipItemData selectedItem;
    /**
     * Kept across pay-type switches and reset to 0 only when it falls outside the chosen list.
     */
    public int selectedPosition;
    /**
     * 2 matches tv_wepay, which onCreate checks first; PayTypeCheckListener maps tv_alipay to 1.
     */
    public int payType = 2;

    /**
     * Shows the packages of payType and selects the one at selectedPosition (the first when the
     * list is shorter). An empty or missing list leaves nothing selected.
     */
    public static void selectPayType(CloudActivity activity, int payType) {
        // Set first, so payType follows the choice even when that list is empty.
        activity.payType = payType;
        // Flags are cleared in every list, not just the current one, so a highlight left in
        // another list cannot show on switching back.
        Collection<List<VipItemData>> values = activity.packageLists.values();
        for (List<VipItemData> list : values) {
            for (VipItemData item : list) {
                item.setSelected(false);
            }
        }
        List<VipItemData> list = activity.packageLists.get(payType);
        // selectedPosition is left as it is here, so switching back to a longer list restores the
        // earlier choice.
        if (list == null || list.isEmpty()) {
            activity.selectedItem = null;
            activity.adapter.setData(new ArrayList<>());
            return;
        }
        // Example: position 3 in a list of 3 exceeds the last index 2 and becomes 0. Position 2
        // stays.
        if (activity.selectedPosition > list.size() - 1) {
            activity.selectedPosition = 0;
        }
        activity.selectedItem = list.get(activity.selectedPosition);
        activity.selectedItem.setSelected(true);
        // Given to the adapter after the flag is set, so the chosen package shows as selected.
        activity.adapter.setData(list);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_cloud, null, false);
        ActivityCloudBinding cloudBinding = null;
        int id;
        // Same lookup pattern as the other screens. tv_alipay and tv_wepay are only checked for
        // presence and are not passed to the binding.
        lookup:
        {
            id = R.id.btn_back;
            ImageView btnBack = (ImageView) ViewBindings.findChildViewById(root, id);
            if (btnBack == null) {
                break lookup;
            }
            id = R.id.btn_buy;
            TextView btnBuy = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnBuy == null) {
                break lookup;
            }
            id = R.id.btn_cloud_file;
            RelativeLayout btnCloudFile = (RelativeLayout) ViewBindings.findChildViewById(root, id);
            if (btnCloudFile == null) {
                break lookup;
            }
            id = R.id.cloud_file_page;
            CloudFilePage cloudFilePage = (CloudFilePage) ViewBindings.findChildViewById(root, id);
            if (cloudFilePage == null) {
                break lookup;
            }
            id = R.id.progress_view;
            CustomProgressBar progressView = (CustomProgressBar) ViewBindings.findChildViewById(root, id);
            if (progressView == null) {
                break lookup;
            }
            id = R.id.rg_pay;
            RadioGroup rgPay = (RadioGroup) ViewBindings.findChildViewById(root, id);
            if (rgPay == null) {
                break lookup;
            }
            id = R.id.rv_package;
            RecyclerView rvPackage = (RecyclerView) ViewBindings.findChildViewById(root, id);
            if (rvPackage == null) {
                break lookup;
            }
            id = R.id.rv_right;
            RecyclerView rvRight = (RecyclerView) ViewBindings.findChildViewById(root, id);
            if (rvRight == null) {
                break lookup;
            }
            id = R.id.tv_alipay;
            if (ViewBindings.findChildViewById(root, id) == null) {
                break lookup;
            }
            id = R.id.tv_cached;
            TextView tvCached = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvCached == null) {
                break lookup;
            }
            id = R.id.tv_remaining;
            TextView tvRemaining = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvRemaining == null) {
                break lookup;
            }
            id = R.id.tv_usage;
            TextView tvUsage = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvUsage == null) {
                break lookup;
            }
            id = R.id.tv_used;
            TextView tvUsed = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvUsed == null) {
                break lookup;
            }
            id = R.id.tv_wepay;
            if (ViewBindings.findChildViewById(root, id) == null) {
                break lookup;
            }
            id = R.id.usage_view;
            CloudUsageView usageView = (CloudUsageView) ViewBindings.findChildViewById(root, id);
            if (usageView == null) {
                break lookup;
            }
            // Built from the root and thirteen child views. The root is cast to FrameLayout, so
            // the layout's top view must be one.
            cloudBinding = new ActivityCloudBinding((FrameLayout) root, btnBack, tvUsed, tvRemaining, tvCached, tvUsage,
                    progressView, usageView, rvPackage, rvRight, rgPay, btnBuy, btnCloudFile, cloudFilePage);
        }
        if (cloudBinding == null) {
            // The message names the full resource id of the first absent view.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        binding = cloudBinding;
        setContentView(root);

        binding.btnBack.setOnClickListener(new CloudFinishListener(this));
        // Checked before the listener is attached, so no selectPayType runs on an empty map.
        binding.rgPay.check(R.id.tv_wepay);
        binding.rgPay.setOnCheckedChangeListener(new PayTypeCheckListener(this));
        binding.rvPackage.setAdapter(adapter);
        // The spacing is converted from dp to pixels for the device's density.
        binding.rvPackage.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(15.0F), SizeUtils.dp2px(0.0F)));
        adapter.setOnItemClickListener(new DispatchListener(0, this));

        // 云空间权益
        List<CloudEquity> rights = new ArrayList<>();
        rights.add(new CloudEquity(R.mipmap.icon_cloud_backup, "云端备份"));
        rights.add(new CloudEquity(R.mipmap.icon_cloud_sync, "多端同步"));
        rights.add(new CloudEquity(R.mipmap.icon_cloud_safe, "安全加密"));
        rights.add(new CloudEquity(R.mipmap.icon_cloud_forever, "永久保存"));
        // Fixed display items. No request is involved.
        rightAdapter.setData(rights);
        binding.rvRight.setAdapter(rightAdapter);

        binding.btnBuy.setOnClickListener(new CloudShareClickListener(this));
        binding.btnCloudFile.setOnClickListener(new CloudFilePlayListener(this));

        // Runs in the background, independently of the package request below.
        refreshVolume();
        // Packages are requested only when the config names a storage meal.
        if (ConfigManager.getInstance().getMealData() != null
                && ConfigManager.getInstance().getMealData().getVolume_meal_id() != 0) {
            // volume_meal_id 0 means no meal, so no request is made. The answer goes to
            // CloudListConsumer with this activity.
            VipManager.getInstance().loadVipPackage(ConfigManager.getInstance().getMealData().getVolume_meal_id(), new CloudListConsumer(this));
        }

        // EventBus throws when a subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Queries the space figures again (BackgroundTaskRunnable case 3).
     */
    public final void refreshVolume() {
        MainThreadPoster.runInBackground(new BackgroundTaskRunnable(3, this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(PaySuccessEvent event) {
        ToastUtils.showShort("购买成功");
        // The space changed after a purchase, so the figures are queried again.
        refreshVolume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payCancel(PayCancelEvent event) {
        ToastUtils.showShort("支付已取消");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payFail(PayFailEvent event) {
        ToastUtils.showShort("支付失败");
    }

    @Override
    public void onBackPressed() {
        // The cloud file page lies over the screen; back closes it first.
        if (binding.cloudFilePage.getVisibility() == View.VISIBLE) {
            binding.cloudFilePage.close();
            return;
        }
        // Reached only when the file page is not showing.
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The file page is released after the superclass call.
        binding.cloudFilePage.release();
        // Unregisters only when registered, matching the guarded register in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
