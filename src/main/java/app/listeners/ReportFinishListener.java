/*
 * Closes the report screen on click.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.ReportActivity;

public final class ReportFinishListener implements View.OnClickListener {
    public final ReportActivity activity;


    public ReportFinishListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
