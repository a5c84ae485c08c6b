/*
 * Reply envelope listing cloned-voice task results; getVoiceList returns the TaskResultInfo list.
 */
package com.cyneria.aivoice.api.data.query;

import com.cyneria.aivoice.api.data.HttpData;
import com.cyneria.aivoice.api.data.task.TaskResultInfo;

import java.util.List;

public class TTSCloneData extends HttpData<CloneDataSet> {

    @Override
    public CloneDataSet getData() {
        return super.getData();
    }

    public List<TaskResultInfo> getVoiceList() {
        // Returns null if no payload arrived, so callers need a null check before iterating.
        if (getData() == null) {
            return null;
        }
        return getData().list;
    }
}
