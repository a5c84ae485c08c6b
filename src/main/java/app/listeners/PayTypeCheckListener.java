/*
 * Turns a pay-method radio change into a pay type for CloudActivity. The tv_alipay button gives 1,
 * and any other checked id gives 2, including -1 when the check is cleared.
 */
package app.listeners;

import android.widget.RadioGroup;

import com.cyneria.aivoice.CloudActivity;
import com.cyneria.aivoice.R;

public final class PayTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final CloudActivity activity;

    public PayTypeCheckListener(CloudActivity act) {
        this.activity = act;
    }

    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        CloudActivity a1 = activity;
        int payType = checkedId == R.id.tv_alipay ? 1 : 2;
        CloudActivity.selectPayType(a1, payType);
    }
}
