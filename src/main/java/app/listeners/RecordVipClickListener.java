/*
 * Opens the VIP page from the record screen, tagging the launch with the dictation source label,
 * whenever the view is clicked.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.RecordActivity;
import com.cyneria.aivoice.VipActivity;

public final class RecordVipClickListener implements View.OnClickListener {
    public final RecordActivity activity;
    public RecordVipClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VipActivity.launch(activity, "VIP页面_语言听写");
    }
}
