/*
 * Runs one of several jobs chosen by an integer code, casting its single payload to the type that
 * job needs. Some cases do file, network or media work themselves. Case 5 trims, resamples and
 * concatenates a ConcatActivity's clips into a new MyFile, then posts ArgRunnable code 1. Case 14
 * fetches speech credentials when needed and starts recognition, and case 16 transcodes a dialog's
 * audio to AAC and reports the result to the dialog's callback. The default case queries cloud
 * files for a month or a year and posts ArgRunnable code 7. The remaining cases update views, save
 * state or show failure toasts, and cases 6, 9, 10 and 11 act only while their activity is neither
 * finishing nor destroyed.
 */
package app.dispatch2;

import android.text.TextUtils;

import app.audio.AudioInfo;
import app.audio.AudioPlayer;
import app.listeners.AudioResultProgressListener;
import app.listeners.AudioTrimLinkCallback;
import app.listeners.ConcatStartListener;
import app.listeners.PlaybackListener;
import app.listeners.ReplaceAllClickListener;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.ReturnCode;
import com.tencent.aai.AAIClient;
import com.tencent.aai.audio.data.AudioRecordDataSource;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.aai.model.AudioRecognizeRequest;
import com.cyneria.aivoice.App;
import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.ConcatActivity;
import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.MultiMediaSelectActivity;
import com.cyneria.aivoice.SpeechEditHistoryActivity;
import com.cyneria.aivoice.TextToAudioActivity;
import com.cyneria.aivoice.VideoResultActivity;
import com.cyneria.aivoice.VipActivity;
import com.cyneria.aivoice.api.data.ResponseData;
import com.cyneria.aivoice.api.data.tencent.TTSCredData;
import com.cyneria.aivoice.api.data.tencent.TTSCredInfo;
import com.cyneria.aivoice.api.encrypt.AesUtils;
import com.cyneria.aivoice.api.encrypt.AesConstant;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.event.NewFileEvent;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.manager.AITaskManager;
import com.cyneria.aivoice.manager.CloudManager;
import com.cyneria.aivoice.manager.HttpManager;
import com.cyneria.aivoice.manager.MyFileManager;
import com.cyneria.aivoice.manager.SavePathManager;
import com.cyneria.aivoice.view.dialog.RecordingModeDialog;
import com.cyneria.aivoice.view.media.CloudFilePage;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.cloud.CloudDateHelper;
import app.dispatch.FileExistUtils;
import app.dispatch.LogUtils;
import app.download2.FileUtils;
import app.download2.JsonUtils;
import app.download2.MediaUtil;
import app.download2.ToastUtils2;
import okhttp3.Response;
import request.RequestParams;
import paths.PathJoiner;
import app.speech.RecognizeStateListener;
import speech.SpeechRecognizerHelper;
import app.thread.MainThreadPoster;

import ui.dialog.AccClickListener;
import ui.dialog.AudioTrimView;
import ui.dialog.FormatDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs one of several small tasks, selected by {@code code}, on the given payload.
 */
public final class SwitchRunnable implements Runnable {
    /**
     * Selects the branch in run(). Codes 2 to 17 have their own case, and any other value runs the
     * cloud date-range query. The payload must be of the type that case casts to, or run() throws
     * ClassCastException.
     */
    public final int code;
    /**
     * Each case casts this to its own type: for example ConcatStartListener for case 5,
     * AudioAITask for case 8, and CloudDateHelper.DateClickListener for the default.
     */
    public final Object payload;

