/*
 * Copies the export dialog's text to the system clipboard as plain text and reports the outcome in
 * a toast.
 */
package ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.cyneria.aivoice.App;

import app.download2.ToastUtils2;

public final class CopyContentClickListener implements View.OnClickListener {
    public final ExportFormatDialog dialog;

    public CopyContentClickListener(ExportFormatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) App.context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", dialog.content);
        String message;
        // A null service means the clipboard could not be reached, so the clip is dropped and the
        // failure message is shown instead.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            message = "内容已复制到剪贴板";
        } else {
            message = "无法访问剪贴板";
        }
        ToastUtils2.show2(message);
    }
}
