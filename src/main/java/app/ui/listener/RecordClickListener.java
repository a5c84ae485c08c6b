/*
 * Starts recording from MainPage. It logs the use, asks PermissionDialog for code 1 over the
 * MainActivity root layout, and opens RecordActivity only on a grant. No login check is made.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.cyneria.aivoice.MainActivity;
import com.cyneria.aivoice.RecordActivity;
import com.cyneria.aivoice.view.page.MainPage;

import ui.dialog.PermissionDialog;
import app.download2.PermissionState;
import common.util.MediaUtils;

/**
 * 录音 点击监听
 */
public final class RecordClickListener implements View.OnClickListener {

    /**
     * Supplies the context that is cast to MainActivity for the dialog host and the intent.
     */
    public final MainPage page;

    public RecordClickListener(MainPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        MediaUtils.logFunctionUse("录音_点击");
        PermissionDialog.requestPermission(
                ((MainActivity) page.getContext()).binding.rootLayout,
                1,
                new PermissionState.PermissionCallback() {
                    @Override
                    public void onResult(boolean granted) {
                        // A denial returns silently. VoiceWriteClickListener opens the same
                        // activity but adds use_realtime and checks login first.
                        if (!granted) {
                            return;
                        }

                        Intent intent = new Intent(((MainActivity) page.getContext()), RecordActivity.class);
                        ((MainActivity) page.getContext()).startActivity(intent);
                    }
                });
    }
}
