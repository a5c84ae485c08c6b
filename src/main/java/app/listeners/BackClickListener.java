/*
 * Forwards a click on the attached view to the VIP screen's back handling, so the view acts like
 * the system back button.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.VipActivity;

public final class BackClickListener implements View.OnClickListener {

    public final VipActivity activity;

    public BackClickListener(VipActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
