/*
 * Keeps the audio-to-text, denoise and separation task histories in memory, each read lazily from
 * a JSON file under App.rootDir and cut at its first entry older than seven days. The asynchronous
 * post methods run in the background, upload local audio through OssUploader where needed, then
 * send a numbered task type with its parameters to /api/ai/task via HttpManager, or call onFailed
 * on the callback. updateData files polled results into the list chosen by task type and writes
 * that list back. Add and remove calls do nothing until a getter has loaded their list, and
 * removals never rewrite the history file.
 */
package com.cyneria.aivoice.manager;

import android.text.TextUtils;
import android.util.Log;

import paths.PathJoiner;

import com.fasterxml.jackson.core.JsonProcessingException;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.api.PostCallback;
import com.cyneria.aivoice.api.data.query.VoiceEmo;
import com.cyneria.aivoice.api.data.task.TaskResultInfo;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.bean.task.DenoiseResult;
import com.cyneria.aivoice.bean.task.SeparateResult;
import com.cyneria.aivoice.bean.task.TingWuResult;
import com.cyneria.aivoice.bean.voice.AIVoice;

import request.RequestParams;

import app.thread.MainThreadPoster;

import app.download2.DownloadManager;
import app.download2.MediaUtil;
import app.download2.FileUtils;
import app.download2.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

import upload.OssUploader;

public class AITaskManager {
    private static AITaskManager taskManager;
    /**
     * Each list stays null until its getter loads it from disk, and newest tasks sit at index 0.
     */
    private List<AudioAITask> audioToTextTaskList;
    private List<AudioAITask> denoiseTaskList;
    private List<AudioAITask> separateTaskList;

    /**
     * Guards add, get and remove on the three lists; the load methods run under it when reached
     * through the getters.
     */
    private final Object lock = new Object();
    /**
     * Each history file holds one JSON array of tasks, written by the matching save method and
     * read by the matching load method.
     */
    private static final String DN_TASK_HISTORY = PathJoiner.join(new StringBuilder(), App.rootDir, "/dn_task_history.json");
    private static final String SEPARATE_TASK_HISTORY = PathJoiner.join(new StringBuilder(), App.rootDir, "/separate_task_history.json");
    private static final String AUDIO_TEXT_TASK_HISTORY = PathJoiner.join(new StringBuilder(), App.rootDir, "/audio_to_text_history.json");

    /**
     * Creates the instance on first call only; no history is read here, only on the first call to
     * each getter.
     */
    public static AITaskManager getInstance() {
        if (taskManager == null) {
            taskManager = new AITaskManager();
        }
        return taskManager;
    }

    /**
     * Inserts at index 0 so the list stays newest first, which the seven-day cut in the load
     * methods relies on. Returns false without storing anything when getAudioToTextTaskList has
     * not been called yet. The file is not written here; saveAudioTextTaskHistory does that.
     */
    public boolean addAudioTextTask(AudioAITask bdTask) {
        synchronized (lock) {
            if (audioToTextTaskList == null) {
                return false;
            }
            audioToTextTaskList.add(0, bdTask);
            return true;
        }
    }

    /**
     * Same rules as addAudioTextTask, for the denoise list and getDenoiseTaskList.
     */
    public boolean addDenoiseTask(AudioAITask denoiseTask) {
        synchronized (lock) {
            if (denoiseTaskList == null) {
                return false;
            }
            denoiseTaskList.add(0, denoiseTask);
            return true;
        }
    }

    /**
     * Same rules as addAudioTextTask, for the separate list and getSeparateTaskList.
     */
    public boolean addSeparateTask(AudioAITask separateTask) {
        synchronized (lock) {
            if (separateTaskList == null) {
                return false;
            }
            separateTaskList.add(0, separateTask);
            return true;
        }
    }

    /**
     * Loads the history on the first call, then returns the stored list itself rather than a copy,
     * so changes a caller makes are what saveAudioTextTaskHistory later writes.
     */
    public List<AudioAITask> getAudioToTextTaskList() {
        synchronized (lock) {
            if (audioToTextTaskList == null) {
                loadAudioTextHistory();
            }
            return audioToTextTaskList;
        }
    }

