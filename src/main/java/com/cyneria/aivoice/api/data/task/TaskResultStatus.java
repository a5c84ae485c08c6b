/*
 * Named int codes 1, 2 and 3 for the DOING, SUC and FAILED task states.
 */
package com.cyneria.aivoice.api.data.task;

public class TaskResultStatus {

    public static final int DOING = 1;
    public static final int SUC = 2;
    public static final int FAILED = 3;

}
