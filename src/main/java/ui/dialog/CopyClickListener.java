/*
 * Copies the customer-service email from ConfigManager's common config to the system clipboard as
 * plain text, then shows a toast saying either that it was copied or that the clipboard could not
 * be reached.
 */
package ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.manager.ConfigManager;

import app.download2.ToastUtils2;

public final class CopyClickListener implements View.OnClickListener {

    public CopyClickListener() {}

    @Override
    public void onClick(View view) {
        String toastMessage;
        ClipboardManager clipboard = (ClipboardManager) App.context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", ConfigManager.getInstance().getCommon().getKf_email());
        // getSystemService can return null; then nothing is copied and only the failure toast
        // appears.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            toastMessage = "内容已复制到剪贴板";
        } else {
            toastMessage = "无法访问剪贴板";
        }
        ToastUtils2.show2(toastMessage);
    }
}
