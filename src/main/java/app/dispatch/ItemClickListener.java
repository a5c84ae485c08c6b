package app.dispatch;

import com.cyneria.aivoice.VipActivity;
import com.cyneria.aivoice.api.data.vip.VipItemData;
import com.cyneria.aivoice.bean.adapter.VipPackageAdapter;

import java.util.List;

/**
 * Item clicks of a package list; caseId picks the host, and target must be the type that case
 * casts to. Case 3 is the VIP page.
 */
public final class ItemClickListener implements VipPackageAdapter.OnItemClickListener {
    public final int caseId;
    public final Object target;

    public ItemClickListener(int caseId, Object target) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void onItemClick(int position) {
        switch (caseId) {
            case 3: {
                // The clicked package of the current pay type becomes the selected one; the index
                // is kept when the pay type is switched.
                VipActivity activity = (VipActivity) target;
                List<VipItemData> list = activity.packageLists.get(activity.payType);
                activity.clearSelection();
                activity.selectedIndex = position;
                activity.selectedItem = list.get(position);
                activity.selectedItem.setSelected(true);
                activity.packageAdapter.notifyDataSetChanged();
                activity.updateSubscribeState(activity.selectedItem);
                break;
            }
            default:
                break;
        }
    }
}
