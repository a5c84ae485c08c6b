/*
 * Writes a denoise history file of tasks dated relative to now, has AITaskManager load it and
 * checks which task ids remain. Tasks are written newest first, so the cut falls at the first one
 * older than seven days.
 */
package com.cyneria.aivoice.manager;

import static org.junit.Assert.assertEquals;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.bean.task.AudioAITask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.download2.FileUtils;
import app.download2.JsonUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The task histories keep seven days: entries from the first stale one on are dropped at load. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTrimTest {
    /**
     * A day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private static AudioAITask task(String id, long age) {
        AudioAITask task = new AudioAITask();
        task.taskId = id;
        // Subtracting age from now makes the task exactly age milliseconds old at write time.
        task.createTime = System.currentTimeMillis() - age;
        return task;
    }

    private static List<String> loadDenoise(AudioAITask... newestFirst) throws Exception {
        // The list is written in the given order, so the first argument is read as the newest
        // entry.
        FileUtils.writeStringToFile(App.rootDir + "/dn_task_history.json", JsonUtils.toJson(Arrays.asList(newestFirst)));
        AITaskManager manager = AITaskManager.getInstance();
        manager.loadDenoiseHistory();
        List<String> ids = new ArrayList<>();
        for (AudioAITask task : manager.getDenoiseTaskList()) {
            ids.add(task.taskId);
        }
        return ids;
    }

    @Test
    public void staleEntriesAreDropped() throws Exception {
        // a (1 day) and b (6 days) stay; c at 8 days is the first stale entry, so c and d go.
        assertEquals(Arrays.asList("a", "b"), loadDenoise(task("a", DAY), task("b", 6 * DAY), task("c", 8 * DAY), task("d", 9 * DAY)));
        // The singleton is reused, so this load replaces the earlier list instead of adding to it.
        assertEquals(Arrays.asList("a"), loadDenoise(task("a", 0)));
        // The newest entry stale means every entry is stale.
        assertEquals(new ArrayList<String>(), loadDenoise(task("c", 8 * DAY), task("d", 9 * DAY)));
    }
}
