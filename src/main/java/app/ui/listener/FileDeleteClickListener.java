package app.ui.listener;

import android.view.View;

import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.view.page.FilePage;

import java.util.List;

import app.listeners.BackgroundTaskRunnable;
import app.thread.MainThreadPoster;
import ui.dialog.ConfirmDialog;

/**
 * Confirms and deletes the selected files of My Files: the rows go at once, the records and files
 * in the background. The dialog is created once and then only shown or hidden.
 */
public final class FileDeleteClickListener implements View.OnClickListener {

    public final FilePage page;
    public ConfirmDialog deleteDialog;

    public FileDeleteClickListener(FilePage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        if (page.fileAdapter.getSelectPosList().isEmpty()) {
            return;
        }
        if (deleteDialog == null) {
            deleteDialog = ConfirmDialog.show(page, "文件删除后将不可恢复，是否继续？", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteDialog.setVisibility(View.GONE);
                    List<MyFile> removed = page.fileAdapter.removeSelectFile();
                    page.binding.ivSelectAll.setSelected(false);
                    page.binding.llNone.setVisibility(page.fileAdapter.getFileList().isEmpty() ? View.VISIBLE : View.GONE);
                    if (removed != null && !removed.isEmpty()) {
                        // BackgroundTaskRunnable case 15 removes the records and deletes the files.
                        MainThreadPoster.runInBackground(new BackgroundTaskRunnable(15, removed));
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteDialog.setVisibility(View.GONE);
                }
            });
        }
        deleteDialog.setVisibility(View.VISIBLE);
    }
}
