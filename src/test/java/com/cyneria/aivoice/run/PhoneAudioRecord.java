package com.cyneria.aivoice.run;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's microphone and AudioRecord, for the runner and the job tests that record (in their
 * Config's shadows). The minimum buffer is a quarter second, a whole number of frames for the
 * channel count asked, as a phone's is. The sound that {@link #microphone} gives runs on while at
 * least one AudioRecord records: every recorder that records hears it at the same time, from
 * where it has got to when the recorder starts, in its own sample rate and channel count, and a
 * blocking read waits until its sound is due. The phone plays that sound too: a playback capture
 * (with a screen capture grant) records it through {@link PlaybackCapture}.
 */
@Implements(AudioRecord.class)
public class PhoneAudioRecord {
    private static final Object lock = new Object();
    private static final Set<PhoneAudioRecord> recording = new HashSet<>();
    private static final Map<String, byte[]> formats = new ConcurrentHashMap<>();
    private static File sound;
    /** How far the sound had got (ns) at {@link #since} (System.nanoTime). */
    private static long heard;
    private static long since;

    @RealObject
    private AudioRecord record;
    /** The next frame of the sound that this recorder hands on, and the frame where it last stopped. */
    private long at;
    private long stopped;

    /** The microphone hears this sound file from now on, then silence. */
    public static void microphone(File file) {
        synchronized (lock) {
            sound = file;
            formats.clear();
            heard = 0;
            since = System.nanoTime();
        }
    }

    /** The sound of a file as 16-bit PCM at this rate and channel count, made by ffmpeg. */
    public static byte[] pcm(File sound, int rate, int channels) {
        try {
            Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-i", sound.getPath(), "-f", "s16le", "-ar", String.valueOf(rate),
                    "-ac", String.valueOf(channels), "-").start();
            byte[] out = p.getInputStream().readAllBytes();
            p.waitFor();
            return out;
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Where the sound has got to, in ns (lock held). */
    private static long heardNow() {
        return recording.isEmpty() ? heard : heard + System.nanoTime() - since;
    }

    /** Where the sound has got to, in this recorder's frames (lock held). */
    private long due() {
        return heardNow() * record.getSampleRate() / 1_000_000_000L;
    }

    /** Something starts or stops recording (lock held): the sound's time runs while anything records. */
    private void recording(boolean on) {
        heard = heardNow();
        since = System.nanoTime();
        if (on) {
            recording.add(this);
            at = due();
        } else {
            stopped = due();
            recording.remove(this);
            lock.notifyAll();
        }
    }

    @Implementation
    protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
        return audioFormat == AudioFormat.ENCODING_PCM_16BIT ? sampleRate / 4 * channelCount * 2 : AudioRecord.ERROR_BAD_VALUE;
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        synchronized (lock) {
            recording(true);
        }
        return AudioRecord.SUCCESS;
    }

    @Implementation
    protected void native_stop() {
        synchronized (lock) {
            recording(false);
        }
    }

    /** Up to this many frames of the sound as 16-bit little-endian PCM; a stopped recorder hands on what it heard. */
    private byte[] read(int frames, boolean blocking) {
        int rate = record.getSampleRate();
        int channels = record.getChannelCount();
        long from;
        int got;
        synchronized (lock) {
            long end = at + frames;
            try {
                while (blocking && recording.contains(this) && due() < end) {
                    lock.wait(Math.max(1, (end - due()) * 1000 / rate));
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            got = (int) Math.max(0, Math.min(end, recording.contains(this) ? due() : stopped) - at);
            from = at;
            at += got;
        }
        byte[] out = new byte[got * 2 * channels];
        byte[] data = sound == null ? new byte[0] : formats.computeIfAbsent(rate + "/" + channels, k -> pcm(sound, rate, channels));
        long start = from * 2 * channels;
        if (start < data.length) {
            System.arraycopy(data, (int) start, out, 0, (int) Math.min(out.length, data.length - start));
        }
        return out;
    }

    @Implementation
    protected int native_read_in_byte_array(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
        byte[] got = read(sizeInBytes / (2 * record.getChannelCount()), isBlocking);
        System.arraycopy(got, 0, audioData, offsetInBytes, got.length);
        return got.length;
    }

    @Implementation
    protected int native_read_in_short_array(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
        byte[] got = read(sizeInShorts / record.getChannelCount(), isBlocking);
        ByteBuffer.wrap(got).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(audioData, offsetInShorts, got.length / 2);
        return got.length / 2;
    }

    /** The phone's playback capture: the system grants it and records what the phone plays, in the builder's format. */
    @Implements(AudioRecord.Builder.class)
    public static class PlaybackCapture {
        @RealObject
        private AudioRecord.Builder builder;

        @Implementation
        protected AudioRecord buildAudioPlaybackCaptureRecord() {
            AudioFormat format = ReflectionHelpers.getField(builder, "mFormat");
            return new AudioRecord(MediaRecorder.AudioSource.REMOTE_SUBMIX, format.getSampleRate(), format.getChannelMask(),
                    format.getEncoding(), AudioRecord.getMinBufferSize(format.getSampleRate(), format.getChannelMask(), format.getEncoding()));
        }
    }
}
