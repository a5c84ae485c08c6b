/*
 * Opens ReportActivity from MinePage on every tap with no login check; the page's context must be
 * a MainActivity because it is cast to one.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.cyneria.aivoice.MainActivity;
import com.cyneria.aivoice.ReportActivity;
import com.cyneria.aivoice.view.page.MinePage;

/**
 * 举报
 */
public final class ReportClickListener implements View.OnClickListener {

    public final MinePage page;

    public ReportClickListener(MinePage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(((MainActivity) page.getContext()), ReportActivity.class);
        ((MainActivity) page.getContext()).startActivity(intent);
    }
}
