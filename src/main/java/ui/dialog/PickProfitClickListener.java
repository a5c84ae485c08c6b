package ui.dialog;

import android.view.View;

import com.cyneria.aivoice.bean.event.PickVoiceProfitEvent;
import org.greenrobot.eventbus.EventBus;

public final class PickProfitClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // Hands a new PickVoiceProfitEvent to EventBus.getDefault().post. This listener keeps no reference to
        // the dialog.
        EventBus.getDefault().post(new PickVoiceProfitEvent());
    }
}
