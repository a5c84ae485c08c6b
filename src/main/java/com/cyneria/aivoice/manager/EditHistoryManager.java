/*
 * Keeps the list of speech edit tasks, newest first, loaded from a JSON file under App.rootDir and
 * written back by saveEditHistory. The list stays null until getEditTaskList loads it, and before
 * that, adds return false and removes do nothing. Loading drops tasks older than seven days, and
 * removing a task also deletes its save directory.
 */
package com.cyneria.aivoice.manager;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.bean.task.EditTask;

import app.download2.FileUtils;
import app.download2.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class EditHistoryManager {

    private final Object lock = new Object();

    private static final String SPEECH_EDIT_HISTORY = App.rootDir + "/speech_edit_history.json";

    private static EditHistoryManager editManager;

    public static EditHistoryManager getInstance() {
        if (editManager == null) {
            editManager = new EditHistoryManager();
        }
        return editManager;
    }

    private List<EditTask> editTaskList;

    public boolean addEditTask(EditTask task) {
        synchronized (lock) {
            if (editTaskList == null) return false;
            editTaskList.add(0, task);
            return true;
        }
    }

    public List<EditTask> getEditTaskList() {
        synchronized (lock) {
            if (editTaskList == null) {
                loadEditHistory();
            }
            return editTaskList;
        }
    }

    /**
     * Takes no lock itself; getEditTaskList calls it inside the lock. An empty read or unparsable
     * JSON starts an empty list.
     */
    public void loadEditHistory() {
        String listString = FileUtils.readStringFromFile(SPEECH_EDIT_HISTORY);
        if (!TextUtils.isEmpty(listString)) {
            editTaskList = JsonUtils.fromJsonList(listString, EditTask.class);
            if (editTaskList == null) {
                editTaskList = new ArrayList<>();
            } else {
                int deleteIndex = -1;
                // 删除超过一周的历史任务
                for (int i = 0; i < editTaskList.size(); i++) {
                    // 7 * 24 * 60 * 60 * 1000 is 604800000 ms, one week, and fits in an int. The
                    // list is taken as newest first, so the first task older than that and
                    // everything after it are cut.
                    if (System.currentTimeMillis() - editTaskList.get(i).createTime > 7 * 24 * 60 * 60 * 1000) {
                        deleteIndex = i;
                        break;
                    }
                }

                if (deleteIndex >= 0) {
                    // Keeps only the entries before the first stale one, e.g. a stale task at
                    // index 3 leaves indexes 0 to 2.
                    editTaskList = editTaskList.subList(0, deleteIndex);
                }
            }
        } else {
            editTaskList = new ArrayList<>();
        }
    }

    public void removeEditTask(EditTask task) {
        synchronized (lock) {
            if (editTaskList == null) return;
            // Deletes the task's save directory even when the task is not in the list.
            FileUtils.deleteByPath(task.getFileSaveDir());
            editTaskList.remove(task);
        }
    }

    public void removeEditTasks(List<EditTask> list) {
        synchronized (lock) {
            if (editTaskList == null) return;
            for (EditTask task : list) {
                FileUtils.deleteByPath(task.getFileSaveDir());
            }
            editTaskList.removeAll(list);
        }
    }

    /**
     * Add and remove change only memory; the file is updated only when this runs.
     */
    public void saveEditHistory() {
        try {
            String contentString = JsonUtils.toJson(editTaskList);
            FileUtils.writeStringToFile(SPEECH_EDIT_HISTORY, contentString);
        } catch (JsonProcessingException e) {
            Log.e("TAG", "saveTaskHistory: ");
        }
    }
}
