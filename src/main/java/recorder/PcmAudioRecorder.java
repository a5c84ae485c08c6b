/*
 * Records 16-bit PCM audio on one background thread, writes it to a temp file and passes each
 * buffer to a RecordingCallback, with optional live speech recognition. The constructor chooses
 * app-playback capture through a MediaProjection on API 29 and later, or a plain AudioRecord
 * source otherwise. It queues a BackgroundTaskRunnable ahead of any recording and, when asked,
 * wires a SpeechRecognizerHelper whose results build a running transcript. start() and pause()
 * toggle isRecording, which drives the RecordingLoop and the recognizer together; switchModelType
 * restarts recognition with a new model, and release() ends everything. Because the executor has a
 * single thread, queued tasks run strictly in submission order.
 */
package recorder;

import app.dispatch.LogUtils;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.util.Log;


import app.listeners.BackgroundTaskRunnable;

import com.tencent.aai.AAIClient;
import com.tencent.aai.exception.ClientException;
import com.tencent.aai.exception.ServerException;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.model.AudioRecognizeRequest;
import com.tencent.aai.model.AudioRecognizeResult;
import com.cyneria.aivoice.bean.paraformer.Sentence;
import com.cyneria.aivoice.manager.SavePathManager;

import app.download2.FileUtils;
import app.download2.ToastUtils2;

