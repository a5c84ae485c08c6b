/*
 * Response wrapper typing the HttpData payload as TaskResultInfo; getData just returns the
 * superclass value.
 */
package com.cyneria.aivoice.api.data.task;

import com.cyneria.aivoice.api.data.HttpData;

public class TaskResultData extends HttpData<TaskResultInfo> {

    @Override
    public TaskResultInfo getData() {
        return super.getData();
    }

}
