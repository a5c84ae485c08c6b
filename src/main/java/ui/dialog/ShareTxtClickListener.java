/*
 * Shares the export dialog's text as a TXT file. It writes content to a new file in the temporary
 * directory, exposes the file through FileProvider and opens the system chooser.
 */
package ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.BaseActivity;
import com.cyneria.aivoice.manager.SavePathManager;

import java.io.File;

import app.download2.FileUtils;

public final class ShareTxtClickListener implements View.OnClickListener {
    public final ExportFormatDialog dialog;

    public ShareTxtClickListener(ExportFormatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        File tempDir = new File(SavePathManager.TMP_FILE_DIR);
        File txtFile = FileUtils.getUniqueFile(tempDir, dialog.fileName, ".txt");
        String filePath = txtFile.getAbsolutePath();
        FileUtils.writeTextFile(dialog.content, filePath);
        // The dialog's context must be a BaseActivity, or the cast throws ClassCastException.
        BaseActivity activity = (BaseActivity) dialog.getContext();
        File file = new File(filePath);
        // The authority is the package name plus .fileprovider. It must match a provider declared
        // for the app, or getUriForFile throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(App.context, App.context.getPackageName() + ".fileprovider", file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        // The read grant lets the chosen receiver open the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(shareIntent, "分享TXT文件"));
    }
}
