/*
 * Holds the app's in-memory voice list and the local cache of custom voice names and thumbnails.
 * getAIVoiceList loads it once from the server: cloned custom voices first, then server templates,
 * with each custom voice's name and thumb replaced from the SQLite "customVoice" table keyed by
 * its condition url. customVoice chains an audio-to-text task, a TTS clone task and a lasting
 * request, each polled through a shared TaskQueryManager. Each outcome updates the matching list
 * entry and posts a CustomVoiceEvent. customTaskCount tracks pipelines in flight, and updateVoice
 * releases the poller when it reaches zero.
 */
package com.cyneria.aivoice.manager;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.api.PostCallback;
import com.cyneria.aivoice.api.data.ResponseData;
import com.cyneria.aivoice.api.data.query.QueryTXVoiceData;
import com.cyneria.aivoice.api.data.query.TTSCloneData;
import com.cyneria.aivoice.api.data.query.TXVoiceData;
import com.cyneria.aivoice.api.data.task.TaskResultInfo;
import com.cyneria.aivoice.api.data.task.TaskUtil;
import com.cyneria.aivoice.api.encrypt.AesUtils;
import com.cyneria.aivoice.api.encrypt.AesConstant;
import com.cyneria.aivoice.bean.event.CustomVoiceEvent;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.bean.task.QueryAITask;
import com.cyneria.aivoice.bean.task.TTSResult;
import com.cyneria.aivoice.bean.voice.AIVoice;
import com.cyneria.aivoice.bean.voice.VoiceType;

import request.RequestParams;

import app.dispatch.LogUtils;

import voice.storage.VoiceDatabaseHelper;

import app.thread.MainThreadPoster;

import app.download2.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 承载当前配音数据的
 */
public class AIVoiceManager {
    //存储数据
    VoiceDatabaseHelper dateBaseHelper;
    //定时查询任务
    TaskQueryManager queryManager;
    //单例
    private static AIVoiceManager aiVoiceManager;
    //数据
    private List<AIVoice> aiVoiceList;
    //只有自定义的
    private List<AIVoice> customVoiceList;
    //用来表示当前添加的任务
    public int customTaskCount;

    /**
     * Shared monitor for aiVoiceList and customVoiceList; the database and network work in
     * removeVoice stays outside it.
     */
    private final Object lock = new Object();

    /**
     * Deletes the cached row only when the voice has a condition url, then drops it from both
     * lists, then, if it has a taskId, sends a blocking delete request for that task; delVoice is
     * the caller that moves this off the calling thread.
     */
    private void removeVoice(AIVoice voice) {
        if (voice.condition != null && !TextUtils.isEmpty(voice.condition.url)) {
            if (dateBaseHelper == null) {
                dateBaseHelper = new VoiceDatabaseHelper(App.context);
            }
            SQLiteDatabase writableDatabase = dateBaseHelper.getWritableDatabase();
            writableDatabase.delete("customVoice", "url = ?", new String[]{voice.condition.url});
            writableDatabase.close();
        }
        synchronized (lock) {
            aiVoiceList.remove(voice);
            customVoiceList.remove(voice);
        }
        if (!TextUtils.isEmpty(voice.taskId)) {
            RequestParams paramsTask = new RequestParams();
            paramsTask.put("task_ids", voice.taskId);
            HttpManager.getInstance().postTaskSyn("/api/ai/taskDels", paramsTask);
        }
    }

    /**
     * Lazily created process-wide instance; the lists, helper and poller all live on it.
     */
    public static AIVoiceManager getInstance() {
        if (aiVoiceManager == null) {
            aiVoiceManager = new AIVoiceManager();
        }
        return aiVoiceManager;
    }

    /**
     * The poller is created on first use with 2000 passed to its constructor; updateVoice releases
     * and nulls it once customTaskCount is zero, so a later pipeline gets a fresh one.
     */
    final void queryTask(QueryAITask queryAITask) {
        if (queryManager == null) {
            queryManager = new TaskQueryManager(2000);
        }
        queryManager.addQueryTask(queryAITask);
    }

    /**
     * Builds the placeholder "add" entry with a bundled asset icon; nothing here stores it in
     * either list.
     */
    public static AIVoice buildAddVoice() {
        AIVoice aiVoice = new AIVoice();
        aiVoice.name = "声音定制";
        aiVoice.voiceType = VoiceType.ADD;
        aiVoice.thumb = "file:///android_asset/icon_add_voice.png";
        return aiVoice;
    }

