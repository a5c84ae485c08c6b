/*
 * Polls the server for the results of submitted AI tasks on one background thread and reports each
 * task once it reaches a final state. Tasks join a shared list through addQueryTask. Every round
 * copies that list, queries each task with a blocking POST whose reply is AES-decrypted and
 * parsed, and removes the finished ones. release stops the polling and drops the remaining tasks.
 */
package com.cyneria.aivoice.manager;

import android.text.TextUtils;

import com.cyneria.aivoice.api.data.ResponseData;
import com.cyneria.aivoice.api.data.task.TaskResultData;
import com.cyneria.aivoice.api.data.task.TaskResultInfo;
import com.cyneria.aivoice.api.encrypt.AesUtils;
import com.cyneria.aivoice.api.encrypt.AesConstant;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.bean.task.QueryAITask;

import request.RequestParams;

import app.download2.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

public class TaskQueryManager {
    private final List<QueryAITask> queryTaskList;
    private ScheduledExecutorService executorService;
    Runnable loopQueryRunnable;
    private final Object lock = new Object();

    /**
     * duration is the pause in milliseconds between the end of one round and the start of the
     * next; the first round starts after one second. An exception escaping run, for example from
     * onFinish, cancels all later rounds, as ScheduledExecutorService does for a failed task.
     */
    public TaskQueryManager(long duration) {
        queryTaskList = new ArrayList<>();
        executorService = Executors.newScheduledThreadPool(1);
        loopQueryRunnable = new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (queryTaskList.isEmpty()) {
                        return;
                    }
                }

                List<QueryAITask> completeList = new ArrayList<>();
                List<QueryAITask> tempList;
                // Working on a copy lets the network calls run without holding the lock, so
                // addQueryTask is not blocked. Tasks added meanwhile are polled from the next
                // round.
                synchronized (lock) {
                    tempList = new ArrayList<>(queryTaskList);
                }

                for (QueryAITask queryAITask : tempList) {
                    TaskResultInfo taskResultInfo = queryTaskResult(queryAITask.audioAITask);
                    // With no result, from either an empty body or a failed query, the task stays
                    // in the list and is asked again next round.
                    if (taskResultInfo == null) {
                        continue;
                    }

                    // status 2 and 3 are final states, the task stops being polled
                    if (taskResultInfo.status == 2 || taskResultInfo.status == 3) {
                        queryAITask.audioAITask.result = taskResultInfo;
                        completeList.add(queryAITask);
                        // onFinish runs on the polling thread, so a slow callback delays the rest
                        // of this round.
                        queryAITask.onFinish(queryAITask.audioAITask);
                    }
                }

                if (!completeList.isEmpty()) {
                    synchronized (lock) {
                        queryTaskList.removeAll(completeList);
                    }
                }
            }
        };
        executorService.scheduleWithFixedDelay(loopQueryRunnable, 1000, duration, TimeUnit.MILLISECONDS);
    }

    public void addQueryTask(QueryAITask queryAITask) {
        synchronized (lock) {
            queryTaskList.add(queryAITask);
        }
    }

    public void release() {
        synchronized (lock) {
            queryTaskList.clear();
        }
        // shutdownNow attempts to interrupt a round in progress. Tasks added after release are
        // stored but never polled.
        executorService.shutdownNow();
        executorService = null;
    }

    private TaskResultInfo queryTaskResult(AudioAITask audioAITask) {
        RequestParams params = new RequestParams();
        params.put("task_id", audioAITask.taskId);

        Response httpResponse = HttpManager.getInstance().postTaskSyn("/api/ai/taskQuery", params);
        if (httpResponse.body() == null) {
            return null;
        }
        TaskResultInfo taskResultInfo = null;
        try {
            String content = ResponseData.getCodeString(httpResponse);
            String decrypt = AesUtils.decrypt(content, AesConstant.AES_KEY, AesConstant.AES_IV);
            if (decrypt != null && !TextUtils.isEmpty(decrypt)) {
                TaskResultData resultData = JsonUtils.fromJson(decrypt, TaskResultData.class);
                if (resultData != null) {
                    taskResultInfo = resultData.getData();
                }
            }
        } catch (Exception e) {
            // a failed query counts as no result yet
        }

        return taskResultInfo;
    }
}
