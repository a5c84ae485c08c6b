/*
 * Part of the backend stand-in (see BackendServer): the /api/ai/task types 51 to 60, run on a
 * background executor.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The AI tasks of the stand-in backend (/api/ai/task types 51 to 60): each runs on a background
 * executor and keeps status 1 until its work is done, then 2 with the result object of its type or
 * 3 with a message.
 */
final class Tasks {

    /** Task types whose use counts against the free number of uses (max_num). */
    static final Set<Integer> COUNTED = Set.of(52, 53, 54, 55, 56, 57);
    /**
     * Task types whose audio length counts against the free speech-to-text time (max_duration). The
     * TingWu task (58) is not among them: the app posts it with each Paraformer task (59) of the same
     * audio, which is the one counted.
     */
    static final Set<Integer> TIMED = Set.of(51, 59);

    private static final Map<Integer, String> RESULT_FIELD = Map.of(
            51, "audio2_text", 52, "upload_dn_task", 53, "upload_separate_task", 54, "edit_speech",
            55, "clone_tts", 56, "iiilab_extract", 57, "tx_text_to_voice", 58, "tingwu",
            59, "audio_asr_transcription", 60, "text_translate");

    /** A built-in TTS voice: espeak-ng variant, pitch and speed stand for the vendor voice. */
    static final class Voice {
        final int id;
        final String title;
        final String variant;
        final int pitch;
        final int wpm;
        final String sampleText;
        final boolean emotions;

        Voice(int id, String title, String variant, int pitch, int wpm, String sampleText, boolean emotions) {
            this.id = id;
            this.title = title;
            this.variant = variant;
            this.pitch = pitch;
            this.wpm = wpm;
            this.sampleText = sampleText;
            this.emotions = emotions;
        }
    }

    static final List<Voice> VOICES = List.of(
            new Voice(1001, "知性女声", "f3", 55, 165, "大家好，欢迎收听今天的节目。", true),
            new Voice(1002, "温暖男声", "m3", 40, 160, "你好，我是你的专属配音员。", true),
            new Voice(1003, "活泼童声", "f4", 85, 185, "小朋友们，我们一起来读故事吧。", false),
            new Voice(1004, "沉稳播音", "m1", 30, 150, "现在播报新闻，请您注意收听。", false),
            new Voice(1005, "甜美女声", "f2", 70, 175, "今天天气真好，我们出去走走吧。", true),
            new Voice(1006, "English Voice", "m2", 50, 170, "Hello, welcome to the text to speech service.", false));

    /** name, emo code, pitch change, speed factor */
    static final Object[][] EMOTIONS = {
            {"中性", "neutral", 0, 1.0}, {"开心", "happy", 15, 1.1}, {"悲伤", "sad", -12, 0.85}, {"生气", "angry", 6, 1.2}};

    static Voice voice(int id) {
        for (Voice v : VOICES) {
            if (v.id == id) {
                return v;
            }
        }
        return null;
    }

    /** Everything the server knows of one task. */
    static final class Task {
        String id;
        int type;
        volatile String owner;
        String oaid;
        Map<String, String> params;
        String base;
        String title = "";
        long createTime;
        volatile int status = 1;
        volatile String msg = "";
        volatile JsonElement result;
        volatile long durationSec;
        int lifecycle;
        volatile boolean deleted;
    }

    static final class Failure extends Exception {
        Failure(String msg) {
            super(msg);
        }
    }