    public List<AudioAITask> getDenoiseTaskList() {
        synchronized (lock) {
            if (denoiseTaskList == null) {
                loadDenoiseHistory();
            }
            return denoiseTaskList;
        }
    }

    public List<AudioAITask> getSeparateTaskList() {
        synchronized (lock) {
            if (separateTaskList == null) {
                loadSeparateHistory();
            }
            return separateTaskList;
        }
    }

    /**
     * Every path sets audioToTextTaskList: an empty list when the file text is empty or does not
     * parse to a list, otherwise the parsed list cut at its first stale entry. Being public,
     * calling it again replaces the in-memory list with the file's content.
     */
    public void loadAudioTextHistory() {
        List<AudioAITask> arrayList;
        String readStringFromFile = FileUtils.readStringFromFile(AUDIO_TEXT_TASK_HISTORY);
        // TextUtils.isEmpty is true for null as well as empty text, so both start a fresh empty
        // history.
        if (TextUtils.isEmpty(readStringFromFile)) {
            arrayList = new ArrayList<AudioAITask>();
        } else {
            audioToTextTaskList = (List<AudioAITask>) JsonUtils.fromJsonList(readStringFromFile, AudioAITask.class);
            if (audioToTextTaskList != null) {
                // Keep only the entries before the first one older than seven days
                int i = -1;
                int i2 = 0;
                while (true) {
                    if (i2 >= audioToTextTaskList.size()) {
                        break;
                    }
                    // 604800000 ms is 7 × 24 × 3600 × 1000. Example: create times of 1, 3, 8 and 2
                    // days ago give i = 2, so only the first two entries stay and the 2-day entry
                    // after the stale one is dropped as well.
                    if (System.currentTimeMillis() - audioToTextTaskList.get(i2).createTime > 604800000) {
                        i = i2;
                        break;
                    } else {
                        i2++;
                    }
                }
                // No stale entry was found, so the parsed list is kept whole.
                if (i < 0) {
                    return;
                }
                // subList returns a view backed by the parsed list, so later adds and removes act
                // through that view.
                audioToTextTaskList = audioToTextTaskList.subList(0, i);
                return;
            }
            arrayList = new ArrayList<AudioAITask>();
        }
        audioToTextTaskList = arrayList;
    }

    /**
     * Same steps and empty-file handling as loadAudioTextHistory, for the denoise history file.
     */
    public void loadDenoiseHistory() {
        List<AudioAITask> arrayList;
        String readStringFromFile = FileUtils.readStringFromFile(DN_TASK_HISTORY);
        if (TextUtils.isEmpty(readStringFromFile)) {
            arrayList = new ArrayList<AudioAITask>();
        } else {
            denoiseTaskList = (List<AudioAITask>) JsonUtils.fromJsonList(readStringFromFile, AudioAITask.class);
            if (denoiseTaskList != null) {
                int i = -1;
                int i2 = 0;
                while (true) {
                    if (i2 >= denoiseTaskList.size()) {
                        break;
                    }
                    if (System.currentTimeMillis() - denoiseTaskList.get(i2).createTime > 604800000) {
                        i = i2;
                        break;
                    } else {
                        i2++;
                    }
                }
                if (i < 0) {
                    return;
                }
                this.denoiseTaskList = this.denoiseTaskList.subList(0, i);
                return;
            }
            arrayList = new ArrayList<AudioAITask>();
        }
        this.denoiseTaskList = arrayList;
    }

    /**
     * Same steps and empty-file handling as loadAudioTextHistory, for the separation history file.
     */
    public void loadSeparateHistory() {
        List<AudioAITask> arrayList;
        String readStringFromFile = FileUtils.readStringFromFile(SEPARATE_TASK_HISTORY);
        if (TextUtils.isEmpty(readStringFromFile)) {
            arrayList = new ArrayList<AudioAITask>();
        } else {
            separateTaskList = (List<AudioAITask>) JsonUtils.fromJsonList(readStringFromFile, AudioAITask.class);
            if (separateTaskList != null) {
                int i = -1;
                int i2 = 0;
                while (true) {
                    if (i2 >= separateTaskList.size()) {
                        break;
                    }
                    if (System.currentTimeMillis() - separateTaskList.get(i2).createTime > 604800000) {
                        i = i2;
                        break;
                    } else {
                        i2++;
                    }
                }
                if (i < 0) {
                    return;
                }
                this.separateTaskList = this.separateTaskList.subList(0, i);
                return;
            }
            arrayList = new ArrayList<AudioAITask>();
        }
        this.separateTaskList = arrayList;
    }

