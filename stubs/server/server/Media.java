/*
 * Part of the backend stand-in (see BackendServer): the ffmpeg, ffprobe and espeak-ng work and the
 * images the stand-in serves.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The media work of the stand-in backend: runs ffmpeg, ffprobe and espeak-ng, reads decoded PCM
 * to find the sound segments of a recording, and draws the small PNG images the server hands out.
 */
final class Media {

    /** Sample rate of the mono 16-bit PCM that {@link #decode} produces. */
    static final int RATE = 16000;

    private Media() {
    }

    /** One stretch of sound between silences, with its loudness and pitch. */
    static final class Segment {
        long startMs;
        long endMs;
        double meanDb;
        double pitchHz;
    }

    /** What ffprobe says about a media file. */
    static final class Probe {
        String format = "";
        int sampleRate;
        int channels;
        long durationMs;
        boolean hasVideo;
    }

    /** Runs a command and returns its standard output; a non-zero exit throws with the error text. */
    static byte[] run(List<String> cmd) throws IOException {
        ProcessBuilder pb = new ProcessBuilder(cmd);
        File err = File.createTempFile("proc", ".err");
        pb.redirectError(err);
        Process p = pb.start();
        p.getOutputStream().close();
        byte[] out;
        try (InputStream in = p.getInputStream()) {
            out = in.readAllBytes();
        }
        try {
            if (!p.waitFor(300, TimeUnit.SECONDS)) {
                p.destroyForcibly();
                throw new IOException(cmd.get(0) + " timed out");
            }
        } catch (InterruptedException e) {
            p.destroyForcibly();
            Thread.currentThread().interrupt();
            throw new IOException(cmd.get(0) + " interrupted");
        }
        String errText = new String(Files.readAllBytes(err.toPath()), StandardCharsets.UTF_8);
        Files.deleteIfExists(err.toPath());
        if (p.exitValue() != 0) {
            String tail = errText.length() > 400 ? errText.substring(errText.length() - 400) : errText;
            throw new IOException(cmd.get(0) + " failed (" + p.exitValue() + "): " + tail.trim());
        }
        return out;
    }

    /** Runs ffmpeg quietly with the given arguments, overwriting outputs. */
    static void ffmpeg(String... args) throws IOException {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-hide_banner", "-nostdin", "-loglevel", "error", "-y"));
        cmd.addAll(Arrays.asList(args));
        run(cmd);
    }

    static Probe probe(File f) throws IOException {
        byte[] out = run(Arrays.asList("ffprobe", "-v", "error", "-show_entries",
                "format=format_name,duration:stream=codec_type,sample_rate,channels", "-of", "json", f.getPath()));
        JsonObject o = JsonParser.parseString(new String(out, StandardCharsets.UTF_8)).getAsJsonObject();
        Probe probe = new Probe();
        JsonObject format = o.has("format") ? o.getAsJsonObject("format") : new JsonObject();
        if (format.has("format_name")) {
            probe.format = format.get("format_name").getAsString().split(",")[0];
        }
        if (format.has("duration")) {
            probe.durationMs = Math.round(Double.parseDouble(format.get("duration").getAsString()) * 1000);
        }
        JsonArray streams = o.has("streams") ? o.getAsJsonArray("streams") : new JsonArray();
        for (int i = 0; i < streams.size(); i++) {
            JsonObject s = streams.get(i).getAsJsonObject();
            String kind = s.has("codec_type") ? s.get("codec_type").getAsString() : "";
            if ("video".equals(kind)) {
                probe.hasVideo = true;
            } else if ("audio".equals(kind) && probe.sampleRate == 0) {
                probe.sampleRate = s.has("sample_rate") ? Integer.parseInt(s.get("sample_rate").getAsString()) : 0;
                probe.channels = s.has("channels") ? s.get("channels").getAsInt() : 0;
            }
        }
        return probe;
    }

