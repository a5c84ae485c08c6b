/*
 * Responds to taps on the speech-edit history list. A selection change updates the select-all
 * button to show whether every task is selected. A task tap opens EditActivity with that task
 * queued, provided its source audio still exists.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;

import com.cyneria.aivoice.EditActivity;
import com.cyneria.aivoice.SpeechEditHistoryActivity;
import com.cyneria.aivoice.bean.adapter.EditHistoryAdapter;
import com.cyneria.aivoice.bean.task.EditTask;
import app.download2.ToastUtils2;
import app.ui.binding.AudioTaskQueue;

import java.io.File;
import java.util.List;

public final class SpeechEditTaskListener implements EditHistoryAdapter.OnTaskClickListener {
    public final SpeechEditHistoryActivity activity;

    public final void onTaskSelect(EditTask t, int pos) {
        SpeechEditHistoryActivity a = activity;
        // Compares counts only; with an empty list, 0 equals 0, so the button shows as selected.
        boolean selAll = a.adapter.getSelectPosList().size() == a.adapter.getEditTaskList().size();
        a.binding.btnSelectAll.setSelected(selAll);
    }

    public SpeechEditTaskListener(SpeechEditHistoryActivity act) {
        this.activity = act;
    }

    @Override
    public final void onTaskClick(EditTask t, int pos) {
        String p = t.audioFile.path;
        // A missing source file shows a toast and nothing opens.
        if (!new File(p).exists()) {
            ToastUtils2.show2("找不到原音频文件");
        } else {
            // Order matters here: the queue is cleared, then the task is added to drafts, and only
            // then is EditActivity started.
            AudioTaskQueue.getInstance().clear2();
            AudioTaskQueue q = AudioTaskQueue.getInstance();
            ((List) q.drafts).add(t);
            Context c = activity;
            c.startActivity(new Intent(c, EditActivity.class));
        }
    }
}