    /**
     * Uploads the local file on a background thread, then posts a type 52 task with the returned
     * URL. An empty upload result calls onFailed on that background thread and sends no request.
     */
    public void postAudioDenoiseTask(final String audioPath, final PostCallback postCallback) {
        MainThreadPoster.runInBackground(new Runnable() {
            @Override
            public final void run() {
                String buildObjectKey = OssUploader.buildObjectKey(audioPath);
                String upload = OssUploader.getInstance().upload(buildObjectKey, audioPath);
                if (TextUtils.isEmpty(upload)) {
                    postCallback.onFailed("音频上传失败");
                    return;
                }
                RequestParams params = new RequestParams();
                params.put("type", 52);
                params.put("url", upload);
                // updateData files results of type 52 into the denoise list.
                HttpManager.getInstance().postTask("/api/ai/task", params, postCallback);
            }
        });
    }

    /**
     * Always uploads the file and sends high_precision as false.
     */
    public void postAudioToText(String audioPath, PostCallback postCallback) {
        postAudioToText(audioPath, postCallback, false, false);
    }

    /**
     * When isUrl is true, audioPath is sent unchanged as the url and nothing is uploaded;
     * enableTimestamp is sent as high_precision.
     */
    public void postAudioToText(final String audioPath, final PostCallback postCallback, final boolean enableTimestamp, final boolean isUrl) {
        MainThreadPoster.runInBackground(new Runnable() {
            @Override
            public final void run() {
                String upload;
                if (isUrl) {
                    upload = audioPath;
                } else {
                    String buildObjectKey = OssUploader.buildObjectKey(audioPath);
                    upload = OssUploader.getInstance().upload(buildObjectKey, audioPath);
                }
                if (TextUtils.isEmpty(upload)) {
                    postCallback.onFailed("音频上传失败");
                    return;
                }
                RequestParams params = new RequestParams();
                params.put("type", 51);
                params.put("url", upload);
                params.put("high_precision", enableTimestamp);
                HttpManager.getInstance().postTask("/api/ai/task", params, postCallback);
            }
        });
    }

    /**
     * Same as the four-argument form with isUrl false; here the boolean comes before the callback.
     */
    public void postAudioToText(final String audioPath, final boolean enableTimestamp, final PostCallback postCallback) {
        postAudioToText(audioPath, postCallback, enableTimestamp, false);
    }

    /**
     * Sends the link as the type 56 url with no upload and no check on its text.
     */
    public void postLinkExtractTask(final String link, final PostCallback postCallback) {
        MainThreadPoster.runInBackground(new Runnable() {
            @Override
            public final void run() {
                RequestParams params = new RequestParams();
                params.put("type", 56);
                params.put("url", link);
                HttpManager.getInstance().postTask("/api/ai/task", params, postCallback);
            }
        });
    }

    public void postParaformerTask(final String audioPath, final String language, final PostCallback postCallback) {
        MainThreadPoster.runInBackground(new Runnable() {
            @Override
            public final void run() {
                // The value from getDurationMs is integer-divided by 1000 and sent as duration;
                // anything under 1000 gives 0 and fails before upload. Example: 2500 gives 2, 999
                // gives 0.
                long durationMs = MediaUtil.getDurationMs(audioPath) / 1000;
                if (durationMs == 0) {
                    postCallback.onFailed("音频时长太短");
                    return;
                }
                String buildObjectKey = OssUploader.buildObjectKey(audioPath);
                String upload = OssUploader.getInstance().upload(buildObjectKey, audioPath);
                if (TextUtils.isEmpty(upload)) {
                    postCallback.onFailed("音频上传失败");
                    return;
                }
                RequestParams params = new RequestParams();
                params.put("type", 59);
                params.put("url", upload);
                params.put("duration", durationMs);
                params.put("language_hint", language);
                HttpManager.getInstance().postTask("/api/ai/task", params, postCallback);
            }
        });
    }

