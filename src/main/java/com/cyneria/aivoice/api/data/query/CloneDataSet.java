/*
 * Payload wrapper whose list TTSCloneData.getVoiceList hands back to callers.
 */
package com.cyneria.aivoice.api.data.query;

import com.cyneria.aivoice.api.data.task.TaskResultInfo;

import java.util.List;

/**
 * 音色复刻数据集合
 */
public class CloneDataSet {
    public List<TaskResultInfo> list;
}
