package app.dispatch2;

import com.cyneria.aivoice.VipActivity;
import com.cyneria.aivoice.api.data.vip.VipItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one main-thread job picked by code; target and argument must be the types that case casts
 * to, or run() throws ClassCastException. Case 8 is the VIP package list.
 */
public final class MainThreadRunnable implements Runnable {
    public final int code;
    public final Object target;
    public final Object argument;

    public MainThreadRunnable(int code, Object target, Object argument) {
        this.code = code;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (code) {
            case 8: {
                // The packages are grouped by pay type, then the current pay type is shown.
                VipActivity activity = (VipActivity) target;
                List<VipItemData> list = (List<VipItemData>) argument;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    break;
                }
                activity.packageLists.clear();
                if (list != null) {
                    for (VipItemData item : list) {
                        List<VipItemData> group = activity.packageLists.get(item.getPay_type());
                        if (group == null) {
                            group = new ArrayList<>();
                            activity.packageLists.put(item.getPay_type(), group);
                        }
                        group.add(item);
                    }
                }
                activity.selectPayType(activity.payType);
                break;
            }
            default:
                break;
        }
    }
}