    /**
     * Needs getAIVoiceList to have loaded the lists and aiVoiceList to be non-empty, otherwise the
     * voice is silently dropped. It goes to the head of customVoiceList but to index 1 of
     * aiVoiceList, behind whatever sits at index 0: [X, T1, T2] becomes [X, V, T1, T2].
     */
    public void addCustomVoice(AIVoice voice) {
        synchronized (lock) {
            //缺少基础数据
            if (aiVoiceList == null || customVoiceList == null || aiVoiceList.isEmpty()) {
                return;
            }
            customVoiceList.add(0, voice);
            aiVoiceList.add(1, voice);
        }
    }

    public void close() {
        if (dateBaseHelper != null) {
            dateBaseHelper.close();
        }
    }

    /**
     * fileUrl goes to an audio-to-text task; a poll ending in status 2 with non-empty text sends
     * that text, a fixed sample sentence and the same fileUrl to a TTS task; a poll ending in
     * status 2 with a clone_tts url then requests a lasting task. Every exit path decrements
     * customTaskCount once before calling updateVoice with 2 on success or 3 otherwise, then posts
     * a CustomVoiceEvent with the same values.
     */
    public void customVoice(String fileUrl, AIVoice voice) {
        // Counted before any request so an updateVoice from another pipeline does not release the
        // poller while this one still needs it.
        customTaskCount++;
        AITaskManager.getInstance().postAudioToText(fileUrl, false, new PostCallback() {
            @Override
            public void onSuccess(Response aiBean) {

                // A null task from createTask is handled as a failure of the first stage.
                AudioAITask audioTask = TaskUtil.createTask(aiBean, 51, null);
                if (audioTask == null) {
                    customTaskCount--;
                    updateVoice(voice.customId, 3, null, null);
                    // Failures at this stage go out with post; every later stage uses
                    // postSticky.
                    EventBus.getDefault().post(new CustomVoiceEvent(voice.customId, 3, null));
                } else {
                    queryTask(new QueryAITask(audioTask) {
                        @Override
                        public void onFinish(AudioAITask audioAITask) {
                            // Only status 2 with non-empty converted text continues; any other
                            // result ends the pipeline with status 3.
                            if (audioAITask.result.status == 2 && audioAITask.result.audio2_text != null && !TextUtils.isEmpty(audioAITask.result.audio2_text.convertToString())) {
                                //返回成功有填写的值
                                AITaskManager.getInstance().postTTSTask(fileUrl,
                                        audioAITask.result.audio2_text.convertToString(),
                                        "你好，欢迎使用金牌录音，输入文字开始你的创作吧",
                                        new PostCallback() {
                                            @Override
                                            public void onSuccess(Response aiBean) {
                                                // Same null handling as the first stage, for the TTS
                                                // task.
                                                AudioAITask ttsTask = TaskUtil.createTask(aiBean, 55, null);
                                                if (ttsTask == null) {
                                                    customTaskCount--;
                                                    updateVoice(voice.customId, 3, null, null);
                                                    EventBus.getDefault().postSticky(new CustomVoiceEvent(voice.customId, 3, null));
                                                } else {
                                                    queryTask(new QueryAITask(ttsTask) {
                                                        @Override
                                                        public void onFinish(AudioAITask cloneAITask) {
                                                            // Success needs status 2, a clone_tts object and a
                                                            // non-empty url; anything else ends with status 3.
                                                            if (cloneAITask.result.status == 2 && cloneAITask.result.clone_tts != null && !TextUtils.isEmpty(cloneAITask.result.clone_tts.url)) {
                                                                //返回成功有填写的值
                                                                boolean clone = TaskUtil.getLastingTaskResult(AITaskManager.getInstance().postTaskLasting(cloneAITask.taskId));
                                                                // Decremented before updateVoice because that call
                                                                // checks the count to decide whether to release the
                                                                // poller.
                                                                customTaskCount--;
                                                                if (clone) {
                                                                    // Status 2 stores the taskId, the clone_tts
                                                                    // condition and its url as sample on the entry whose
                                                                    // customId matches, before the event and the
                                                                    // database insert.
                                                                    updateVoice(voice.customId, 2, cloneAITask.taskId, cloneAITask.result.clone_tts);
                                                                    EventBus.getDefault().postSticky(new CustomVoiceEvent(voice.customId, 2, cloneAITask.result.clone_tts));
                                                                    //插入数据库
                                                                    insertVoice(voice);
                                                                } else {
                                                                    updateVoice(voice.customId, 3, null, null);
                                                                    EventBus.getDefault().postSticky(new CustomVoiceEvent(voice.customId, 3, null));
                                                                }
                                                            } else {
                                                                customTaskCount--;
                                                                updateVoice(voice.customId, 3, null, null);
                                                                EventBus.getDefault().postSticky(new CustomVoiceEvent(voice.customId, 3, null));
                                                            }
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void onFailed(String errorMsg) {
                                                customTaskCount--;
                                                updateVoice(voice.customId, 3, null, null);
                                                EventBus.getDefault().postSticky(new CustomVoiceEvent(voice.customId, 3, null));
                                            }
                                        });
                            } else {
                                customTaskCount--;
                                updateVoice(voice.customId, 3, null, null);
                                EventBus.getDefault().postSticky(new CustomVoiceEvent(voice.customId, 3, null));
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                customTaskCount--;
                updateVoice(voice.customId, 3, null, null);
                EventBus.getDefault().post(new CustomVoiceEvent(voice.customId, 3, null));
            }
        });
    }

    /**
     * The caller's thread is never blocked by the database delete or the task delete request.
     */
    public void delVoice(AIVoice aiVoice) {
        // Removal always runs on a background thread, whichever thread calls this.
        MainThreadPoster.runInBackground(() -> removeVoice(aiVoice));
    }

    /**
     * Upserts the cache row by condition url: with no row it saves the whole voice, otherwise it
     * rewrites only the name and thumb that are non-empty, so an empty field keeps its cached
     * value. Voices without a condition are ignored.
     */
    public void updateVoice(AIVoice aiVoice) {
        if (dateBaseHelper == null) {
            dateBaseHelper = new VoiceDatabaseHelper(App.context);
        }
        if (aiVoice.condition == null) {
            return;
        }
        AIVoice findVoice = dateBaseHelper.findVoiceByUrl(aiVoice.condition.url);
        //直接插入
        if (findVoice == null) {
            dateBaseHelper.saveVoice(aiVoice);
        } else {
            SQLiteDatabase writableDatabase = dateBaseHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            if (!TextUtils.isEmpty(aiVoice.name)) {
                values.put("name", aiVoice.name);
            }
            if (!TextUtils.isEmpty(aiVoice.thumb)) {
                values.put("thumb", aiVoice.thumb);
            }
            writableDatabase.update("customVoice", values, "url = ?", new String[]{aiVoice.condition.url});
            writableDatabase.close();
        }
    }

    /**
     * Saves without checking for an existing row, unlike updateVoice(AIVoice).
     */
    public void insertVoice(AIVoice aiVoice) {
        if (dateBaseHelper == null) {
            dateBaseHelper = new VoiceDatabaseHelper(App.context);
        }
        dateBaseHelper.saveVoice(aiVoice);
    }


    /**
     * Overwrites taskId, condition, status and sample on the first entry whose customId matches,
     * then stops. A null condition clears both condition and sample, so a failure call (id, 3,
     * null, null) leaves that entry with status 3 and every task field empty.
     */
    public void updateVoice(int customVoiceId, int status, String taskId, TTSResult condition) {
        synchronized (lock) {
            // The poller is released before the list search, so it happens even when no entry
            // matches or the list is empty.
            if (customTaskCount <= 0 && queryManager != null) {
                queryManager.release();
                queryManager = null;
            }
            //缺少基础数据
            if (aiVoiceList.isEmpty()) {
                return;
            }
            for (int i = 0; i < aiVoiceList.size(); i++) {
                if (aiVoiceList.get(i).customId == customVoiceId) {
                    aiVoiceList.get(i).taskId = taskId;
                    aiVoiceList.get(i).condition = condition == null ? null : condition.condition;
                    aiVoiceList.get(i).status = status;
                    aiVoiceList.get(i).sample = condition == null ? null : condition.url;
                    return;
                }
            }
        }
    }

    /**
     * 获取配音数据：自定义声音在前，内置模板在后
     */
    public List<AIVoice> getAIVoiceList() {
        // Only the first call loads, with blocking requests made while holding the lock; later
        // calls return the same list object, which addCustomVoice, updateVoice and removeVoice
        // change in place. A null load result becomes an empty list, so the lists are never null
        // after this.
        synchronized (lock) {
            if (aiVoiceList == null) {
                aiVoiceList = new ArrayList<>();
                customVoiceList = loadCustomVoiceData();
                if (customVoiceList == null) {
                    customVoiceList = new ArrayList<>();
                }
                aiVoiceList.addAll(customVoiceList);
                List<AIVoice> templateVoiceList = loadTemplateVoiceData();
                if (templateVoiceList != null) {
                    aiVoiceList.addAll(templateVoiceList);
                }
            }
            return aiVoiceList;
        }
    }

    /**
     * Reads the list without the lock; returns -1 when the voice is absent.
     */
    public int getVoicePos(AIVoice aiVoice) {
        return aiVoiceList.indexOf(aiVoice);
    }

    /**
     * Gives 0 before the lists are loaded.
     */
    public int getCustomVoiceSize() {
        synchronized (lock) {
            return customVoiceList == null ? 0 : customVoiceList.size();
        }
    }

    /**
     * 加载自定义数据
     */
    private List<AIVoice> loadCustomVoiceData() {
        //执行查询
        RequestParams paramsQuery = new RequestParams();
        // Filters the server query to type 55, status 2 and lifecycle 1; 55 is the same value
        // customVoice passes when creating its TTS task.
        paramsQuery.put("type", 55);
        paramsQuery.put("status", 2);
        paramsQuery.put("lifecycle", 1);
        Response response = HttpManager.getInstance().postTaskSyn("/api/ai/taskQueryAll", paramsQuery);
        // A missing body gives null, which getAIVoiceList turns into an empty custom list.
        if (response.body() == null) {
            return null;
        }
        try {
            // The body's code string is AES-decrypted and parsed as JSON; any exception on the way
            // is logged and ends in null.
            TTSCloneData data = JsonUtils.fromJson(AesUtils.decrypt(ResponseData.getCodeString(response), AesConstant.AES_KEY, AesConstant.AES_IV), TTSCloneData.class);
            if (data == null || data.getVoiceList() == null || data.getVoiceList().isEmpty()) {
                return null;
            }

            List<AIVoice> aiVoices = new ArrayList<>();
            for (TaskResultInfo info : data.getVoiceList()) {
                // Entries buildByCloneTTS turns into null are skipped; each kept voice gets its
                // cached name and thumb.
                AIVoice aiVoice = AIVoice.buildByCloneTTS(info);
                if (aiVoice != null) {
                    applyCacheNameAndThumb(aiVoice);
                    aiVoices.add(aiVoice);
                }
            }
            return aiVoices;
        } catch (Exception e) {
            LogUtils.error("loadVoiceData", "decrpt failed: ", e);
        }

        return null;
    }

    /**
     * 加载内置模板
     */
    private List<AIVoice> loadTemplateVoiceData() {
        //执行查询
        RequestParams paramsQuery = new RequestParams();
        // Sent with no parameters.
        Response response = HttpManager.getInstance().postTaskSyn("/api/ai/tmp", paramsQuery);
        if (response.body() == null) {
            return null;
        }
        try {
            QueryTXVoiceData data = JsonUtils.fromJson(AesUtils.decrypt(ResponseData.getCodeString(response), AesConstant.AES_KEY, AesConstant.AES_IV), QueryTXVoiceData.class);
            if (data == null || data.getVoiceList() == null || data.getVoiceList().isEmpty()) {
                return null;
            }
            List<AIVoice> aiVoices = new ArrayList<>();
            for (TXVoiceData info : data.getVoiceList()) {
                // Unlike the custom list, entries built here are added without a null check.
                AIVoice aiVoice = AIVoice.buildByTXVoice(info);
                aiVoices.add(aiVoice);
            }
            return aiVoices;
        } catch (Exception e) {
            LogUtils.error("loadVoiceData", "decrpt failed: ", e);
        }
        return null;
    }

    /**
     * Requires a non-null condition, since its url is read directly. When a cached row exists, its
     * name and thumb replace the server values outright, even if the cached values are empty.
     */
    private void applyCacheNameAndThumb(AIVoice aiVoice) {
        //缓存name,thumb值 通过url
        if (dateBaseHelper == null) {
            dateBaseHelper = new VoiceDatabaseHelper(App.context);
        }
        AIVoice dateBaseVoice = dateBaseHelper.findVoiceByUrl(aiVoice.condition.url);

        aiVoice.name = dateBaseVoice == null ? aiVoice.name : dateBaseVoice.name;
        aiVoice.thumb = dateBaseVoice == null ? aiVoice.thumb : dateBaseVoice.thumb;
    }

}
