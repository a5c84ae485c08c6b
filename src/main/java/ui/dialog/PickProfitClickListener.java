package ui.dialog;

import android.view.View;

import com.cyneria.aivoice.bean.event.PickVoiceProfitEvent;

public final class PickProfitClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // Hands a new PickVoiceProfitEvent to vb.c_2.b().e. This listener keeps no reference to
        // the dialog.
        vb.c_2.b().e(new PickVoiceProfitEvent());
    }
}
