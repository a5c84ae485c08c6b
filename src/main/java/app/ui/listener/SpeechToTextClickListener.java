/*
 * Handles the speech-to-text entry on MainPage. Logged-out users go to LoginActivity. Others have
 * the use logged, are asked for permission code 2, and on a grant get MediaActivity with eventType
 * 2.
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
 * 语音转文字 点击监听
 */
public final class SpeechToTextClickListener implements View.OnClickListener {

    public final MainPage page;

    public SpeechToTextClickListener(MainPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        boolean isLogged = UserManager.getInstance().isLogged();
        // Login is checked before logging, so logged-out taps record no event. Unlike
        // AccompanyClickListener, the callback does not check login again.
        if (!isLogged) {
            Intent intent = new Intent(((MainActivity) page.getContext()), LoginActivity.class);
            ((MainActivity) page.getContext()).startActivity(intent);
            return;
        }

        MediaUtils.logFunctionUse("语音转文字_点击");
        PermissionDialog.requestPermission(
                ((MainActivity) page.getContext()).binding.rootLayout,
                2,
                new PermissionState.PermissionCallback() {
                    @Override
                    public void onResult(boolean granted) {
                        if (granted) {
                            Intent intent = new Intent(((MainActivity) page.getContext()), MediaActivity.class);
                            // eventType 2 is this entry's value; accompaniment passes 1 and
                            // denoise passes 0 to the same activity.
                            intent.putExtra("eventType", 2);
                            ((MainActivity) page.getContext()).startActivity(intent);
                        }
                    }
                });
    }
}
