package com.cyneria.aivoice.api.data.task;

import app.dispatch.LogUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import com.cyneria.aivoice.api.data.ResponseData;
import com.cyneria.aivoice.api.encrypt.AesUtils;
import com.cyneria.aivoice.api.encrypt.AesConstant;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.task.AudioAITask;

import app.download2.JsonUtils;

import okhttp3.Response;

public class TaskUtil {

    /**
     * Decrypts and parses the response into TaskData, then picks a builder by type. Returns null
     * when the body is null, when parsing yields no data, when type is not one of the eight handled codes,
     * or when any step throws.
     */
    @JsonIgnore
    public static AudioAITask createTask(Response httpResponse, int type, AudioFile audioFile) {
        if (httpResponse.body() == null) {
            return null;
        }
        try {
            TaskData httpData = JsonUtils.fromJson(AesUtils.decrypt(ResponseData.getCodeString(httpResponse), AesConstant.AES_KEY, AesConstant.AES_IV), TaskData.class);
            if (httpData != null && httpData.getData() != null) {
                // Codes 51, 53, 55, 52, 54 and 58 attach audioFile; 60 and 57 build without it.
                if (type == 51) {
                    return AudioAITask.buildAudioToTextTask(httpData.getData().task_id, httpData.getData().max_time, audioFile);
                } else if (type == 53) {
                    return AudioAITask.buildSeparateTask(httpData.getData().task_id, httpData.getData().max_time, audioFile);
                } else if (type == 55) {
                    return AudioAITask.buildTTSTask(httpData.getData().task_id, httpData.getData().max_time, audioFile);
                } else if (type == 52) {
                    return AudioAITask.buildDenoiseTask(httpData.getData().task_id, httpData.getData().max_time, audioFile);
                } else if (type == 54) {
                    return AudioAITask.buildSpeechEditTask(httpData.getData().task_id, httpData.getData().max_time, audioFile);
                } else if (type == 60) {
                    return AudioAITask.buildTranslateTask(httpData.getData().task_id, httpData.getData().max_time);
                }
                else if (type == 57) {
                    return AudioAITask.buildTencentTTTask(httpData.getData().task_id, httpData.getData().max_time);
                }
                else if (type == 58) {
                    return AudioAITask.buildTingWuTask(httpData.getData().task_id, httpData.getData().max_time, audioFile);
                }
            }
        } catch (Exception e) {
            LogUtils.error("initTemplateData", "decrpt failed: ", e);
        }

        return null;
    }

    /**
     * True only when the decrypted response has data and its status is 1; a null body, missing data
     * or any exception gives false.
     */
    public static boolean getLastingTaskResult(Response httpResponse) {
        if (httpResponse.body() == null) {
            return false;
        }
        try {

            TaskData httpData = JsonUtils.fromJson(AesUtils.decrypt(ResponseData.getCodeString(httpResponse), AesConstant.AES_KEY, AesConstant.AES_IV), TaskData.class);
            if (httpData == null || httpData.getData() == null) {
                return false;
            }
            return httpData.getStatus() == 1;
        } catch (Exception e) {
            LogUtils.error("initTemplateData", "decrpt failed: ", e);
        }
        return false;
    }

}
