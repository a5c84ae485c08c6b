/*
 * Stand-in for Tencent AAI's AAIClient (com.tencent.aai), the real-time speech recognition SDK no
 * registry serves. It does not call a server: on a background thread it reads the request's
 * data source (PCM 16 kHz, 16-bit, mono), splits the audio at silences by its level, and reports
 * through the listener in the SDK's order: slice results while a stretch of sound goes on, the
 * segment when it ends, and the full result when recognition stops. The text describes each
 * stretch: its timing, length and peak level, e.g. "[1.2s-2.8s] 声音 1.6s 峰值 -12dBFS".
 */
package com.tencent.aai;

import android.content.Context;

import com.tencent.aai.audio.data.AudioRecordDataSource;
import com.tencent.aai.exception.ClientException;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.aai.model.AudioRecognizeRequest;
import com.tencent.aai.model.AudioRecognizeResult;

import java.util.Locale;

public final class AAIClient {
    private static final int RATE = AudioRecordDataSource.SAMPLE_RATE;
    /** 20 ms frames. */
    private static final int FRAME = RATE / 50;
    /** Consecutive loud frames that open a segment (60 ms). */
    private static final int START_FRAMES = 3;
    /** Silence that closes a segment with VAD on. */
    private static final long END_SILENCE_MS = 600;
    /** Shortest stretch reported; shorter ones are clicks. */
    private static final long MIN_SEGMENT_MS = 200;
    /** Longest segment; without VAD the audio is cut only here. */
    private static final long MAX_SEGMENT_MS = 60000;
    /** Interval of slice (interim) results inside a segment. */
    private static final long SLICE_MS = 400;

    private volatile Worker worker;

    public AAIClient(Context context, int appId, int projectId, String secretId, String secretKey, String token) {
    }

    public void startAudioRecognize(AudioRecognizeRequest request, AudioRecognizeResultListener listener,
                                    AudioRecognizeStateListener stateListener,
                                    AudioRecognizeConfiguration configuration) {
        stopAudioRecognize();
        Worker w = new Worker(request, listener, configuration);
        worker = w;
        Thread t = new Thread(w, "AAIClient-recognize");
        t.setDaemon(true);
        t.start();
    }

    /** Ends recognition: the running segment is closed and the full result reported. */
    public void stopAudioRecognize() {
        Worker w = worker;
        worker = null;
        if (w != null) {
            w.stopped = true;
        }
    }

    public void release() {
        stopAudioRecognize();
    }

    private static final class Worker implements Runnable {
        final AudioRecognizeRequest request;
        final AudioRecognizeResultListener listener;
        final boolean silentTimeout;
        final long silenceTimeoutMs;
        volatile boolean stopped;

        final StringBuilder full = new StringBuilder();
        int seq;
        long samples;
        double floorDb = Double.NaN;
        int loudRun;
        long lastLoudEndMs;
        // current segment
        boolean inSegment;
        long segStartMs;
        long segEndMs;
        double segPeakDb;
        long lastSliceMs;

        Worker(AudioRecognizeRequest request, AudioRecognizeResultListener listener,
               AudioRecognizeConfiguration configuration) {
            this.request = request;
            this.listener = listener;
            this.silentTimeout = configuration != null && configuration.isSilentDetectTimeOut();
            this.silenceTimeoutMs = configuration != null ? configuration.getAudioFlowSilenceTimeOut() : 5000;
        }

        @Override
        public void run() {
            AudioRecordDataSource source = request == null ? null : request.getPcmAudioDataSource();
            if (source == null) {
                fail(new ClientException("no audio data source"));
                return;
            }
            try {
                source.start();
            } catch (ClientException e) {
                fail(e);
                return;
            }
            boolean vad = request.isNeedVad();
            short[] frame = new short[FRAME];
            try {
                while (!stopped) {
                    int n = source.read(frame, FRAME);
                    if (n < 0) {
                        if (!stopped) {
                            fail(new ClientException("audio read error " + n));
                        }
                        return;
                    }
                    if (n == 0) {
                        continue;
                    }
                    long startMs = samples * 1000 / RATE;
                    samples += n;
                    long endMs = samples * 1000 / RATE;
                    onFrame(frame, n, startMs, endMs, vad);
                    if (silentTimeout && !inSegment && endMs - lastLoudEndMs >= silenceTimeoutMs) {
                        break;
                    }
                }
            } finally {
                source.stop();
            }
            if (inSegment) {
                closeSegment();
            }
            if (listener != null) {
                listener.onSuccess(request, full.toString());
            }
        }

        private void onFrame(short[] frame, int n, long startMs, long endMs, boolean vad) {
            double sum = 0;
            int peak = 0;
            for (int i = 0; i < n; i++) {
                int s = frame[i];
                sum += (double) s * s;
                peak = Math.max(peak, Math.abs(s));
            }
            double rmsDb = toDb(Math.sqrt(sum / n));
            double peakDb = toDb(peak);
            // The noise floor follows quiet frames at once and loud ones slowly.
            if (Double.isNaN(floorDb) || rmsDb < floorDb) {
                floorDb = rmsDb;
            } else {
                floorDb += (rmsDb - floorDb) * 0.002;
            }
            boolean loud = rmsDb > Math.max(-50.0, floorDb + 10.0);
            if (loud) {
                loudRun++;
                lastLoudEndMs = endMs;
            } else {
                loudRun = 0;
            }
            if (!inSegment) {
                if (loudRun >= START_FRAMES) {
                    inSegment = true;
                    segStartMs = startMs - (long) (START_FRAMES - 1) * FRAME * 1000 / RATE;
                    segEndMs = endMs;
                    segPeakDb = peakDb;
                    lastSliceMs = startMs;
                }
                return;
            }
            if (loud || !vad) {
                segEndMs = endMs;
                segPeakDb = Math.max(segPeakDb, peakDb);
            }
            if ((vad && endMs - lastLoudEndMs >= END_SILENCE_MS) || endMs - segStartMs >= MAX_SEGMENT_MS) {
                closeSegment();
            } else if (endMs - lastSliceMs >= SLICE_MS) {
                lastSliceMs = endMs;
                if (listener != null) {
                    listener.onSliceSuccess(request, result(segEndMs), seq);
                }
            }
        }

        private void closeSegment() {
            inSegment = false;
            if (segEndMs - segStartMs < MIN_SEGMENT_MS) {
                return;
            }
            AudioRecognizeResult r = result(segEndMs);
            if (full.length() > 0) {
                full.append(' ');
            }
            full.append(r.getText());
            if (listener != null) {
                listener.onSliceSuccess(request, r, seq);
                listener.onSegmentSuccess(request, r, seq);
            }
            seq++;
        }

        private AudioRecognizeResult result(long endMs) {
            String text = String.format(Locale.US, "[%.1fs-%.1fs] 声音 %.1fs 峰值 %ddBFS",
                    segStartMs / 1000.0, endMs / 1000.0, (endMs - segStartMs) / 1000.0,
                    Math.round(segPeakDb));
            return new AudioRecognizeResult(text, segStartMs, endMs);
        }

        private void fail(ClientException e) {
            if (listener != null) {
                listener.onFailure(request, e, null, e.getMessage());
            }
        }

        private static double toDb(double amplitude) {
            return amplitude <= 0 ? -120.0 : 20.0 * Math.log10(amplitude / 32768.0);
        }
    }
}
