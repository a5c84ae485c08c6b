/*
 * Opens AudioTrimFormatActivity with type 3 from the concat screen, but only after
 * PermissionDialog reports the permission for argument 2 as granted; a denial leaves the user on
 * the current screen with no message.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.download2.PermissionState;
import com.cyneria.aivoice.AudioTrimFormatActivity;
import com.cyneria.aivoice.ConcatActivity;
import ui.dialog.PermissionDialog;

public final class TrimFormatClickListener implements View.OnClickListener {
    public final ConcatActivity activity;

    public TrimFormatClickListener(ConcatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PermissionDialog.requestPermission(this.activity.binding.rootView, 2, new PermissionState.PermissionCallback() {
            @Override
            public final void onResult(boolean z) {
                if (z) {
                    Intent intent = new Intent(TrimFormatClickListener.this.activity, AudioTrimFormatActivity.class);
                    intent.putExtra("type", 3);
                    TrimFormatClickListener.this.activity.startActivity(intent);
                }
            }
        });
    }
}
