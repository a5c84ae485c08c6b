package app.ui.listener;

import android.content.Intent;

import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.MainActivity;
import com.cyneria.aivoice.VideoResultActivity;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.adapter.MyFileAdapter;
import com.cyneria.aivoice.view.page.FilePage;

import app.ui.binding.AudioTaskQueue;

/**
 * A row of My Files: a tap opens the file (video result or audio result page); in manage mode the
 * select-all icon follows the selection.
 */
public final class FileItemClickListener implements MyFileAdapter.OnFileClickListener {

    public final FilePage page;

    public FileItemClickListener(FilePage page) {
        this.page = page;
    }

    @Override
    public final void onFileClick(MyFile file, int position) {
        MainActivity activity = (MainActivity) page.getContext();
        if (file.isVideo()) {
            // The video result page reads its file from the task queue.
            AudioTaskQueue.getInstance().clear2();
            AudioTaskQueue.getInstance().addFile(file);
            activity.startActivity(new Intent(activity, VideoResultActivity.class));
            return;
        }
        AudioResultActivity.start(activity, file, false);
    }

    @Override
    public final void onFileSelect(MyFile file, int position) {
        page.binding.ivSelectAll.setSelected(page.fileAdapter.getSelectPosList().size() == page.fileAdapter.getItemCount());
    }
}
