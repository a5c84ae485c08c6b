/*
 * Starts real-time dictation from MainPage. Logged-out users go to LoginActivity. Others have the
 * use logged, are asked for permission code 1, and on a grant get RecordActivity with use_realtime
 * set to true.
 */
package app.ui.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyneria.aivoice.LoginActivity;
import com.cyneria.aivoice.MainActivity;
import com.cyneria.aivoice.RecordActivity;
import com.cyneria.aivoice.manager.UserManager;
import com.cyneria.aivoice.view.page.MainPage;

import ui.dialog.PermissionDialog;
import app.download2.PermissionState;
import common.util.MediaUtils;

/**
 * 语音听写点击监听
 */
public final class VoiceWriteClickListener implements View.OnClickListener {

    public final MainPage page;

    public VoiceWriteClickListener(MainPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        boolean isLogged = UserManager.getInstance().isLogged();
        // Login is checked before logging and before the permission request, so a logged-out tap
        // records nothing and shows no dialog.
        if (!isLogged) {
            Intent intent = new Intent(((MainActivity) page.getContext()), LoginActivity.class);
            ((MainActivity) page.getContext()).startActivity(intent);
            return;
        }

        MediaUtils.logFunctionUse("语音听写_点击");
        PermissionDialog.requestPermission(
                ((MainActivity) page.getContext()).binding.rootLayout,
                1,
                new PermissionState.PermissionCallback() {
                    @Override
                    public void onResult(boolean granted) {
                        // A denial returns without building an intent.
                        if (!granted) {
                            return;
                        }

                        Context context = (MainActivity) page.getContext();
                        Intent intent = new Intent(context, RecordActivity.class);
                        // The use_realtime extra is the only difference from RecordClickListener's
                        // launch of the same activity, which also skips the login check.
                        intent.putExtra("use_realtime", true);
                        context.startActivity(intent);
                    }
                });
    }
}