    private final BackendServer server;
    private final Gson gson = new Gson();
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    private final AtomicInteger seq = new AtomicInteger(1000);
    private final ExecutorService executor = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "backend-task");
        t.setDaemon(true);
        return t;
    });

    Tasks(BackendServer server) {
        this.server = server;
    }

    void stop() {
        executor.shutdownNow();
    }

    /** Checks the parameters a type needs, records the task and queues its work. */
    Task create(String owner, String oaid, Map<String, String> p, String base) throws Failure {
        int type = BackendServer.intParam(p, "type", 0);
        if (!RESULT_FIELD.containsKey(type)) {
            throw new Failure("不支持的任务类型");
        }
        String need = type == 60 ? "source_text" : type == 57 ? "text" : "url";
        if (p.getOrDefault(need, "").trim().isEmpty()) {
            throw new Failure("缺少参数 " + need);
        }
        if (type == 55 && p.getOrDefault("gen_text", "").trim().isEmpty()) {
            throw new Failure("缺少参数 gen_text");
        }
        if (type == 54 && p.getOrDefault("edit_parts", "").trim().isEmpty()) {
            throw new Failure("缺少参数 edit_parts");
        }
        Task t = new Task();
        t.id = "T" + seq.incrementAndGet() + Long.toHexString(System.nanoTime() & 0xffff);
        t.type = type;
        t.owner = owner;
        t.oaid = oaid;
        t.params = p;
        t.base = base;
        t.createTime = System.currentTimeMillis() / 1000;
        String url = p.get("url");
        String text = type == 60 ? p.get("source_text") : type == 55 ? p.get("gen_text") : p.get("text");
        if (type == 56) {
            Matcher link = LINK.matcher(url);
            t.title = link.find() ? link.group() : url;
        } else if (text != null && !text.isEmpty()) {
            t.title = text.length() > 20 ? text.substring(0, 20) : text;
        } else if (url != null) {
            String path = url.replaceAll("[?#].*$", "");
            t.title = path.substring(path.lastIndexOf('/') + 1);
        }
        synchronized (tasks) {
            tasks.put(t.id, t);
        }
        executor.execute(() -> work(t));
        return t;
    }

    Task get(String id) {
        synchronized (tasks) {
            return tasks.get(id);
        }
    }

    List<Task> list(String owner) {
        List<Task> out = new ArrayList<>();
        synchronized (tasks) {
            for (Task t : tasks.values()) {
                if (!t.deleted && t.owner.equals(owner)) {
                    out.add(t);
                }
            }
        }
        return out;
    }

    /** A deleted account's tasks go; they still count for the device (oaid_yet_num). */
    void removeOwner(String owner) {
        synchronized (tasks) {
            for (Task t : tasks.values()) {
                if (t.owner.equals(owner)) {
                    t.owner = "";
                    t.deleted = true;
                }
            }
        }
    }

    /** Uses so far: number of counted tasks not failed, for an owner, or for a device when byOaid. */
    int usedCount(String key, boolean byOaid) {
        int n = 0;
        synchronized (tasks) {
            for (Task t : tasks.values()) {
                if (COUNTED.contains(t.type) && t.status != 3 && key.equals(byOaid ? t.oaid : t.owner)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Seconds of audio transcribed for an owner (tasks not failed), leaving out one task. */
    long usedSeconds(String owner, Task except) {
        long s = 0;
        synchronized (tasks) {
            for (Task t : tasks.values()) {
                if (TIMED.contains(t.type) && t.status != 3 && t != except && t.owner.equals(owner)) {
                    s += t.durationSec;
                }
            }
        }
        return s;
    }

    /** The TaskResultInfo the app parses. */
    JsonObject info(Task t) {
        JsonObject o = new JsonObject();
        o.addProperty("task_id", t.id);
        o.addProperty("task_code", t.id);
        o.addProperty("task_tag", RESULT_FIELD.get(t.type));
        o.addProperty("task_type", t.type);
        o.addProperty("create_time", t.createTime);
        o.addProperty("serve_type", 0);
        o.addProperty("cover", "");
        o.addProperty("msg", t.msg);
        o.addProperty("title", t.title);
        o.addProperty("status", t.status);
        o.addProperty("expire_time", t.lifecycle == 1 ? 0 : t.createTime + 7 * 86400);
        o.addProperty("lifecycle", t.lifecycle);
        if (t.status == 2 && t.result != null) {
            o.add(RESULT_FIELD.get(t.type), t.result);
        }
        return o;
    }

    private void work(Task t) {
        try {
            JsonElement result = run(t);
            if (TIMED.contains(t.type) && !server.isVipOwner(t.owner)
                    && usedSeconds(t.owner, t) + t.durationSec > BackendServer.FREE_SECONDS) {
                throw new Failure("语音转文字剩余时长不足，开通会员不限时长");
            }
            t.result = result;
            t.msg = "ok";
            t.status = 2;
        } catch (Failure e) {
            t.msg = e.getMessage();
            t.status = 3;
        } catch (Exception e) {
            t.msg = "处理失败: " + e.getMessage();
            t.status = 3;
        } finally {
            File[] inputs = server.tempDir().listFiles((dir, name) -> name.startsWith(t.id + "_in"));
            if (inputs != null) {
                for (File f : inputs) {
                    f.delete();
                }
            }
        }
    }

    private JsonElement run(Task t) throws Exception {
        Map<String, String> p = t.params;
        switch (t.type) {
            case 52:
                return denoise(t, server.inputFile(p.get("url"), t.id + "_in"));
            case 53:
                return separate(t, server.inputFile(p.get("url"), t.id + "_in"));
            case 54:
                return speechEdit(t, server.inputFile(p.get("url"), t.id + "_in"));
            case 55:
                return cloneSpeech(t, server.inputFile(p.get("url"), t.id + "_in"));
            case 56:
                return extract(t);
            case 57:
                return textToSpeech(t);
            case 60:
                return translate(p.getOrDefault("source_text", ""), p.getOrDefault("source", ""), p.getOrDefault("target", ""));
            default:
                return transcribe(t, server.inputFile(p.get("url"), t.id + "_in"));
        }
    }

    private File out(Task t, String kind, String ext) {
        return new File(server.filesDir(), t.id + "_" + kind + "." + ext);
    }

    private String url(Task t, File f) {
        return t.base + "/files/" + f.getName();
    }

    private JsonObject denoise(Task t, File in) throws IOException {
        File out = out(t, "denoise", "mp3");
        Media.ffmpeg("-i", in.getPath(), "-vn", "-af", "highpass=f=60,afftdn=nr=20:nf=-35", "-b:a", "128k", out.getPath());
        return BackendServer.obj("url", url(t, out));
    }

    /** Voice is the centre (mid) in the speech band; accompaniment is the side plus what lies outside that band. */
    private JsonObject separate(Task t, File in) throws IOException {
        Media.Probe probe = Media.probe(in);
        File vocal = out(t, "vocal", "mp3");
        File bg = out(t, "accompaniment", "mp3");
        String graph;
        if (probe.channels >= 2) {
            graph = "[0:a]asplit=2[m][s];"
                    + "[m]pan=mono|c0=0.5*c0+0.5*c1,asplit=2[m1][m2];"
                    + "[m1]highpass=f=150,lowpass=f=4000[voc];"
                    + "[m2]asplit=2[lo][hi];[lo]lowpass=f=150[l];[hi]highpass=f=4000[h];"
                    + "[s]pan=mono|c0=0.5*c0-0.5*c1[side];"
                    + "[side][l][h]amix=inputs=3:normalize=0[acc]";
        } else {
            graph = "[0:a]pan=mono|c0=c0,asplit=3[a][b][c];"
                    + "[a]highpass=f=150,lowpass=f=4000[voc];"
                    + "[b]lowpass=f=150[l];[c]highpass=f=4000[h];"
                    + "[l][h]amix=inputs=2:normalize=0[acc]";
        }
        Media.ffmpeg("-i", in.getPath(), "-filter_complex", graph,
                "-map", "[voc]", "-b:a", "128k", vocal.getPath(), "-map", "[acc]", "-b:a", "128k", bg.getPath());
        return BackendServer.obj("vocal_url", url(t, vocal), "bg_url", url(t, bg));
    }

    /** espeak-ng voice variant and pitch close to the speaker of a recording. */
    private static Object[] voiceLike(short[] pcm) {
        double hz = Media.pitch(pcm);
        boolean high = hz > 165;
        int pitch = hz <= 0 ? 50 : (int) Math.round(50 + (hz - (high ? 210 : 120)) / 2);
        return new Object[]{high ? "f3" : "m3", Math.max(10, Math.min(90, pitch))};
    }

    /** The app sends a multiplier (1.0 normal); Tencent-style values at or below 0 mean slower. */
    private static double speed(Map<String, String> p) {
        double s;
        try {
            s = Double.parseDouble(p.getOrDefault("Speed", "1"));
        } catch (NumberFormatException e) {
            s = 1;
        }
        if (s <= 0) {
            s = 1 + 0.2 * s;
        }
        return Math.max(0.5, Math.min(3, s));
    }

    private JsonObject cloneSpeech(Task t, File reference) throws IOException {
        Object[] like = voiceLike(Media.decode(reference));
        File out = out(t, "clone", "mp3");
        Media.speak(t.params.get("gen_text"), (String) like[0], (int) (170 * speed(t.params)), (int) like[1], out);
        JsonObject condition = BackendServer.obj("url", t.params.get("url"),
                "ref_text", t.params.getOrDefault("ref_text", ""), "gen_text", t.params.get("gen_text"));
        JsonObject o = BackendServer.obj("url", url(t, out));
        o.add("condition", condition);
        return o;
    }

    private JsonObject textToSpeech(Task t) throws Exception {
        Map<String, String> p = t.params;
        Voice v = voice(BackendServer.intParam(p, "VoiceType", 0));
        if (v == null) {
            v = VOICES.get(0);
        }
        int pitch = v.pitch;
        double rate = speed(p);
        String emo = p.getOrDefault("EmotionCategory", "");
        for (Object[] e : EMOTIONS) {
            if (e[1].equals(emo)) {
                pitch += (int) e[2];
                rate *= (double) e[3];
            }
        }
        File out = out(t, "tts", "mp3");
        Media.speak(p.get("text"), v.variant, (int) (v.wpm * rate), pitch, out);
        return BackendServer.obj("url", url(t, out));
    }

    /**
     * Replaces each edited range (seconds) of the recording with the new text spoken in a voice
     * close to the speaker's; text is split over the ranges at '|' or new lines, else by length.
     */
    private JsonObject speechEdit(Task t, File in) throws Exception {
        double[][] parts;
        try {
            parts = gson.fromJson(t.params.get("edit_parts"), double[][].class);
        } catch (RuntimeException e) {
            throw new Failure("edit_parts 格式错误");
        }
        if (parts == null || parts.length == 0) {
            throw new Failure("没有要修改的片段");
        }
        short[] pcm = Media.decode(in);
        double total = pcm.length / (double) Media.RATE;
        for (double[] part : parts) {
            if (part == null || part.length < 2 || part[0] < 0 || part[1] <= part[0] || part[0] >= total) {
                throw new Failure("片段时间无效");
            }
        }
        String text = t.params.getOrDefault("text", "");
        String[] pieces = text.split("[|\\n]");
        if (pieces.length != parts.length) {
            pieces = new String[parts.length];
            double sum = 0;
            for (double[] part : parts) {
                sum += Math.min(part[1], total) - part[0];
            }
            int[] cps = text.codePoints().toArray();
            int from = 0;
            double acc = 0;
            for (int i = 0; i < parts.length; i++) {
                acc += Math.min(parts[i][1], total) - parts[i][0];
                int to = i == parts.length - 1 ? cps.length : (int) Math.round(cps.length * acc / sum);
                pieces[i] = new String(cps, from, Math.max(0, to - from));
                from = Math.max(from, to);
            }
        }
        Object[] like = voiceLike(pcm);
        java.io.ByteArrayOutputStream joined = new java.io.ByteArrayOutputStream();
        int pos = 0;
        for (int i = 0; i < parts.length; i++) {
            int s = (int) (parts[i][0] * Media.RATE);
            int e = (int) Math.min(pcm.length, parts[i][1] * Media.RATE);
            if (s < pos) {
                throw new Failure("片段时间重叠");
            }
            writePcm(joined, pcm, pos, s);
            if (!pieces[i].trim().isEmpty()) {
                File piece = out(t, "piece" + i, "mp3");
                Media.speak(pieces[i], (String) like[0], 165, (int) like[1], piece);
                short[] spoken = Media.decode(piece);
                Files.deleteIfExists(piece.toPath());
                writePcm(joined, spoken, 0, spoken.length);
            }
            pos = e;
        }
        writePcm(joined, pcm, pos, pcm.length);
        File raw = out(t, "edit", "pcm");
        Files.write(raw.toPath(), joined.toByteArray());
        File out = out(t, "edit", "mp3");
        Media.ffmpeg("-f", "s16le", "-ar", String.valueOf(Media.RATE), "-ac", "1", "-i", raw.getPath(), "-b:a", "96k", out.getPath());
        Files.deleteIfExists(raw.toPath());
        return BackendServer.obj("url", url(t, out));
    }

    private static void writePcm(java.io.ByteArrayOutputStream o, short[] pcm, int from, int to) {
        for (int i = from; i < to; i++) {
            o.write(pcm[i] & 0xff);
            o.write((pcm[i] >> 8) & 0xff);
        }
    }

    private static final Pattern LINK = Pattern.compile("https?://[^\\s\"'<>，。！]+");
    private static final Pattern ATTR = Pattern.compile("(?i)(?:src|href|content|data-src|data-url)\\s*=\\s*[\"']([^\"']+)[\"']");
    private static final Pattern MEDIA_EXT = Pattern.compile("(?i)\\.(mp3|m4a|aac|wav|ogg|flac|amr|mp4|mov|m4v|webm|mkv|3gp|flv)$");
    private static final Pattern TITLE = Pattern.compile("(?is)<title[^>]*>(.*?)</title>");

    /** Link extraction: the link itself if it is media, else the media the page links to. */
    private JsonObject extract(Task t) throws Exception {
        Matcher m = LINK.matcher(t.params.get("url"));
        if (!m.find()) {
            throw new Failure("没有找到链接");
        }
        String link = m.group();
        BackendServer.Fetched page = server.fetch(link, 20L << 20);
        List<JsonObject> medias = new ArrayList<>();
        String text;
        if (isMedia(link, page.contentType)) {
            text = link.substring(link.lastIndexOf('/') + 1);
            medias.add(keepMedia(t, 0, link, page));
        } else {
            String html = new String(page.bytes, StandardCharsets.UTF_8);
            Matcher title = TITLE.matcher(html);
            text = title.find() ? title.group(1).replaceAll("\\s+", " ").trim() : link;
            Set<String> found = new LinkedHashSet<>();
            Matcher a = ATTR.matcher(html);
            while (a.find()) {
                found.add(a.group(1).replace("&amp;", "&"));
            }
            Matcher bare = LINK.matcher(html);
            while (bare.find()) {
                found.add(bare.group());
            }
            URI baseUri = URI.create(page.finalUrl);
            for (String candidate : found) {
                if (medias.size() >= 5) {
                    break;
                }
                String abs;
                try {
                    abs = baseUri.resolve(candidate.trim()).toString();
                } catch (IllegalArgumentException e) {
                    continue;
                }
                if (!MEDIA_EXT.matcher(abs.replaceAll("[?#].*$", "")).find()) {
                    continue;
                }
                try {
                    BackendServer.Fetched media = server.fetch(abs, 500L << 20);
                    medias.add(keepMedia(t, medias.size(), abs, media));
                } catch (Failure | IOException ignored) {
                    // a dead or foreign media link is left out
                }
            }
        }
        if (medias.isEmpty()) {
            throw new Failure("链接中没有找到音视频");
        }
        JsonArray arr = new JsonArray();
        medias.forEach(arr::add);
        JsonObject o = BackendServer.obj("text", text);
        o.add("medias", arr);
        return o;
    }

    private static boolean isMedia(String link, String contentType) {
        String ct = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        return ct.startsWith("audio/") || ct.startsWith("video/")
                || (!ct.startsWith("text/") && MEDIA_EXT.matcher(link.replaceAll("[?#].*$", "")).find());
    }

    /** Stores a fetched media file under this server and describes it as the app's ExtractMedia. */
    private JsonObject keepMedia(Task t, int index, String link, BackendServer.Fetched f) throws IOException {
        Matcher ext = MEDIA_EXT.matcher(link.replaceAll("[?#].*$", ""));
        String e = ext.find() ? ext.group(1).toLowerCase(Locale.ROOT) : "";
        File tmp = out(t, "link" + index, e.isEmpty() ? "bin" : e);
        Files.write(tmp.toPath(), f.bytes);
        Media.Probe probe = Media.probe(tmp);
        if (e.isEmpty()) {
            e = probe.hasVideo ? "mp4" : "mp3";
            File named = out(t, "link" + index, e);
            Files.move(tmp.toPath(), named.toPath());
            tmp = named;
        }
        String preview;
        if (probe.hasVideo) {
            File thumb = out(t, "link" + index + "_preview", "png");
            Media.ffmpeg("-i", tmp.getPath(), "-frames:v", "1", "-vf", "scale=320:-2", thumb.getPath());
            preview = url(t, thumb);
        } else {
            preview = t.base + "/assets/icon_audio.png";
        }
        return BackendServer.obj("media_type", probe.hasVideo ? "video" : "audio",
                "preview_url", preview, "resource_url", url(t, tmp));
    }

    /** Target-language marker and the punctuation of that language; the words are left as they are. */
    static JsonObject translate(String text, String source, String target) {
        boolean wide = target.startsWith("zh") || target.equals("ja");
        String[][] pairs = {{"，", ","}, {"。", "."}, {"！", "!"}, {"？", "?"}, {"：", ":"}, {"；", ";"}, {"（", "("}, {"）", ")"}};
        String body = text;
        for (String[] pair : pairs) {
            body = wide ? body.replace(pair[1] + " ", pair[0]).replace(pair[1], pair[0])
                    : body.replace(pair[0], pair[1] + (pair[1].equals("(") ? "" : " "));
        }
        body = body.replaceAll(" +\\)", ")").replaceAll(" +$", "");
        StringBuilder sb = new StringBuilder();
        for (String line : body.split("\n", -1)) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            if (!line.trim().isEmpty()) {
                sb.append('[').append(target).append("] ").append(line.trim());
            }
        }
        JsonObject o = BackendServer.obj("target_text", sb.toString());
        o.add("condition", BackendServer.obj("source", source, "target", target, "source_text", text, "untranslated_text", ""));
        return o;
    }

    private static String describe(int index, Media.Segment s, boolean english) {
        double seconds = (s.endMs - s.startMs) / 1000.0;
        if (english) {
            return String.format(Locale.ROOT, "Segment %d, %s to %s, %.1f seconds, level %.0f dB, %s. ", index,
                    Media.clock(s.startMs), Media.clock(s.endMs), seconds, s.meanDb,
                    s.pitchHz > 0 ? String.format(Locale.ROOT, "pitch about %.0f Hz", s.pitchHz) : "no clear pitch");
        }
        return String.format(Locale.ROOT, "第%d段声音，%s至%s，时长%.1f秒，平均音量%.0f分贝，%s。", index,
                Media.clock(s.startMs), Media.clock(s.endMs), seconds, s.meanDb,
                s.pitchHz > 0 ? String.format(Locale.ROOT, "音高约%.0f赫兹", s.pitchHz) : "无明显音高");
    }

    /** Per-character [start, end] times in ms spread evenly over the segment. */
    private static JsonArray charTimes(String text, long start, long end) {
        int n = text.codePointCount(0, text.length());
        JsonArray arr = new JsonArray();
        for (int i = 0; i < n; i++) {
            JsonArray pair = new JsonArray();
            pair.add(start + (end - start) * i / n);
            pair.add(start + (end - start) * (i + 1) / n);
            arr.add(pair);
        }
        return arr;
    }

    /** Speech to text (51, 58, 59): one line of text per sound segment, describing it, with its timings. */
    private JsonElement transcribe(Task t, File in) throws Exception {
        short[] pcm = Media.decode(in);
        t.durationSec = (Media.durationMs(pcm) + 999) / 1000;
        List<Media.Segment> segs = Media.segments(pcm);
        if (segs.isEmpty()) {
            throw new Failure("未检测到声音");
        }
        boolean english = t.params.getOrDefault("language_hint", "").startsWith("en");
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < segs.size(); i++) {
            texts.add(describe(i + 1, segs.get(i), english));
        }
        if (t.type == 51) {
            JsonArray list = new JsonArray();
            for (int i = 0; i < segs.size(); i++) {
                Media.Segment s = segs.get(i);
                JsonObject seg = BackendServer.obj("text", texts.get(i), "start", s.startMs, "end", s.endMs);
                seg.add("timestamp", charTimes(texts.get(i), s.startMs, s.endMs));
                list.add(seg);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        }
        Media.Probe probe = Media.probe(in);
        if (t.type == 59) {
            return paraformer(t, probe, pcm, segs, texts);
        }
        return tingwu(t, pcm, segs, texts, english);
    }

    private JsonObject paraformer(Task t, Media.Probe probe, short[] pcm, List<Media.Segment> segs, List<String> texts) throws IOException {
        JsonArray sentences = new JsonArray();
        long speech = 0;
        for (int i = 0; i < segs.size(); i++) {
            Media.Segment s = segs.get(i);
            speech += s.endMs - s.startMs;
            // Each "word" here is a clause of the segment's description, split after commas and
            // full stops, with the segment's time shared out by character count. The Paraformer
            // service instead returns the recognised spoken words, each with its own timing.
            String[] clauses = texts.get(i).trim().split("(?<=[，。,.])\\s*");
            JsonArray words = new JsonArray();
            long at = s.startMs;
            int chars = texts.get(i).length();
            for (String clause : clauses) {
                long len = (s.endMs - s.startMs) * clause.length() / Math.max(1, chars);
                String punct = clause.isEmpty() ? "" : clause.substring(clause.length() - 1);
                boolean isPunct = "，。,.".contains(punct);
                words.add(BackendServer.obj("begin_time", at, "end_time", at + len,
                        "text", isPunct ? clause.substring(0, clause.length() - 1) : clause, "punctuation", isPunct ? punct : ""));
                at += len;
            }
            JsonObject sentence = BackendServer.obj("begin_time", s.startMs, "end_time", s.endMs, "text", texts.get(i).trim(), "speaker_id", 0);
            sentence.add("words", words);
            sentences.add(sentence);
        }
        JsonObject transcript = BackendServer.obj("channel_id", 0, "content_duration_in_milliseconds", speech,
                "text", String.join("", texts).trim());
        transcript.add("sentences", sentences);
        JsonArray transcripts = new JsonArray();
        transcripts.add(transcript);
        JsonObject props = BackendServer.obj("audio_format", probe.format, "original_sampling_rate", probe.sampleRate,
                "original_duration_in_milliseconds", Media.durationMs(pcm));
        JsonArray channels = new JsonArray();
        channels.add(0);
        props.add("channels", channels);
        JsonObject data = BackendServer.obj("file_url", t.params.get("url"));
        data.add("properties", props);
        data.add("transcripts", transcripts);
        File json = out(t, "transcription", "json");
        Files.write(json.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject inner = BackendServer.obj("file_url", t.params.get("url"), "message", "SUCCESS",
                "subtask_status", "SUCCEEDED", "transcription_url", url(t, json));
        JsonObject o = new JsonObject();
        o.add("data", inner);
        return o;
    }

    private JsonObject tingwu(Task t, short[] pcm, List<Media.Segment> segs, List<String> texts, boolean english) throws IOException {
        JsonArray paragraphs = new JsonArray();
        JsonArray polish = new JsonArray();
        for (int i = 0; i < segs.size(); i++) {
            Media.Segment s = segs.get(i);
            JsonArray words = new JsonArray();
            words.add(BackendServer.obj("Id", i + 1, "SentenceId", i + 1, "Start", s.startMs, "End", s.endMs, "Text", texts.get(i).trim()));
            JsonObject para = BackendServer.obj("ParagraphId", String.valueOf(i + 1), "SpeakerId", "1");
            para.add("Words", words);
            paragraphs.add(para);
            // FormalParagraphText repeats the segment description unchanged. The TingWu service's
            // text polish rewrites the recognised speech into formal text.
            JsonObject pol = BackendServer.obj("ParagraphId", String.valueOf(i + 1), "FormalParagraphText", texts.get(i).trim(),
                    "Start", s.startMs, "End", s.endMs);
            JsonArray ids = new JsonArray();
            ids.add(i + 1);
            pol.add("SentenceIds", ids);
            polish.add(pol);
        }
        JsonArray chapters = new JsonArray();
        // Chapters here are fixed groups of three segments, with headlines built from start times.
        // The TingWu service derives chapters, headlines and summaries from what is said in the
        // recording.
        for (int i = 0, id = 1; i < segs.size(); i += 3, id++) {
            Media.Segment first = segs.get(i);
            Media.Segment last = segs.get(Math.min(segs.size(), i + 3) - 1);
            String headline = english ? "Part " + id + " (" + Media.clock(first.startMs) + ")" : "第" + id + "部分（" + Media.clock(first.startMs) + "）";
            String summary = english
                    ? String.format(Locale.ROOT, "Segments %d to %d, from %s to %s.", i + 1, Math.min(segs.size(), i + 3), Media.clock(first.startMs), Media.clock(last.endMs))
                    : String.format(Locale.ROOT, "第%d至%d段声音，%s至%s。", i + 1, Math.min(segs.size(), i + 3), Media.clock(first.startMs), Media.clock(last.endMs));
            chapters.add(BackendServer.obj("Id", id, "Start", first.startMs, "End", last.endMs, "Headline", headline, "Summary", summary));
        }
        long total = Media.durationMs(pcm);
        long speech = 0;
        Media.Segment longest = segs.get(0);
        for (Media.Segment s : segs) {
            speech += s.endMs - s.startMs;
            if (s.endMs - s.startMs > longest.endMs - longest.startMs) {
                longest = s;
            }
        }
        // The three questions are fixed, and their answers come only from segment timings and
        // counts. The TingWu service draws its questions and answers from the content of the
        // speech.
        JsonArray qa = new JsonArray();
        qa.add(BackendServer.obj("Question", english ? "How long is the recording?" : "录音有多长？",
                "Answer", english ? String.format(Locale.ROOT, "%.1f seconds, %.1f of them with sound.", total / 1000.0, speech / 1000.0)
                        : String.format(Locale.ROOT, "共%.1f秒，其中有声音的部分%.1f秒。", total / 1000.0, speech / 1000.0)));
        qa.add(BackendServer.obj("Question", english ? "How many parts does it have?" : "录音分为几段？",
                "Answer", english ? segs.size() + " segments separated by silence." : "被静音分隔为" + segs.size() + "段。"));
        qa.add(BackendServer.obj("Question", english ? "Which part is the longest?" : "最长的一段在哪里？",
                "Answer", Media.clock(longest.startMs) + " - " + Media.clock(longest.endMs)));
        String taskId = t.id;
        JsonObject transcription = BackendServer.obj("TaskId", taskId);
        JsonObject tr = new JsonObject();
        tr.add("AudioInfo", BackendServer.obj("Duration", total));
        tr.add("Paragraphs", paragraphs);
        transcription.add("Transcription", tr);
        JsonObject chapterData = BackendServer.obj("TaskId", taskId);
        chapterData.add("AutoChapters", chapters);
        JsonObject summary = BackendServer.obj("TaskId", taskId);
        JsonObject sum = new JsonObject();
        sum.add("QuestionsAnsweringSummary", qa);
        summary.add("Summarization", sum);
        JsonObject polishData = BackendServer.obj("TaskId", taskId);
        polishData.add("TextPolish", polish);
        JsonObject data = BackendServer.obj(
                "AutoChapters", url(t, save(t, "chapters", chapterData)),
                "Transcription", url(t, save(t, "transcription", transcription)),
                "Summarization", url(t, save(t, "summary", summary)),
                "TextPolish", url(t, save(t, "polish", polishData)));
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    private File save(Task t, String kind, JsonObject content) throws IOException {
        File f = out(t, kind, "json");
        Files.write(f.toPath(), content.toString().getBytes(StandardCharsets.UTF_8));
        return f;
    }
}