import speech.SpeechRecognizerHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PcmAudioRecorder {

    /**
     * Shared by all instances. Each openTmpFile call takes the current value and increments it,
     * giving tmp_recording_0.pcm, then tmp_recording_1.pcm, and so on.
     */
    public static int fileIndex;
    /**
     * The minimum size AudioRecord reports for this rate and channel config with encoding 2
     * (ENCODING_PCM_16BIT); it is also the read size on each loop pass.
     */
    public final int bufferSize;
    public final AudioRecord audioRecord;
    public final int sampleRate;
    public final int channelConfig;
    public final int audioFormat;
    /**
     * Finished recognition segments stored as Sentence objects. The segment callback writes them
     * and the slice callback reads them, both under lock.
     */
    public final ArrayList sentences;
    /**
     * Set by release(). It tells RecordingLoop to close the output stream when it exits, which a
     * plain pause does not do.
     */
    public boolean isReleased;
    /**
     * Null until openTmpFile succeeds; while it is null, the loop skips writing.
     */
    public FileOutputStream outputStream;
    public String tmpFilePath;
    public SpeechRecognizerHelper recognizer;
    /**
     * The last full transcript string built in onSliceSuccess.
     */
    public String recognizedText;

    public final Object lock = new Object();
    /**
     * One thread, so the constructor's task, each RecordingLoop and any later submissions never
     * overlap.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * The loop condition for RecordingLoop; RecognizerRestart and switchModelType also check it.
     */
    public boolean isRecording = false;
    /**
     * Accumulated recording time in milliseconds, counting only the time spent inside the loop.
     */
    public long duration = 0;
    public long lastTime = 0;
    public RecordingCallback callback = null;

    public interface RecordingCallback {
        /**
         * Receives the built transcript text after each partial recognition result.
         */
        void onText(String str);

        /**
         * Called on the recording thread after each read, with the total duration and the shared
         * read buffer. That array is overwritten on the next pass, so keep a copy if it is needed
         * later.
         */
        void onAudioData(long duration, byte[] data);
    }

    /**
     * The body of the recording thread: it runs until isRecording goes false, then closes the file
     * only if the recorder was released.
     */
    public final class RecordingLoop implements Runnable {
        public RecordingLoop() {
        }

        @Override // java.lang.Runnable
        public final void run() {
            PcmAudioRecorder pcmAudioRecorder = PcmAudioRecorder.this;
            int size = pcmAudioRecorder.bufferSize;
            byte[] bArr = new byte[size];
            try {
                // Reset when the loop starts, so time spent paused is never added to duration.
                pcmAudioRecorder.lastTime = System.currentTimeMillis();
                while (pcmAudioRecorder.isRecording) {
                    // Only a positive count is written, and flush pushes each chunk to the file
                    // straight away.
                    int read = pcmAudioRecorder.audioRecord.read(bArr, 0, size);
                    if (read > 0) {
                        FileOutputStream fileOutputStream = pcmAudioRecorder.outputStream;
                        if (fileOutputStream != null) {
                            fileOutputStream.write(bArr, 0, read);
                            pcmAudioRecorder.outputStream.flush();
                        }
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    long total = pcmAudioRecorder.duration;
                    long last = pcmAudioRecorder.lastTime;
                    // Adds the wall-clock time since the previous pass; for example, lastTime
                    // 1000, now 1040 and duration 500 give duration 540 and lastTime 1040.
                    pcmAudioRecorder.duration = total + (currentTimeMillis - last);
                    pcmAudioRecorder.lastTime = currentTimeMillis;
                    RecordingCallback recordingCallback = pcmAudioRecorder.callback;
                    if (recordingCallback != null) {
                        recordingCallback.onAudioData(pcmAudioRecorder.duration, bArr);
                    }
                }
                // After a pause the stream stays open, so a later start appends to the same file.
                // After release it is closed here, on the thread that writes to it.
                if (pcmAudioRecorder.isReleased) {
                    FileOutputStream fileOutputStream = pcmAudioRecorder.outputStream;
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                }
            } catch (IOException e) {
                // A write or close failure ends the loop, and isRecording is left true.
                e.printStackTrace();
            }
        }
    }

    /**
     * Restarts recognition with the model switchModelType stored, if still recording when it
     * runs.
     */
    public final class RecognizerRestart implements Runnable {
        public RecognizerRestart() {
        }

        @Override // java.lang.Runnable
        public final void run() {
            PcmAudioRecorder pcmAudioRecorder = PcmAudioRecorder.this;
            SpeechRecognizerHelper speechRecognizerHelper = pcmAudioRecorder.recognizer;
            // If a pause happens between queuing and running, isRecording is false here and the
            // restart is dropped.
            if (pcmAudioRecorder.isRecording && speechRecognizerHelper != null) {
                speechRecognizerHelper.start();
            }
        }
    }

    @SuppressLint({"MissingPermission"})
    public PcmAudioRecorder(int audioSource, int sampleRate, int channelConfig, MediaProjection mediaProjection, boolean recognize) {
        AudioRecord audioRecord;
        Runnable runnable;
        this.sentences = new ArrayList();
        // Both branches use 16-bit PCM (encoding 2) and the minimum buffer size. The capture
        // branch takes media playback (usage 1, USAGE_MEDIA) from the projection and does not use
        // audioSource.
        if (mediaProjection != null && Build.VERSION.SDK_INT >= 29) {
            int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, 2);
            this.bufferSize = minBufferSize;
            this.sampleRate = sampleRate;
            this.channelConfig = channelConfig;
            this.audioFormat = 2;
            AudioPlaybackCaptureConfiguration captureConfig = new AudioPlaybackCaptureConfiguration.Builder(mediaProjection).addMatchingUsage(1).build();
            audioRecord = new AudioRecord.Builder().setAudioFormat(new AudioFormat.Builder().setEncoding(2).setSampleRate(sampleRate).setChannelMask(channelConfig).build()).setAudioPlaybackCaptureConfig(captureConfig).build();
            this.audioRecord = audioRecord;
            runnable = new BackgroundTaskRunnable(12, this);
        } else {
            int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, 2);
            this.bufferSize = minBufferSize;
            this.sampleRate = sampleRate;
            this.channelConfig = channelConfig;
            this.audioFormat = 2;
            audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, 2, minBufferSize);
            this.audioRecord = audioRecord;
            runnable = new BackgroundTaskRunnable(12, this);
        }
        // Submitted before any RecordingLoop, so on the single thread it finishes before any
        // recording read begins.
        this.executor.submit(runnable);
        // Recognition is optional; without it, recognizer stays null and every recognizer step in
        // the other methods is skipped.
        if (recognize) {
            SpeechRecognizerHelper speechRecognizerHelper = new SpeechRecognizerHelper();
            this.recognizer = speechRecognizerHelper;
            speechRecognizerHelper.resultListener = new AudioRecognizeResultListener() {
                @Override // com.tencent.aai.listener.AudioRecognizeResultListener
                public final void onFailure(AudioRecognizeRequest audioRecognizeRequest, ClientException clientException, ServerException serverException, String str) {
                    // Shows the error text in a toast and logs whichever exceptions are present;
                    // nothing here stops recording.
                    ToastUtils2.show2("错误"+str);
                    if (clientException != null) {
                        clientException.printStackTrace();
                    }
                    if (serverException != null) {
                        serverException.printStackTrace();
                    }
                    Log.e("TAG", "onFailure: "+str );
                }

                @Override // com.tencent.aai.listener.AudioRecognizeResultListener
                public final void onSegmentSuccess(AudioRecognizeRequest audioRecognizeRequest, AudioRecognizeResult audioRecognizeResult, int seq) {
                    // A finished segment becomes a Sentence with its start and end times and
                    // speaker 0. It is appended under lock, so onSliceSuccess reads a consistent
                    // list.
                    Sentence sentence = new Sentence();
                    sentence.begin_time = audioRecognizeResult.getStartTime();
                    sentence.end_time = audioRecognizeResult.getEndTime();
                    sentence.text = audioRecognizeResult.getText();
                    sentence.speaker_id = 0;
                    synchronized (PcmAudioRecorder.this.lock) {
                        PcmAudioRecorder.this.sentences.add(sentence);
                    }
                }

                @Override // com.tencent.aai.listener.AudioRecognizeResultListener
                public final void onSliceSuccess(AudioRecognizeRequest audioRecognizeRequest, AudioRecognizeResult audioRecognizeResult, int seq) {
                    PcmAudioRecorder pcmAudioRecorder = PcmAudioRecorder.this;
                    // Skipped once release has cleared callback, although segments are still
                    // collected.
                    if (pcmAudioRecorder.callback != null) {
                        String history = "";
                        // Joins the text of every finished sentence, in order, into history while
                        // holding the lock. History is then passed to LogUtils.newBuilder, the
                        // current slice text is appended, and the result is both stored in
                        // recognizedText and passed to onText.
                        synchronized (pcmAudioRecorder.lock) {
                            if (!pcmAudioRecorder.sentences.isEmpty()) {
                                Iterator it = pcmAudioRecorder.sentences.iterator();
                                while (it.hasNext()) {
                                    Sentence sentence = (Sentence) it.next();
                                    history = history + sentence.text;
                                }
                            }
                        }
                        StringBuilder builder = LogUtils.newBuilder(history);
                        builder.append(audioRecognizeResult.getText());
                        String string = builder.toString();
                        pcmAudioRecorder.recognizedText = string;
                        pcmAudioRecorder.callback.onText(string);
                    }
                }

                @Override // com.tencent.aai.listener.AudioRecognizeResultListener
                public final void onSuccess(AudioRecognizeRequest audioRecognizeRequest, String str) {
                }
            };
        }
    }

    /**
     * The file name comes from the shared fileIndex under SavePathManager.TMP_FILE_DIR. If the
     * file cannot be created or opened, the error is printed: tmpFilePath is already updated, but
     * outputStream keeps its old value.
     */
    public static void openTmpFile(PcmAudioRecorder pcmAudioRecorder) {
        pcmAudioRecorder.getClass();
        int i = fileIndex;
        fileIndex = i + 1;
        String str = SavePathManager.TMP_FILE_DIR + "tmp_recording_" + String.valueOf(i) + ".pcm";
        pcmAudioRecorder.tmpFilePath = str;
        try {
            FileUtils.createFile(str);
            pcmAudioRecorder.outputStream = new FileOutputStream(pcmAudioRecorder.tmpFilePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the recognizer first. If recording, the new model is stored and recognition restarts
     * now, or is queued in pendingTasks while the helper still reports isRunning. If not
     * recording, the model is only stored for the next start().
     */
    public final void switchModelType(String str) {
        SpeechRecognizerHelper speechRecognizerHelper = this.recognizer;
        if (speechRecognizerHelper != null) {
            boolean recording = this.isRecording;
            speechRecognizerHelper.stop();
            SpeechRecognizerHelper speechRecognizerHelper2 = this.recognizer;
            if (recording) {
                speechRecognizerHelper2.engineModelType = str;
                RecognizerRestart taskRunnable = new RecognizerRestart();
                if (speechRecognizerHelper2.isRunning) {
                    // Queue the restart until the running recognition has finished
                    synchronized (speechRecognizerHelper2.lock) {
                        speechRecognizerHelper2.pendingTasks.add(taskRunnable);
                    }
                } else {
                    taskRunnable.run();
                }
            } else {
                speechRecognizerHelper2.engineModelType = str;
            }
        }
    }

    /**
     * isReleased is set before isRecording is cleared, so the loop sees it on exit and closes the
     * stream. shutdown lets already-queued tasks finish but rejects new ones, so start() cannot
     * queue another loop afterwards. The recognizer's client is stopped, released and nulled, so a
     * second release skips it.
     */
    public final void release() {
        this.isReleased = true;
        this.isRecording = false;
        this.callback = null;
        this.executor.shutdown();
        AudioRecord audioRecord = this.audioRecord;
        audioRecord.stop();
        audioRecord.release();
        SpeechRecognizerHelper speechRecognizerHelper = this.recognizer;
        if (speechRecognizerHelper != null) {
            AAIClient aaiClient = speechRecognizerHelper.aaiClient;
            if (aaiClient != null) {
                aaiClient.stopAudioRecognize();
                speechRecognizerHelper.aaiClient.release();
                speechRecognizerHelper.aaiClient = null;
            }
        }
    }

    /**
     * audioRecord is started before the loop is queued, so the loop's first read finds recording
     * under way. Each call submits a new loop, which waits behind any earlier task that is still
     * running.
     */
    public final void start() {
        AudioRecord audioRecord = this.audioRecord;
        audioRecord.startRecording();
        this.isRecording = true;
        RecordingLoop recordingLoop = new RecordingLoop();
        this.executor.submit(recordingLoop);
        SpeechRecognizerHelper speechRecognizerHelper = this.recognizer;
        if (speechRecognizerHelper != null) {
            speechRecognizerHelper.start();
        }
    }

    /**
     * Clearing isRecording makes the loop exit after its current pass. The output stream stays
     * open, so start() resumes into the same file.
     */
    public final void pause() {
        this.isRecording = false;
        this.audioRecord.stop();
        SpeechRecognizerHelper speechRecognizerHelper = this.recognizer;
        if (speechRecognizerHelper != null) {
            speechRecognizerHelper.stop();
        }
    }
}