    public SwitchRunnable(int code, Object payload) {
        this.code = code;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (code) {
            case 2: {
                ReplaceAllClickListener replaceAllClickListener = (ReplaceAllClickListener) payload;
                replaceAllClickListener.getClass();
                // Saves the activity's current myFile through MyFileManager. The getClass() call
                // above only throws NullPointerException when the listener is null.
                MyFileManager.getInstance().updateMyFiles(replaceAllClickListener.activity.myFile);
                return;
            }
            case 3: {
                AudioResultProgressListener audioResultProgressListener = (AudioResultProgressListener) payload;
                AudioResultActivity audioResultActivity = audioResultProgressListener.activity;
                audioResultActivity.binding.titleText.setSelected(true);
                // Playing: the button shows pause and the cover turns.
                audioResultActivity.binding.btnPlay.setSelected(true);
                audioResultActivity.binding.coverView.startRotation();
                return;
            }
            case 4: {
                AudioTrimLinkCallback audioTrimLinkCallback = (AudioTrimLinkCallback) payload;
                audioTrimLinkCallback.getClass();
                // A failure toast is shown first, then the activity's progress dialog is hidden.
                ToastUtils2.show2("提取失败");
                audioTrimLinkCallback.activity.progressDialog.hide();
                return;
            }
            case 5: {
                ConcatStartListener taskCallback = (ConcatStartListener) payload;
                taskCallback.getClass();
                int requestCode = ConcatActivity.REQUEST_CODE;
                ConcatActivity concatActivity = taskCallback.activity;
                concatActivity.getClass();
                // myFile stays null unless every segment is prepared, the concatenation succeeds
                // and the copy in TRIM_DIR exists. A null value at the end means failure.
                MyFile myFile = null;
                // Every intermediate file path is collected here so it can be deleted after
                // concatSegments runs.
                ArrayList tempFileList = new ArrayList();
                List<AudioInfo> dataList = concatActivity.binding.audioListView.getAudioDataList();
                new File(SavePathManager.TMP_FILE_DIR).mkdirs();
                // This is the text list for concatSegments, with one line per clip in list order.
                // Each line has the form file '<path>' followed by a newline.
                String manifest = "";
                // a segment that fails to convert aborts the whole concatenation
                concat:
                {
                    for (AudioInfo audioInfo : dataList) {
                        String prepared = "";
                        // A clip goes through FFmpegKit when its clip duration differs from its
                        // full duration or its volume is not 1.0. Trimming and volume are then
                        // applied in one pass.
                        if (audioInfo.getClipDuration() != audioInfo.duration || audioInfo.volume != 1.0f) {
                            // Named after the source file with everything from its first dot
                            // dropped, numbered when an earlier clip took the name. For example,
                            // "song.v2.wav" becomes TMP_FILE_DIR + "song.mp3", then "song_1.mp3".
                            String tempTranscodePath = FileUtils.getUniqueFile(new File(SavePathManager.TMP_FILE_DIR), FileUtils.getFileName(audioInfo.path).split("\\.")[0], ".mp3").getAbsolutePath();
                            tempFileList.add(tempTranscodePath);
                            String resultPath = null;
                            String source = audioInfo.path;
                            long startMs = audioInfo.startMs;
                            long endMs = audioInfo.endMs;
                            float volume = audioInfo.volume;
                            // startMs and endMs become seconds for -ss and -to. For example,
                            // startMs 2000 and endMs 7500 give formatTimestamp(2.0) and
                            // formatTimestamp(7.5), and a volume of 0.5 gives the filter
                            // volume=0.5.
                            String trimStart = MediaUtil.formatTimestamp(startMs / 1000.0f);
                            String trimEnd = MediaUtil.formatTimestamp(endMs / 1000.0f);
                            File targetFile = new File(tempTranscodePath);
                            if (targetFile.getParentFile() != null) {
                                targetFile.getParentFile().mkdirs();
                            }
                            FFmpegSession crop = FFmpegKit.executeWithArguments(new String[]{"-i", source, "-ss", trimStart, "-to", trimEnd, "-filter:a", "volume=" + volume, tempTranscodePath});
                            // resultPath stays null when the FFmpeg session does not return
                            // success.
                            if (ReturnCode.isSuccess(crop.getReturnCode())) {
                                resultPath = tempTranscodePath;
                            }
                            // In every branch, a clip whose sample rate is not 44100 goes through
                            // resampleAudio at 44100. The path it returns becomes the segment.
                            if (audioInfo.sampleRate != 44100) {
                                String resamplePath = PathJoiner.join(FileExistUtils.builderOf(SavePathManager.TMP_FILE_DIR, "resample_"), FileUtils.getFileName(audioInfo.path).split("\\.")[0], ".mp3");
                                tempFileList.add(resamplePath);
                                resultPath = MediaUtil.resampleAudio(44100, resultPath, resamplePath);
                            }
                            prepared = resultPath;
                            manifest = LogUtils.newBuilder(manifest).append(String.format("file '%s'\n", prepared)).toString();
                        } else if (TextUtils.equals(FileUtils.getFileExtension(audioInfo.path).toLowerCase(), "mp3")) {
                            if (audioInfo.sampleRate != 44100) {
                                String tmpPath = SavePathManager.TMP_FILE_DIR + "resample_" + FileUtils.getFileName(audioInfo.path).split("\\.")[0] + ".mp3";
                                tempFileList.add(tmpPath);
                                manifest = LogUtils.newBuilder(manifest).append(String.format("file '%s'\n", MediaUtil.resampleAudio(44100, audioInfo.path, tmpPath))).toString();
                            } else {
                                manifest = LogUtils.newBuilder(manifest).append(String.format("file '%s'\n", audioInfo.path)).toString();
                            }
                        } else {
                            // Any other format is transcoded to MP3. If transcodeMedia fails,
                            // break concat leaves the block, skipping the concatenation and
                            // leaving myFile null.
                            String tempTranscodePath = FileUtils.getUniqueFile(new File(SavePathManager.TMP_FILE_DIR), FileUtils.getFileName(audioInfo.path).split("\\.")[0], ".mp3").getAbsolutePath();
                            tempFileList.add(tempTranscodePath);
                            boolean success = MediaUtil.transcodeMedia(audioInfo.path, tempTranscodePath);
                            prepared = tempTranscodePath;
                            if (audioInfo.sampleRate != 44100) {
                                String tmpPath = FileExistUtils.builderOf(SavePathManager.TMP_FILE_DIR, "resample_").append(FileUtils.getFileName(audioInfo.path).split("\\.")[0]).append(".mp3").toString();
                                tempFileList.add(tmpPath);
                                prepared = MediaUtil.resampleAudio(44100, tempTranscodePath, tmpPath);
                            }
                            if (success) {
                                manifest = LogUtils.newBuilder(manifest).append(String.format("file '%s'\n", prepared)).toString();
                            } else {
                                break concat;
                            }
                        }
                    }
                    String dir = SavePathManager.TMP_FILE_DIR;
                    // An earlier tmp.txt is removed before the new list is written to the same
                    // path.
                    if (new File(PathJoiner.join(new StringBuilder(), dir, "tmp.txt")).exists()) {
                        FileUtils.deleteRecursively(new File(FileExistUtils.concat(dir, "tmp.txt")));
                    }
                    FileUtils.writeTextFile(manifest, dir + "tmp.txt");
                    String outputFilePath = FileUtils.getUniqueFile(new File(dir), "tmp_audio", ".mp3").getAbsolutePath();
                    // The list is passed to concatSegments with a uniquely named tmp_audio .mp3
                    // output in the same temp directory.
                    boolean concatOk = MediaUtil.concatSegments(dir + "tmp.txt", outputFilePath);
                    // Intermediate files are deleted whether or not the concatenation succeeded.
                    Iterator it = tempFileList.iterator();
                    while (it.hasNext()) {
                        FileUtils.deleteByPath((String) it.next());
                    }
                    if (concatOk) {
                        MyFile candidate = new MyFile();
                        // The result is copied into TRIM_DIR under a unique name built from the
                        // fixed base name and the output's extension. The temp output is then
                        // deleted.
                        candidate.audioPath = FileUtils.getUniqueFile(new File(SavePathManager.TRIM_DIR), "音频拼接", "." + FileUtils.getFileExtension(outputFilePath)).getAbsolutePath();
                        FileUtils.copyFileByPath(outputFilePath, candidate.audioPath);
                        FileUtils.deleteByPath(outputFilePath);
                        // Metadata is filled in, and the file is accepted, only if the copy
                        // actually exists.
                        if (new File(candidate.audioPath).exists()) {
                            candidate.createTime = System.currentTimeMillis();
                            candidate.durationMs = MediaUtil.getDurationMs(candidate.audioPath);
                            candidate.size = FileUtils.getFileSizeMb(candidate.audioPath);
                            myFile = candidate;
                        }
                    } else {
                        FileUtils.deleteByPath(outputFilePath);
                    }
                }
                if (myFile == null) {
                    // On failure, InitTask(7, ...) is posted and a toast is shown. Nothing is
                    // added to MyFileManager.
                    MainThreadPoster.post(new InitTask(7, taskCallback));
                    ToastUtils2.show2("拼接失败");
                    return;
                }
                MyFileManager.getInstance().addNewFile(myFile);
                MyFileManager.getInstance().saveFiles();
                // removeAllStickyEvents clears every sticky event of any type, so after this the
                // new NewFileEvent is the only sticky event held.
                EventBus.getDefault().removeAllStickyEvents();
                EventBus.getDefault().postSticky(new NewFileEvent());
                // ArgRunnable code 1 then hides the progress dialog and opens AudioResultActivity
                // if ConcatActivity is still alive.
                MainThreadPoster.post(new ArgRunnable(1, taskCallback, myFile));
                return;
            }
            case 6: {
                MediaActivity.ExtractCallback extractCallback = (MediaActivity.ExtractCallback) payload;
                MediaActivity mediaActivity = extractCallback.outer;
                // The toast and the dialog hide happen only while the activity is neither
                // finishing nor destroyed.
                if (!mediaActivity.isFinishing() && !mediaActivity.isDestroyed()) {
                    ToastUtils2.show2("提取失败");
                    mediaActivity.progressDialog.hide();
                    return;
                }
                return;
            }
            case 7: {
                MediaActivity.VipClickListener vipClickListener = (MediaActivity.VipClickListener) payload;
                VipActivity.launch(vipClickListener.owner, "VIP页面_链接提取");
                return;
            }
            case 8: {
                AudioAITask audioAITask = (AudioAITask) payload;
                // The task is removed before saving, so the saved separate-task history no longer
                // contains it.
                AITaskManager.getInstance().removeSeparateTask(audioAITask);
                AITaskManager.getInstance().saveSeparateTaskHistory();
                return;
            }
            case 9: {
                MultiMediaSelectActivity multiMediaSelectActivity = ((MultiMediaSelectActivity.DownloadCallback) payload).activity;
                if (!multiMediaSelectActivity.isFinishing() && !multiMediaSelectActivity.isDestroyed()) {
                    ToastUtils2.show2("下载失败");
                    int requestCode = MultiMediaSelectActivity.REQUEST_CODE;
                    multiMediaSelectActivity.dismissLoading();
                    return;
                }
                return;
            }
            case 10: {
                SpeechEditHistoryActivity.DownloadCallback callback = (SpeechEditHistoryActivity.DownloadCallback) payload;
                SpeechEditHistoryActivity speechEditHistoryActivity = callback.owner;
                if (!speechEditHistoryActivity.isFinishing() && !speechEditHistoryActivity.isDestroyed()) {
                    ToastUtils2.show2("下载失败");
                    speechEditHistoryActivity.progressDialog.hide();
                    return;
                }
                return;
            }
            case 11: {
                TextToAudioActivity.DownloadCallback callback = (TextToAudioActivity.DownloadCallback) payload;
                TextToAudioActivity activity = callback.outer;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtils2.show2("下载失败");
                    activity.progressDialog.hide();
                    return;
                }
                return;
            }
            case 12: {
                VideoResultActivity videoResultActivity = ((PlaybackListener) payload).activity;
                videoResultActivity.binding.playButton.setSelected(true);
                return;
            }
            case 13: {
                ((AudioPlayer) payload).updateProgress();
                return;
            }
            case 14: {
                SpeechRecognizerHelper speechRecognizerHelper = (SpeechRecognizerHelper) payload;
                TTSCredInfo cachedInfo = speechRecognizerHelper.credInfo;
                // Cached credentials are reused while present and not invalid(). Otherwise they
                // are fetched with a synchronous POST.
                if (cachedInfo == null || cachedInfo.invalid()) {
                    RequestParams params = new RequestParams();
                    Response response = HttpManager.getInstance().postTaskSyn("/api/common/tencentCloudSts", params);
                    TTSCredInfo credInfo = null;
                    if (response.body() != null) {
                        try {
                            // The response is decrypted with the constant AES key and IV, then
                            // parsed as TTSCredData. Any exception is printed and leaves credInfo
                            // null.
                            String decrypted = AesUtils.decrypt(ResponseData.getCodeString(response), AesConstant.AES_KEY, AesConstant.AES_IV);
                            if (!TextUtils.isEmpty(decrypted)) {
                                TTSCredData tTSCredData = JsonUtils.fromJson(decrypted, TTSCredData.class);
                                credInfo = tTSCredData != null ? tTSCredData.getData() : null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A failed fetch also overwrites the cached value with null, and recognition
                    // is not started.
                    speechRecognizerHelper.credInfo = credInfo;
                    if (credInfo == null) {
                        return;
                    }
                    // Fresh credentials are stamped with the current time.
                    credInfo.createTime = System.currentTimeMillis();
                }
                TTSCredInfo info;
                // appid is parsed with Integer.parseInt, which throws NumberFormatException for a
                // non-numeric value. Each run replaces the helper's aaiClient with a new one.
                speechRecognizerHelper.aaiClient = new AAIClient(App.context, Integer.parseInt(speechRecognizerHelper.credInfo.appid), 0, (info = speechRecognizerHelper.credInfo).secret_id, info.secret_key, info.token);
                // Audio is read as PCM from an AudioRecordDataSource, using the helper's engine
                // model type. The dirty, modal and punctuation filters are set to 0, number
                // conversion mode to 1 and setNeedvad to 1.
                AudioRecognizeRequest request = new AudioRecognizeRequest.Builder()
                        .pcmAudioDataSource(new AudioRecordDataSource(false)).setEngineModelType(speechRecognizerHelper.engineModelType)
                        .setFilterDirty(0).setFilterModal(0).setFilterPunc(0).setConvert_num_mode(1).setNeedvad(1)
                        .build();
                AudioRecognizeConfiguration configuration = new AudioRecognizeConfiguration.Builder()
                        .setSilentDetectTimeOut(false).audioFlowSilenceTimeOut(5000).minVolumeCallbackTime(80)
                        .build();
                // State changes go to a RecognizeStateListener built around the helper, while
                // results go to the helper's resultListener.
                RecognizeStateListener stateListener = new RecognizeStateListener(speechRecognizerHelper);
                AAIClient client = speechRecognizerHelper.aaiClient;
                if (client != null) {
                    client.startAudioRecognize(request, speechRecognizerHelper.resultListener, stateListener, configuration);
                }
                return;
            }
            case 15: {
                ((AudioTrimView) payload).animator.start();
                return;
            }
            case 16: {
                FormatDialog formatDialog = ((AccClickListener) payload).formatDialog;
                FormatDialog.FormatCallback audioCallback = formatDialog.formatCallback;
                if (audioCallback != null) {
                    // onStart runs before the transcode, and onResult runs afterwards with its
                    // result.
                    audioCallback.onStart();
                }
                // Output goes to FORMAT_DIR as a unique .aac file named after the source's base
                // name, up to its first dot.
                String trimFilePath = FileUtils.getUniqueFile(new File(SavePathManager.FORMAT_DIR), FileUtils.getFileName(formatDialog.audio.path).split("\\.")[0], ".aac").getAbsolutePath();
                boolean result = MediaUtil.transcodeMedia(formatDialog.audio.path, trimFilePath);
                if (result) {
                    MyFile formatFile = new MyFile();
                    formatFile.audioPath = trimFilePath;
                    formatFile.createTime = System.currentTimeMillis();
                    formatFile.size = FileUtils.getFileSizeMb(formatFile.audioPath);
                    // The duration is copied from the dialog's audio rather than measured on the
                    // new file.
                    formatFile.durationMs = formatDialog.audio.duration;
                    MyFileManager.getInstance().addNewFile(formatFile);
                    MyFileManager.getInstance().saveFiles();
                    // Unlike case 5, existing sticky events are not removed before this one is
                    // posted.
                    EventBus.getDefault().postSticky(new NewFileEvent());
                }
                // formatCallback is read again here, so onResult goes to whatever callback is set
                // once the transcode ends.
                FormatDialog.FormatCallback audioCallback2 = formatDialog.formatCallback;
                if (audioCallback2 != null) {
                    audioCallback2.onResult(result);
                    return;
                }
                return;
            }
            case 17: {
                RecordingModeDialog recordingModeDialog = (RecordingModeDialog) payload;
                // The root is moved down by its own height first, so the animator starts with the
                // view at that offset.
                recordingModeDialog.binding.root.setTranslationY(recordingModeDialog.binding.root.getHeight());
                recordingModeDialog.animator.start();
                return;
            }
            default: {
                CloudDateHelper.DateClickListener listener = (CloudDateHelper.DateClickListener) payload;
                CloudDateHelper helper = listener.owner;
                int month = CloudFilePage.getMonth(helper.page);
                CloudFilePage page = helper.page;
                int year = CloudFilePage.getYear(page);
                // month -1 stands for the whole year
                int startMonth = 1;
                // Worked ranges: month 3 gives March to April of the same year, and month 12 gives
                // December to January of year + 1. Month -1 gives January of year to January of
                // year + 1.
                int endMonth = month + 1;
                int endYear;
                if (month == 12) {
                    endYear = year + 1;
                    startMonth = month;
                    endMonth = 1;
                } else if (month == -1) {
                    endYear = year + 1;
                    endMonth = 1;
                } else {
                    startMonth = month;
                    endYear = year;
                }
                // getMonthTime turns each year and month pair into a bound for CloudManager. The
                // resulting list goes to ArgRunnable code 7, whose default case hands it to the
                // page adapter.
                List<CloudFile> cloudFileList = CloudManager.getInstance().getCloudFileList(CloudFilePage.getMonthTime(page, year, startMonth), CloudFilePage.getMonthTime(page, endYear, endMonth));
                MainThreadPoster.post(new ArgRunnable(7, listener, cloudFileList));
                return;
            }
        }
    }
}
