/*
 * Response wrapper whose HttpData payload is a TaskInfo; getData only delegates to the superclass.
 */
package com.cyneria.aivoice.api.data.task;

import com.cyneria.aivoice.api.data.HttpData;

public class TaskData extends HttpData<TaskInfo> {

    @Override
    public TaskInfo getData() {
        return super.getData();
    }
}