    /**
     * Uploads, then posts type 53; updateData files results of this type into the separate list.
     */
    public void postSeparateTask(final String audioPath, final PostCallback postCallback) {
        MainThreadPoster.runInBackground(new Runnable() {
            @Override
            public final void run() {
                String buildObjectKey = OssUploader.buildObjectKey(audioPath);
                String upload = OssUploader.getInstance().upload(buildObjectKey, audioPath);
                if (TextUtils.isEmpty(upload)) {
                    postCallback.onFailed("音频上传失败");
                    return;
                }
                RequestParams params = new RequestParams();
                params.put("type", 53);
                params.put("url", upload);
                HttpManager.getInstance().postTask("/api/ai/task", params, postCallback);
            }
        });
    }

    public void postSpeechEditTask(final String audioPath, final String text, final float[][] editParts, final PostCallback postCallback) {
        MainThreadPoster.runInBackground(new Runnable() {
            @Override
            public final void run() {
                String buildObjectKey = OssUploader.buildObjectKey(audioPath);
                String upload = OssUploader.getInstance().upload(buildObjectKey, audioPath);
                if (TextUtils.isEmpty(upload)) {
                    postCallback.onFailed("音频上传失败");
                    return;
                }
                RequestParams params = new RequestParams();
                params.put("type", 54);
                params.put("url", upload);
                params.put("text", text);
                // editParts is sent as text built by Arrays.deepToString, so {{1.0f, 2.5f}}
                // becomes "[[1.0, 2.5]]" and a null array becomes "null".
                params.put("edit_parts", Arrays.deepToString(editParts));
                HttpManager.getInstance().postTask("/api/ai/task", params, postCallback);
            }
        });
    }

    /**
     * Sends speed 1.0.
     */
    public void postTTSTask(String audioPath, String referText, String targetText, PostCallback postCallback) {
        postTTSTask(audioPath, referText, targetText, 1.0F, postCallback);
    }

    /**
     * Runs on the calling thread through postTaskSyn, unlike the post methods here. The caller
     * gets the okhttp Response and, as with any okhttp Response, must close it.
     */
    public Response postTaskLasting(String taskIds) {
        RequestParams params = new RequestParams();
        params.put("task_ids", taskIds);
        return HttpManager.getInstance().postTaskSyn("/api/ai/taskLasting", params);
    }

    public void postTTSTask(final String audioPath, final String referText, final String targetText, final float speed, final PostCallback postCallback) {
        MainThreadPoster.runInBackground(new Runnable() {
            @Override
            public final void run() {
                String upload;
                // A path starting with "http" is taken as already uploaded and sent as it is; any
                // other value is uploaded first.
                if (audioPath.startsWith("http")) {
                    upload = audioPath;
                } else {
                    String buildObjectKey = OssUploader.buildObjectKey(audioPath);
                    upload = OssUploader.getInstance().upload(buildObjectKey, audioPath);
                }
                if (TextUtils.isEmpty(upload)) {
                    postCallback.onFailed("音频上传失败");
                    return;
                }
                RequestParams params = new RequestParams();
                params.put("type", 55);
                params.put("url", upload);
                params.put("ref_text", referText);
                params.put("gen_text", targetText);
                params.put("Speed", speed);
                HttpManager.getInstance().postTask("/api/ai/task", params, postCallback);
            }
        });
    }

