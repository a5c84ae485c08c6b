/*
 * Handles a tap on the accompaniment-extraction entry of MainPage. A logged-out user is sent to
 * LoginActivity. Otherwise the tap logs the use, asks PermissionDialog for permission code 2 over
 * the MainActivity root layout, and on a grant opens MediaActivity with eventType 1. The page's
 * context is cast to MainActivity throughout, so the page must sit in that activity.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.cyneria.aivoice.LoginActivity;
import com.cyneria.aivoice.MainActivity;
import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.manager.UserManager;
import com.cyneria.aivoice.view.page.MainPage;

import ui.dialog.PermissionDialog;
import app.download2.PermissionState;
import common.util.MediaUtils;

/**
 * 伴奏提取 点击监听
 */
public final class AccompanyClickListener implements View.OnClickListener {

    /**
     * Page whose context supplies the activity for every intent and the host view for the
     * permission dialog.
     */
    public final MainPage page;

    public AccompanyClickListener(MainPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        boolean isLogged = UserManager.getInstance().isLogged();
        // Stops here for logged-out users, so no usage event is logged and no permission is asked.
        if (!isLogged) {
            Intent intent = new Intent(((MainActivity) page.getContext()), LoginActivity.class);
            ((MainActivity) page.getContext()).startActivity(intent);
            return;
        }

        MediaUtils.logFunctionUse("伴奏提取_点击");
        PermissionDialog.requestPermission(
                ((MainActivity) page.getContext()).binding.rootLayout,
                2,
                new PermissionState.PermissionCallback() {
                    @Override
                    public void onResult(boolean granted) {
                        if (granted) {
                            // Login is read again when the result arrives, as it stands then; a
                            // denied result does nothing at all.
                            boolean isLogged = UserManager.getInstance().isLogged();
                            if (!isLogged) {
                                Intent intent = new Intent(((MainActivity) page.getContext()), LoginActivity.class);
                                ((MainActivity) page.getContext()).startActivity(intent);
                                return;
                            }

                            Intent intent = new Intent(((MainActivity) page.getContext()), MediaActivity.class);
                            intent.putExtra("eventType", 1);
                            ((MainActivity) page.getContext()).startActivity(intent);
                        }
                    }
                });
    }
}
