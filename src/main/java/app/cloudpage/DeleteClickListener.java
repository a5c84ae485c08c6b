/*
 * Asks for confirmation before deleting the selected files of a CloudFilePage. Confirming takes
 * the selected files out of the adapter, clears the select-all mark and hands any removed files to
 * background work. Either button hides the dialog.
 */
package app.cloudpage;

import android.view.View;
import android.view.ViewGroup;

import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.view.media.CloudFilePage;

import java.util.List;

import app.selection.TaskRunnable;
import app.thread.MainThreadPoster;
import ui.dialog.ConfirmDialog;

public final class DeleteClickListener implements View.OnClickListener {
    public final CloudFilePage page;

    public DeleteClickListener(CloudFilePage cloudFilePage) {
        this.page = cloudFilePage;
    }

    @Override
    public final void onClick(View view) {
        CloudFilePage filePage = page;
        // The confirm dialog is built once, kept on the page, and only shown again on later taps.
        if (filePage.deleteDialog == null) {
            filePage.deleteDialog = ConfirmDialog.show((ViewGroup) filePage.binding.root, "云端数据一旦删除将不可回复，是否继续？", new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The adapter removes and returns the selected files on the main thread,
                    // before any background work starts.
                    List<CloudFile> removeSelectFile = page.adapter.removeSelectFile();
                    page.binding.ivSelectAll.setSelected(false);
                    // With nothing selected, or a null result, no background task is queued; the
                    // dialog still closes.
                    if (removeSelectFile != null && !removeSelectFile.isEmpty()) {
                        MainThreadPoster.runInBackground(new TaskRunnable(16, removeSelectFile));
                    }
                    page.deleteDialog.setVisibility(View.GONE);
                }
            }, new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    page.deleteDialog.setVisibility(View.GONE);
                }
            });
        }
        filePage.deleteDialog.setVisibility(View.VISIBLE);
    }
}
