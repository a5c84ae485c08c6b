/*
 * Holds a result url together with a TTSCondition value.
 */
package com.cyneria.aivoice.bean.task;

import com.cyneria.aivoice.api.data.task.TTSCondition;

public class TTSResult {
    public String url;
    public TTSCondition condition;
}