    /** Decodes the audio of any media file to mono 16 kHz signed 16-bit samples. */
    static short[] decode(File f) throws IOException {
        byte[] raw = run(Arrays.asList("ffmpeg", "-hide_banner", "-nostdin", "-loglevel", "error", "-i", f.getPath(),
                "-vn", "-ac", "1", "-ar", String.valueOf(RATE), "-f", "s16le", "-"));
        short[] pcm = new short[raw.length / 2];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (short) ((raw[2 * i] & 0xff) | (raw[2 * i + 1] << 8));
        }
        return pcm;
    }

    static long durationMs(short[] pcm) {
        return pcm.length * 1000L / RATE;
    }

    /**
     * Splits the recording at silences: 20 ms frames below a threshold (30 dB under the loudest
     * frame, at least -50 dBFS) that last 300 ms or more end a segment; segments are capped at 15 s.
     */
    static List<Segment> segments(short[] pcm) {
        int frame = RATE / 50;
        int frames = pcm.length / frame;
        double[] db = new double[frames];
        double max = -120;
        for (int i = 0; i < frames; i++) {
            double sum = 0;
            for (int j = i * frame; j < (i + 1) * frame; j++) {
                sum += (double) pcm[j] * pcm[j];
            }
            double rms = Math.sqrt(sum / frame);
            db[i] = rms < 1 ? -120 : 20 * Math.log10(rms / 32768.0);
            max = Math.max(max, db[i]);
        }
        double threshold = Math.max(-50, max - 30);
        List<Segment> list = new ArrayList<>();
        int start = -1;
        int quiet = 0;
        for (int i = 0; i <= frames; i++) {
            boolean loud = i < frames && db[i] >= threshold;
            if (loud) {
                if (start < 0) {
                    start = i;
                }
                quiet = 0;
                if (i - start + 1 >= 750) {
                    addSegment(list, pcm, db, start, i + 1);
                    start = -1;
                }
            } else if (start >= 0) {
                quiet++;
                if (quiet >= 15 || i == frames) {
                    addSegment(list, pcm, db, start, i - quiet + 1);
                    start = -1;
                    quiet = 0;
                }
            }
        }
        return list;
    }

    private static void addSegment(List<Segment> list, short[] pcm, double[] db, int from, int to) {
        if (to - from < 5) {
            return;
        }
        Segment s = new Segment();
        s.startMs = from * 20L;
        s.endMs = to * 20L;
        double sum = 0;
        for (int i = from; i < to; i++) {
            sum += db[i];
        }
        s.meanDb = sum / (to - from);
        int frame = RATE / 50;
        s.pitchHz = pitch(pcm, from * frame, to * frame);
        list.add(s);
    }

    /** Fundamental frequency (60 to 500 Hz) by autocorrelation over the loudest voiced windows, 0 if none. */
    static double pitch(short[] pcm, int from, int to) {
        int win = 1024;
        List<Double> found = new ArrayList<>();
        for (int off = from; off + win + 270 <= Math.min(to, pcm.length); off += win) {
            double energy = 0;
            for (int i = 0; i < win; i++) {
                energy += (double) pcm[off + i] * pcm[off + i];
            }
            if (energy / win < 100 * 100) {
                continue;
            }
            double[] r = new double[RATE / 60 + 1];
            double best = 0;
            for (int lag = RATE / 500; lag <= RATE / 60; lag++) {
                double c = 0;
                double e2 = 0;
                for (int i = 0; i < win; i++) {
                    c += (double) pcm[off + i] * pcm[off + i + lag];
                    e2 += (double) pcm[off + i + lag] * pcm[off + i + lag];
                }
                r[lag] = c / Math.sqrt(energy * e2 + 1);
                best = Math.max(best, r[lag]);
            }
            // the shortest lag at a peak close to the best, so multiples of the period are not taken
            int bestLag = 0;
            for (int lag = RATE / 500 + 1; lag < RATE / 60; lag++) {
                if (r[lag] >= 0.9 * best && r[lag] >= r[lag - 1] && r[lag] >= r[lag + 1]) {
                    bestLag = lag;
                    break;
                }
            }
            if (best > 0.5 && bestLag > 0) {
                found.add((double) RATE / bestLag);
            }
            if (found.size() >= 40) {
                break;
            }
        }
        if (found.isEmpty()) {
            return 0;
        }
        found.sort(null);
        return found.get(found.size() / 2);
    }

    static double pitch(short[] pcm) {
        return pitch(pcm, 0, pcm.length);
    }

    static boolean hasChinese(String text) {
        return text.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN);
    }

    /**
     * Speaks text with espeak-ng into an mp3: Mandarin ("cmn") when the text holds Chinese, English
     * otherwise; variant such as "f3" or "m3", words per minute and pitch 0-99.
     */
    static void speak(String text, String variant, int wpm, int pitch, File mp3) throws IOException {
        File txt = File.createTempFile("tts", ".txt");
        File wav = File.createTempFile("tts", ".wav");
        try {
            Files.write(txt.toPath(), text.getBytes(StandardCharsets.UTF_8));
            String voice = (hasChinese(text) ? "cmn" : "en") + (variant == null || variant.isEmpty() ? "" : "+" + variant);
            run(Arrays.asList("espeak-ng", "-b", "1", "-v", voice, "-s", String.valueOf(Math.max(80, Math.min(450, wpm))),
                    "-p", String.valueOf(Math.max(0, Math.min(99, pitch))), "-f", txt.getPath(), "-w", wav.getPath()));
            ffmpeg("-i", wav.getPath(), "-ar", "44100", "-ac", "1", "-b:a", "64k", mp3.getPath());
        } finally {
            Files.deleteIfExists(txt.toPath());
            Files.deleteIfExists(wav.toPath());
        }
    }

    /** A square PNG in one colour with a lighter circle, for icons, avatars and the like. */
    static void png(File out, int rgb, int width, int height) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(rgb).brighter().brighter());
        int d = Math.min(width, height) / 2;
        g.fillOval((width - d) / 2, (height - d) / 2, d, d);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        Files.write(out.toPath(), bytes.toByteArray());
    }

    static String clock(long ms) {
        long tenths = Math.round(ms / 100.0);
        return String.format("%02d:%02d.%d", tenths / 600, (tenths / 10) % 60, tenths % 10);
    }
}