    /**
     * No upload: sends the voice's voiceId as VoiceType, and only AIVoice.buildByTXVoice fills
     * that field, so a voice from buildByCloneTTS sends 0.
     */
    public void postTencentTTS(final String targetText, final AIVoice aiVoice, final VoiceEmo voiceEmo, final float speed, final PostCallback postCallback) {
        MainThreadPoster.runInBackground(new Runnable() {
            @Override
            public final void run() {
                RequestParams params = new RequestParams();
                params.put("type", 57);
                params.put("VoiceType", aiVoice.voiceId);
                params.put("text", targetText);
                params.put("Speed", speed);
                VoiceEmo emotion = voiceEmo;
                // EmotionCategory is left out of the request entirely when no emotion is given.
                if (emotion != null) {
                    params.put("EmotionCategory", emotion.emo);
                }
                HttpManager.getInstance().postTask("/api/ai/task", params, postCallback);
            }
        });
    }

    /**
     * Type 60 text request with no upload and no check on the inputs.
     */
    public void postTencentTranslate(final String text, final String source, final String target, final PostCallback postCallback) {
        MainThreadPoster.runInBackground(new Runnable() {
            @Override
            public final void run() {
                RequestParams params = new RequestParams();
                params.put("type", 60);
                params.put("source_text", text);
                params.put("source", source);
                params.put("target", target);
                HttpManager.getInstance().postTask("/api/ai/task", params, postCallback);
            }
        });
    }

    public void postTingWuTask(final String audioPath, final PostCallback postCallback) {
        MainThreadPoster.runInBackground(new Runnable() {
            @Override
            public final void run() {
                // Same duration rule as postParaformerTask: any value under 1000 from
                // getDurationMs stops the task before upload.
                long durationMs = MediaUtil.getDurationMs(audioPath) / 1000;
                if (durationMs == 0) {
                    postCallback.onFailed("音频时长太短");
                    return;
                }
                String buildObjectKey = OssUploader.buildObjectKey(audioPath);
                String upload = OssUploader.getInstance().upload(buildObjectKey, audioPath);
                if (TextUtils.isEmpty(upload)) {
                    postCallback.onFailed("音频上传失败");
                    return;
                }
                RequestParams params = new RequestParams();
                params.put("type", 58);
                params.put("url", upload);
                params.put("duration", durationMs);
                // Language and analysis options are fixed here; SummarizationType is a JSON array
                // passed as a string.
                params.put("SourceLanguage", "fspk");
                params.put("SummarizationType", "[\"QuestionsAnswering\"]");
                params.put("TextPolishEnabled", Boolean.TRUE);
                params.put("AutoChaptersEnabled", Boolean.TRUE);
                HttpManager.getInstance().postTask("/api/ai/task", params, postCallback);
            }
        });
    }

    /**
     * Gives a Paraformer task the result of the TingWu task posted with it, once that one is done:
     * its chapter, Q&A and written-form JSON files are downloaded into the paraformer folder and
     * the task's result.tingwu keeps their paths, saved with the history. Runs in the background;
     * it is tried again on the next call while a file is missing.
     */
    public void loadTingWuResult(AudioAITask task) {
        // Returns early when the task has no result to fill, already holds TingWu paths, or its
        // TingWu task has no result data yet. Once result.tingwu is set, this check stops repeat
        // downloads.
        if (task.result == null || task.result.tingwu != null || task.tingWuTask == null || task.tingWuTask.result == null
                || task.tingWuTask.result.tingwu == null || task.tingWuTask.result.tingwu.data == null) {
            return;
        }
        TingWuResult.Data data = task.tingWuTask.result.tingwu.data;
        TingWuResult tingWu = new TingWuResult();
        // Data is an inner class of TingWuResult, so it has to be created through the new
        // TingWuResult instance.
        tingWu.data = tingWu.new Data();
        tingWu.data.AutoChapters = downloadJson(data.AutoChapters);
        tingWu.data.Summarization = downloadJson(data.Summarization);
        tingWu.data.TextPolish = downloadJson(data.TextPolish);
        // All three downloads must succeed. Otherwise result.tingwu stays null, any files already
        // fetched stay on disk, and the next call downloads all three again.
        if (tingWu.data.AutoChapters == null || tingWu.data.Summarization == null || tingWu.data.TextPolish == null) {
            return;
        }
        task.result.tingwu = tingWu;
        // Writes the whole audio-text list so the stored paths are read back by
        // loadAudioTextHistory; nothing is written when a download failed.
        saveAudioTextTaskHistory();
    }

