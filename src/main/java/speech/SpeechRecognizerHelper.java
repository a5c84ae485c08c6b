package speech;

import com.tencent.aai.AAIClient;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.cyneria.aivoice.api.data.tencent.TTSCredInfo;

import app.dispatch2.SwitchRunnable;

import java.util.ArrayList;

/**
 * State of one Tencent real-time recognition: the cached STS credentials, the client, the engine
 * model and the result listener. SwitchRunnable case 14 fetches the credentials, builds the client
 * and starts recognition from these fields. A restart asked for while a start is still running
 * waits in pendingTasks and runs when that start has finished.
 */
public final class SpeechRecognizerHelper {
    /**
     * Reused across starts until invalid(); case 14 fetches new ones from
     * /api/common/tencentCloudSts when null or expired.
     */
    public TTSCredInfo credInfo;
    public AAIClient aaiClient;
    /**
     * Engine model such as "16k_zh" or "16k_en_edu". Read when a start builds its request.
     */
    public String engineModelType = "16k_zh";
    public AudioRecognizeResultListener resultListener;
    /**
     * True from start() until its thread has finished fetching credentials and starting the
     * client.
     */
    public volatile boolean isRunning;
    public final Object lock = new Object();
    public final ArrayList<Runnable> pendingTasks = new ArrayList<>();

    /**
     * Starts recognition on a new thread, since the credential request blocks.
     */
    public final void start() {
        synchronized (lock) {
            isRunning = true;
        }
        new Thread(new StartTask()).start();
    }

    /**
     * Ends the current recognition; the client is kept for the next start.
     */
    public final void stop() {
        AAIClient client = aaiClient;
        if (client != null) {
            client.stopAudioRecognize();
        }
    }

    /**
     * Stops the client of an earlier start, runs case 14, then clears isRunning and runs the
     * restarts queued meanwhile, in order.
     */
    public final class StartTask implements Runnable {
        @Override
        public final void run() {
            try {
                stop();
                new SwitchRunnable(14, SpeechRecognizerHelper.this).run();
            } finally {
                ArrayList<Runnable> tasks;
                synchronized (lock) {
                    isRunning = false;
                    tasks = new ArrayList<>(pendingTasks);
                    pendingTasks.clear();
                }
                for (Runnable task : tasks) {
                    task.run();
                }
            }
        }
    }
}
