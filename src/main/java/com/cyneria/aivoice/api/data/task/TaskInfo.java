/*
 * Holds a task_id string and a long max_time, defaulting to null and 0.
 */
package com.cyneria.aivoice.api.data.task;

public class TaskInfo {

    public String task_id;

    public long max_time;

}