    /**
     * Downloads a result JSON to its path in the paraformer folder; null when that fails.
     */
    private static String downloadJson(String url) {
        String jsonPath = SavePathManager.getParaformerJsonPath(url);
        // A null path skips the download, and a failed download also gives null.
        if (jsonPath == null || !DownloadManager.InstanceHolder.INSTANCE.downloadToFile(url, jsonPath)) {
            return null;
        }
        return jsonPath;
    }

    /**
     * Deletes the TingWu JSON files a Paraformer task's result points to.
     */
    private static void deleteTingWuFiles(TaskResultInfo taskResultInfo) {
        if (taskResultInfo.tingwu != null && taskResultInfo.tingwu.data != null) {
            FileUtils.deleteByPath(taskResultInfo.tingwu.data.AutoChapters);
            FileUtils.deleteByPath(taskResultInfo.tingwu.data.Summarization);
            FileUtils.deleteByPath(taskResultInfo.tingwu.data.TextPolish);
        }
    }

    /**
     * Does nothing until the list is loaded. It also deletes the cached Paraformer JSON for the
     * task's result URL, but only when the task has a result, and the TingWu files it was given.
     */
    public void removeAudioTextTask(AudioAITask audioAITask) {
        synchronized (lock) {
            if (audioToTextTaskList == null) {
                return;
            }
            audioToTextTaskList.remove(audioAITask);
            TaskResultInfo taskResultInfo = audioAITask.result;
            if (taskResultInfo != null) {
                FileUtils.deleteByPath(SavePathManager.getParaformerJsonPath(taskResultInfo.getParaformerResultUrl()));
                deleteTingWuFiles(taskResultInfo);
            }
        }
    }

    /**
     * Batch form of removeAudioTextTask: the tasks leave the list first, then each one with a
     * result has its Paraformer JSON and TingWu files deleted. Like every remove method here it
     * does not write the history file, so the matching save method must run afterwards for the
     * change to last.
     */
    public void removeAudioTextTasks(List<AudioAITask> tasks) {
        synchronized (lock) {
            if (audioToTextTaskList == null) {
                return;
            }
            audioToTextTaskList.removeAll(tasks);
            for (AudioAITask task : tasks) {
                TaskResultInfo taskResultInfo = task.result;
                if (taskResultInfo != null) {
                    FileUtils.deleteByPath(SavePathManager.getParaformerJsonPath(taskResultInfo.getParaformerResultUrl()));
                    deleteTingWuFiles(taskResultInfo);
                }
            }
        }
    }

    /**
     * Deletes the task's local denoise output, when its result has one, before dropping the task
     * from the list. The file is deleted whether or not the task is in the list.
     */
    public void removeDenoiseTask(AudioAITask audioAITask) {
        synchronized (lock) {
            if (denoiseTaskList == null) {
                return;
            }
            TaskResultInfo taskResultInfo = audioAITask.result;
            if (taskResultInfo != null) {
                DenoiseResult dnResult = taskResultInfo.upload_dn_task;
                if (dnResult != null) {
                    FileUtils.deleteByPath(dnResult.getLocalPath());
                }
            }
            denoiseTaskList.remove(audioAITask);
        }
    }

    /**
     * Batch form of removeDenoiseTask: deletes each task's denoise output file first, then removes
     * all the tasks from the list at once.
     */
    public void removeDenoiseTasks(List<AudioAITask> tasks) {
        synchronized (lock) {
            if (denoiseTaskList == null) {
                return;
            }
            for (AudioAITask task : tasks) {
                TaskResultInfo taskResultInfo = task.result;
                if (taskResultInfo != null) {
                    DenoiseResult dnResult = taskResultInfo.upload_dn_task;
                    if (dnResult != null) {
                        FileUtils.deleteByPath(dnResult.getLocalPath());
                    }
                }
            }
            denoiseTaskList.removeAll(tasks);
        }
    }

