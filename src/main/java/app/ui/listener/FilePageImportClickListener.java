/*
 * A tap logs the use, then asks PermissionDialog for permission over the main activity's root
 * layout. Only when the callback reports it granted does it start AudioTrimFormatActivity with the
 * type extra; a refusal does nothing further.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.cyneria.aivoice.AudioTrimFormatActivity;
import com.cyneria.aivoice.MainActivity;
import com.cyneria.aivoice.view.page.FilePage;

import app.download2.PermissionState;
import common.util.MediaUtils;
import ui.dialog.PermissionDialog;

/**
 * 导入音频: after the storage permission, the source picker opens in import mode (type 2), which
 * adds the picked audio to My Files.
 */
public final class FilePageImportClickListener implements View.OnClickListener {

    public final FilePage page;

    public FilePageImportClickListener(FilePage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        // Logged before the permission request, so every tap is counted, even one that ends in a
        // refusal.
        MediaUtils.logFunctionUse("导入音频_点击");
        PermissionDialog.requestPermission(
                ((MainActivity) page.getContext()).binding.rootLayout,
                2,
                new PermissionState.PermissionCallback() {
                    @Override
                    public void onResult(boolean granted) {
                        if (granted) {
                            // The activity is cast from the page's context again inside the
                            // callback, so, as in onClick, the page must belong to a MainActivity.
                            Intent intent = new Intent(((MainActivity) page.getContext()), AudioTrimFormatActivity.class);
                            intent.putExtra("type", 2);
                            ((MainActivity) page.getContext()).startActivity(intent);
                        }
                    }
                });
    }
}
