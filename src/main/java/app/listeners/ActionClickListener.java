/*
 * Handles one click in four screens. The screen is chosen by type and the action is applied to
 * target, which must be of the class that type expects or the cast throws. Type 0 and every value
 * above 2 run the same delete pattern on two history lists: the adapter removes its selected
 * items, the select control is reset, the empty view is shown if nothing is left, and only a
 * non-null removed list goes to a background runnable. Type 1 closes the music screen, and type 2
 * ends a recording screen reached through a back-click listener.
 */
package app.listeners;

import android.view.View;

import app.dispatch2.MultiTaskRunnable;
import app.helper.ActionRunnable;
import app.thread.MainThreadPoster;

import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.MusicActivity;
import com.cyneria.aivoice.RecordActivity;
import com.cyneria.aivoice.SpeechEditHistoryActivity;
import com.cyneria.aivoice.bean.adapter.EditHistoryAdapter;
import com.cyneria.aivoice.bean.adapter.TaskHistoryAdapter;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.bean.task.EditTask;

import java.util.List;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value other than 0, 1 or 2 takes the default branch.
     */
    public final int type;
    public final Object target;

    public ActionClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                MediaActivity activity = (MediaActivity) target;
                TaskHistoryAdapter adapter = activity.taskAdapter;
                // removeSelectFile changes the adapter before the checks below, so
                // getAudioAITaskList already reflects the removal.
                List<AudioAITask> removedList = adapter.removeSelectFile();
                activity.binding.selectButton.setSelected(false);
                if (adapter.getAudioAITaskList().isEmpty())
                    activity.binding.emptyView.setVisibility(View.VISIBLE);
                if (removedList != null)
                    MainThreadPoster.runInBackground(new MultiTaskRunnable(3, activity, removedList));
                break;
            case 1:
                MusicActivity activity2 = (MusicActivity) target;
                activity2.finish();
                break;
            case 2:
                // Here target is the back listener, not the activity, and the screen is read from
                // its activity field.
                RecordActivity activity3 = ((RecordBackClickListener) target).activity;
                RecordActivity.cancelRecord(activity3);
                // The value 8 is View.GONE, so the exit confirmation is taken out of layout before
                // the screen finishes.
                activity3.exitConfirmView.setVisibility(8);
                activity3.finish();
                break;
            default:
                SpeechEditHistoryActivity activity4 = (SpeechEditHistoryActivity) target;
                EditHistoryAdapter adapter2 = activity4.adapter;
                List<EditTask> removedTasks = adapter2.removeSelectFile();
                activity4.binding.btnSelectAll.setSelected(false);
                if (adapter2.getEditTaskList().isEmpty())
                    activity4.binding.emptyView.setVisibility(View.VISIBLE);
                if (removedTasks != null)
                    MainThreadPoster.runInBackground(new ActionRunnable(10, removedTasks));
                break;
        }
    }
}