    /**
     * Deletes both the background and vocal files of the separation result, then removes the task
     * from the list.
     */
    public void removeSeparateTask(AudioAITask audioAITask) {
        synchronized (lock) {
            if (separateTaskList == null) {
                return;
            }
            TaskResultInfo taskResultInfo = audioAITask.result;
            if (taskResultInfo != null) {
                SeparateResult separateResult = taskResultInfo.upload_separate_task;
                if (separateResult != null) {
                    FileUtils.deleteByPath(separateResult.getBgLocalPath());
                    FileUtils.deleteByPath(audioAITask.result.upload_separate_task.getVocalLocalPath());
                }
            }
            separateTaskList.remove(audioAITask);
        }
    }

    /**
     * Batch form of removeSeparateTask: deletes both files of each task first, then removes all
     * the tasks from the list.
     */
    public void removeSeparateTasks(List<AudioAITask> tasks) {
        synchronized (lock) {
            if (separateTaskList == null) {
                return;
            }
            for (AudioAITask task : tasks) {
                TaskResultInfo taskResultInfo = task.result;
                if (taskResultInfo != null) {
                    SeparateResult separateResult = taskResultInfo.upload_separate_task;
                    if (separateResult != null) {
                        FileUtils.deleteByPath(separateResult.getBgLocalPath());
                        FileUtils.deleteByPath(task.result.upload_separate_task.getVocalLocalPath());
                    }
                }
            }
            separateTaskList.removeAll(tasks);
        }
    }

    /**
     * Serialises the whole in-memory list and replaces the file with it. If serialisation throws,
     * only a log line is written and the old file stays as it was.
     */
    public void saveAudioTextTaskHistory() {
        try {
            if (false) {
                throw (JsonProcessingException) null;
            }
            String json = JsonUtils.toJson(audioToTextTaskList);
            FileUtils.writeStringToFile(AUDIO_TEXT_TASK_HISTORY, json);
        } catch (JsonProcessingException unused) {
            Log.e("TAG", "saveTaskHistory: ");
        }
    }

    /**
     * Same behaviour as saveAudioTextTaskHistory, for the denoise list and its file.
     */
    public void saveDnTaskHistory() {
        try {
            if (false) {
                throw (JsonProcessingException) null;
            }
            String json = JsonUtils.toJson(denoiseTaskList);
            FileUtils.writeStringToFile(DN_TASK_HISTORY, json);
        } catch (JsonProcessingException unused) {
            Log.e("TAG", "saveTaskHistory: ");
        }
    }

    /**
     * Same behaviour as saveAudioTextTaskHistory, for the separate list and its file.
     */
    public void saveSeparateTaskHistory() {
        try {
            if (false) {
                throw (JsonProcessingException) null;
            }
            String json = JsonUtils.toJson(separateTaskList);
            FileUtils.writeStringToFile(SEPARATE_TASK_HISTORY, json);
        } catch (JsonProcessingException unused) {
            Log.e("TAG", "saveTaskHistory: ");
        }
    }

    /**
     * Copies a polled task's status and result into the stored task with the same taskId, then
     * saves that list. Type 52 maps to the denoise list, 53 to the separate list, and any other
     * type to the audio-text list. Nothing happens when the result is null or the chosen list is
     * null or empty. A list with no matching id is still saved.
     */
    public void updateData(AudioAITask bdTask) {
        if (bdTask.result == null) {
            return;
        }
        int i = bdTask.type;
        List<AudioAITask> list = audioToTextTaskList;
        if (i == 52) {
            list = denoiseTaskList;
        } else if (i == 53) {
            list = separateTaskList;
        }
        if (list != null && !list.isEmpty()) {
            for (int i2 = 0; i2 < list.size(); i2++) {
                if (TextUtils.equals(bdTask.taskId, list.get(i2).taskId)) {
                    // Status is taken from the new result, not from bdTask.status.
                    list.get(i2).status = bdTask.result.status;
                    list.get(i2).result = bdTask.result;
                    break;
                }
            }
            int i3 = bdTask.type;
            if (i3 == 52) {
                saveDnTaskHistory();
            } else if (i3 == 53) {
                saveSeparateTaskHistory();
            } else {
                saveAudioTextTaskHistory();
            }
        }
    }
}
