/*
 * Drives AI dubbing, voice cloning, speech editing and edit history through the UI under
 * Robolectric, with a BackendRule server behind the app. Real media made by the external tools
 * espeak-ng and ffmpeg serves as input, and ffprobe and ffmpeg volumedetect measure the output.
 * The run helper fails the test when any of these tools exits non-zero. AIVoiceManager's singleton
 * is cleared by reflection before each home() and after each test, so a voice list built against
 * one test's server never reaches another test. The assertions rely on the file list being newest
 * first (get(0)) and on the voice list holding the grid's add item at index 0.
 */
package com.cyneria.aivoice.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.EditActivity;
import com.cyneria.aivoice.api.PostCallback;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.SpeechEditItem;
import com.cyneria.aivoice.bean.voice.AIVoice;
import com.cyneria.aivoice.manager.AITaskManager;
import com.cyneria.aivoice.manager.AIVoiceManager;
import com.cyneria.aivoice.manager.CloudManager;
import com.cyneria.aivoice.manager.EditHistoryManager;
import com.cyneria.aivoice.manager.MyFileManager;
import com.cyneria.aivoice.manager.UserManager;
import com.cyneria.aivoice.run.AppDriver;
import com.cyneria.aivoice.run.PhoneMedia;
import com.cyneria.aivoice.run.BackendRule;
import com.cyneria.aivoice.view.seekbar.PlayProgressBar;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import voice.storage.VoiceDatabaseHelper;

/**
 * Area 5 jobs from the launcher: AI dubbing with built-in and cloned voices, cloned voices (name,
 * thumbnail, rename, delete, quota), speech editing of an audio and a video, speech-edit history.
 * A phone-sized screen: the result page's tool grid needs the height.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class DubbingJobsTest {
    /**
     * The two sentences give the speech-edit page its two items, as the speech-edit test asserts.
     */
    private static final String SPEECH = "你好，今天天气很好。我们去公园散步吧。";

    @Rule
    public final BackendRule backend = new BackendRule();

    private static String run(String... command) throws Exception {
        // Errors are merged into standard output, so a single read drains everything the tool
        // prints.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // All output is read before waitFor, so a tool that writes a lot cannot block on a full
        // pipe.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A non-zero exit fails the test with the tool's own output as the message.
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    private static File make(String name, String... command) throws Exception {
        // Each file gets a new temp directory, so repeated names such as clip.mp4 never collide.
        File file = new File(Files.createTempDirectory("media").toFile(), name);
        String[] cmd = java.util.Arrays.copyOf(command, command.length + 1);
        // The output path is appended as the last argument. For example, make("speech.wav",
        // "espeak-ng", …, "-w") runs espeak-ng … -w /tmp/media…/speech.wav.
        cmd[command.length] = file.getAbsolutePath();
        run(cmd);
        return file;
    }

    private static File speech() throws Exception {
        return make("speech.wav", "espeak-ng", "-v", "cmn", SPEECH, "-w");
    }

    private static double seconds(String path) throws Exception {
        // With format=duration and csv=p=0, ffprobe prints only the number, such as "4.120000",
        // which is then trimmed and parsed.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path).trim());
    }

    /** Mean volume (dB) of from..to seconds of a file's audio. */
    private static double volume(String path, double from, double to) throws Exception {
        // volumedetect writes "mean_volume: -23.4 dB" to the log, which run merges into its
        // output; -vn skips video, and -f null - discards the decoded audio.
        Matcher m = Pattern.compile("mean_volume: (-?[0-9.]+|-inf) dB").matcher(run("ffmpeg", "-v", "info", "-ss", String.valueOf(from),
                "-to", String.valueOf(to), "-i", path, "-vn", "-af", "volumedetect", "-f", "null", "-"));
        assertTrue(m.find());
        // Silence reports -inf, which maps to -200 so callers can compare with thresholds such as
        // < -70.
        return m.group(1).equals("-inf") ? -200 : Double.parseDouble(m.group(1));
    }

    private static void login(String token) throws Exception {
        com.cyneria.aivoice.manager.BackendTest.login(token);
    }

    /** The voice list is loaded again from the server and the phone's table, as on a new start of the app. */
    private static void forgetVoices() throws Exception {
        Field voices = AIVoiceManager.class.getDeclaredField("aiVoiceManager");
        voices.setAccessible(true);
        // A null target is used because the field is static; this works only while the field keeps
        // the name aiVoiceManager.
        voices.set(null, null);
    }

    /** The app's voice list (with the grid's add item in front) does not outlive the test's server. */
    @After
    public void forgetVoicesAfter() throws Exception {
        forgetVoices();
    }

    /** Logs in and starts the app at its home page (without the voices an earlier test's server listed). */
    private static AppDriver home(String token) throws Exception {
        // Voices are forgotten and phone media cleared before login and start, so the home page
        // reflects only this test's server and the files the test puts.
        forgetVoices();
        PhoneMedia.clear();
        login(token);
        return AppDriver.startHome(System.out);
    }

    private static boolean on(AppDriver app, String activity) {
        return app.activity().getClass().getSimpleName().equals(activity);
    }

    /** Drags the thumb of a seek bar to a fraction of its width. */
    private static void drag(AppDriver app, String id, float fraction) throws Exception {
        PlayProgressBar bar = (PlayProgressBar) app.find(id);
        // The touch goes down at the thumb's current x, then moves and lifts at the target. On a
        // 300 px bar, fraction 1 lands at x = 300.
        float[] xs = {bar.thumbX, fraction * bar.getWidth(), fraction * bar.getWidth()};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            long now = SystemClock.uptimeMillis();
            // Events are sent at half the bar's height, inside its bounds.
            MotionEvent event = MotionEvent.obtain(now, now, actions[i], xs[i], bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(event);
            event.recycle();
        }
        // The settle lets the bar's listener update tv_speed before the caller reads it.
        app.settle(100);
    }

    private static MyFile file(String prefix) {
        for (MyFile f : MyFileManager.getInstance().getMyFileList()) {
            // A video entry is matched by its video path, and any other entry by its audio path.
            String path = f.videoPath != null ? f.videoPath : f.audioPath;
            // The existence check skips list entries whose file is no longer on disk.
            if (new File(path).getName().startsWith(prefix) && new File(path).exists()) {
                return f;
            }
        }
        throw new AssertionError("no file " + prefix);
    }

    /** Dubs the text box's text with a voice; the new file opens in the file list. */
    private static MyFile dub(AppDriver app, String voice) throws Exception {
        // Counting before the synth lets the test assert that exactly one new file appeared, at
        // index 0 since the list is newest first.
        int before = MyFileManager.getInstance().getMyFileList().size();
        app.click(voice);
        app.click("btn_synth");
        app.until(() -> on(app, "MainActivity"));
        // After synthesis the app lands on MainActivity with the files page shown.
        assertTrue(app.find("second_page").isShown());
        assertEquals(before + 1, MyFileManager.getInstance().getMyFileList().size());
        MyFile made = MyFileManager.getInstance().getMyFileList().get(0);
        assertTrue(new File(made.audioPath).getName().startsWith("AI配音_"));
        return made;
    }

    @Test
    public void dubbingWithBuiltInVoiceAtTwoSpeedsRefusesEmptyText() throws Exception {
        AppDriver app = home("sy-dub");
        app.click("AI配音");
        // The box is cleared so the synth tap meets empty text and is refused.
        app.click("btn_clear");
        app.click("知性女声");
        app.click("btn_synth");
        assertEquals("请先输入文字", ShadowToast.getTextOfLatestToast());
        assertTrue(on(app, "TextToAudioActivity"));

        app.type("et_input", "你好，欢迎收听。今天天气很好，我们出去走走吧。");
        drag(app, "bar_speed", 1f);
        assertEquals("1.4", app.text("tv_speed"));
        MyFile fast = dub(app, "知性女声");
        app.click("tv_name");
        assertTrue(on(app, "AudioResultActivity"));
        assertEquals(new File(fast.audioPath).getName(), app.text("tv_title"));
        app.back();
        app.click("first_tab");
        app.click("AI配音");
        // The text typed earlier survives leaving and reopening the dubbing page.
        assertEquals("the text is kept", "你好，欢迎收听。今天天气很好，我们出去走走吧。",
                app.text("et_input"));
        app.click("知性女声");
        drag(app, "bar_speed", 0f);
        assertEquals("0.6", app.text("tv_speed"));
        MyFile slow = dub(app, "知性女声");
        double fastSeconds = seconds(fast.audioPath);
        assertTrue(fastSeconds > 1);
        // The bar's ends give speeds 1.4 and 0.6, a ratio of about 2.33, so requiring the slow
        // file to be more than 1.5 times longer leaves a margin.
        assertTrue("slow speech is longer: " + fastSeconds + " / " + seconds(slow.audioPath), seconds(slow.audioPath) > 1.5 * fastSeconds);
    }

    /** Waits for the clone started by the last sample; it must finish. */
    private static void cloned(AppDriver app, int voices) throws Exception {
        // Waits until the 生成中... label is gone and the custom voice count reaches the expected
        // total. The completion toast and the absence of 定制失败 then show that it succeeded.
        app.until(() -> !app.screen().contains("生成中...") && AIVoiceManager.getInstance().getCustomVoiceSize() == voices);
        assertEquals("音色定制完成", ShadowToast.getTextOfLatestToast());
        assertFalse(app.screen().contains("定制失败"));
    }

    private static Cursor rows() {
        // Reads the app's own SQLite table customVoice directly, to check what is kept on the
        // phone rather than on the server.
        return new VoiceDatabaseHelper(App.context).getReadableDatabase().rawQuery("select name, thumb from customVoice", null);
    }

    @Test
    public void clonedVoiceIsNamedKeptUsedRenamedAndDeleted() throws Exception {
        File sample = speech();
        AppDriver app = home("sy-clone");
        PhoneMedia.put(sample);
        app.click("AI配音");
        app.click("声音定制");
        app.click("btn_known");
        app.until(() -> AccountJobsTest.shows(app, "btn_import"));
        app.click("btn_import");
        assertTrue(app.screen().contains("生成中..."));
        cloned(app, 1);

        app.click("tv_manage");
        app.click("iv_mask");
        app.type("et_name", "我的声音");
        app.click("btn_pick_profit");
        app.pick(make("face.png", "ffmpeg", "-y", "-f", "lavfi", "-i", "color=c=red:s=320x200", "-frames:v", "1"));
        // The picked image, a 320x200 red PNG, is stored on the voice as a .jpg path. Index 1 is
        // the first voice after the add item.
        app.until(() -> AIVoiceManager.getInstance().getAIVoiceList().get(1).thumb.endsWith(".jpg"));
        app.click("btn_ok");
        app.click("tv_manage");
        app.find("我的声音");
        Cursor row = rows();
        assertTrue(row.moveToFirst());
        assertEquals("我的声音", row.getString(0));
        // The thumb column points to a non-empty file on the phone.
        assertTrue(new File(row.getString(1)).length() > 0);

        // A new start lists the voice from the server with the name and thumbnail kept on the phone.
        app.back();
        // The list is cleared while the app is running, so reopening AI配音 rebuilds it from the
        // server and the table.
        forgetVoices();
        app.click("AI配音");
        app.find("我的声音");
        app.type("et_input", "这是我自己的声音。");
        dub(app, "我的声音");

        app.click("first_tab");
        app.click("AI配音");
        app.click("tv_manage");
        app.click("iv_mask");
        app.type("et_name", "");
        app.click("btn_ok");
        // An empty name is refused with a toast, and the dialog stays open for the next name.
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        app.type("et_name", "新名字");
        app.click("btn_ok");
        app.find("新名字");
        row = rows();
        assertTrue(row.moveToFirst());
        assertEquals("新名字", row.getString(0));
        app.click("btn_delete");
        app.settle(1000);
        assertFalse(app.screen().contains("新名字"));
        // The delete removes the voice from the screen, the phone's table and the manager's list.
        assertEquals(0, rows().getCount());
        assertEquals(0, AIVoiceManager.getInstance().getCustomVoiceSize());
    }

    @Test
    public void voicesAreClonedFromAVideoACloudFileAndALink() throws Exception {
        File sample = speech();
        // A 7 s test-pattern video with the speech as its audio, cut to the shorter stream by
        // -shortest.
        File video = make("clip.mp4", "ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=d=7:s=160x120", "-i", sample.getAbsolutePath(), "-shortest");
        File mp3 = make("voice.mp3", "ffmpeg", "-y", "-i", sample.getAbsolutePath());
        // Port 0 lets the system pick a free port, which is read back from getAddress() when the
        // link is typed.
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/", ex -> {
            // Only /share returns the HTML page; every other path, including /voice.mp3, returns
            // the mp3 bytes.
            boolean page = ex.getRequestURI().getPath().equals("/share");
            byte[] body = page ? "<html><title>分享</title><a href=\"/voice.mp3\">听</a></html>".getBytes(StandardCharsets.UTF_8)
                    : Files.readAllBytes(mp3.toPath());
            ex.getResponseHeaders().add("Content-Type", page ? "text/html; charset=utf-8" : "audio/mpeg");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        web.start();
        AppDriver app = home("sy-sources");
        backend.server.setVip(UserManager.getInstance().getLoginInfo().token, true);
        PhoneMedia.put(video);
        // A recording this user put in the cloud from another phone.
        File mine = new File(App.rootDir, "my_files/import/cloud.wav");
        mine.getParentFile().mkdirs();
        Files.copy(sample.toPath(), mine.toPath());
        MyFile upload = new MyFile();
        upload.audioPath = mine.getAbsolutePath();
        upload.displayName = "云端语音";
        // The size is in megabytes: bytes divided by 1048576.
        upload.size = mine.length() / 1048576.0;
        upload.durationMs = 6000;
        CountDownLatch up = new CountDownLatch(1);
        // The latch counts down on either an upload result or a no-space callback, so the await
        // only proves that the manager answered within 20 s.
        CloudManager.getInstance().addCloudFile(upload, new CloudManager.CloudCallback() {
            public void onNoRemain() {
                up.countDown();
            }

            public void onUpload(boolean ok) {
                up.countDown();
            }

            public void onDelete(boolean ok) {
            }
        });
        assertTrue(up.await(20, TimeUnit.SECONDS));
        // Removing the local copy lets the length check after the cloud clone prove the file was
        // fetched again.
        mine.delete();

        app.click("AI配音");
        app.click("声音定制");
        app.click("btn_known");
        app.click("视频");
        app.click("tv_duratio");
        // After the video is picked, a tap on its duration label starts the clone.
        cloned(app, 1);

        app.click("声音定制");
        app.click("btn_known");
        app.click("云文件");
        app.until(() -> app.screen().contains("云端语音"));
        app.click("btn_import");
        cloned(app, 2);
        assertTrue("the cloud file was fetched", mine.length() > 0);

        app.click("声音定制");
        app.click("btn_known");
        app.click("链接提取");
        app.type("et_link", "http://127.0.0.1:" + web.getAddress().getPort() + "/share");
        app.click("btn_extract");
        app.until(() -> app.screen().contains("链接提取_"));
        // The extracted file's import button is the second btn_import match on the screen.
        app.click("btn_import#2");
        cloned(app, 3);
        web.stop(0);
        // subList(1, 4) skips the add item at index 0 and covers the three clones, each of which
        // must report status 2 and carry a condition url.
        for (AIVoice voice : AIVoiceManager.getInstance().getAIVoiceList().subList(1, 4)) {
            assertEquals(2, voice.status);
            assertNotNull(voice.condition.url);
        }
    }

    @Test
    public void usedUpFreeUsesOpenTheVipPage() throws Exception {
        File sample = speech();
        AppDriver app = home("sy-quota");
        PhoneMedia.put(sample);
        AIVoice voice = new AIVoice();
        voice.voiceId = 1001;
        CountDownLatch spent = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            // Three TTS posts with this voice spend the user's free uses before the UI is touched;
            // the latch waits for all three successes.
            AITaskManager.getInstance().postTencentTTS("你好", voice, null, 0, new PostCallback() {
                public void onSuccess(Response response) {
                    spent.countDown();
                }

                public void onFailed(String message) {
                }
            });
        }
        assertTrue(spent.await(20, TimeUnit.SECONDS));

        app.click("AI配音");
        app.click("声音定制");
        assertTrue(on(app, "VipActivity"));
        // Each paid feature opens VipActivity with a payEvent extra naming the feature the tap
        // came from.
        assertEquals("VIP页面_音色定制", app.activity().getIntent().getStringExtra("payEvent"));
        app.back();
        app.type("et_input", "你好。");
        app.click("知性女声");
        app.click("btn_synth");
        assertEquals("VIP页面_AI配音", app.activity().getIntent().getStringExtra("payEvent"));
        app.back();
        app.back();
        importAndOpen(app);
        app.click("语音修改");
        assertEquals("VIP页面_语音修改", app.activity().getIntent().getStringExtra("payEvent"));
    }

    /** Imports the phone's first audio into my files and opens its result page. */
    private static void importAndOpen(AppDriver app) throws Exception {
        app.click("second_tab");
        app.click("btn_import_audio");
        app.until(() -> AccountJobsTest.shows(app, "btn_import"));
        app.click("btn_import");
        app.until(() -> on(app, "MainActivity"));
        app.click("tv_name");
        assertTrue(on(app, "AudioResultActivity"));
    }

    /** Rewrites a sentence of the open edit and waits for its new speech. */
    private static SpeechEditItem edit(AppDriver app, int sentence, String text) throws Exception {
        // Sentences are numbered from 1 on screen, while their items are indexed from 0, hence
        // sentence - 1.
        app.click("btn_edit#" + sentence);
        app.type("et_content", text);
        app.click("btn_start_edit");
        SpeechEditItem item = ((EditActivity) app.activity()).editData.speechEditItemList.get(sentence - 1);
        // Status 2 marks the sentence's new speech as ready; the screen then shows the new text
        // and 已编辑.
        app.until(() -> item.status == 2);
        assertEquals(text, app.text("tv_content#" + sentence));
        assertTrue(app.screen().contains("已编辑"));
        return item;
    }

    @Test
    public void speechEditOfAnAudioFromItsResultPage() throws Exception {
        File sample = speech();
        AppDriver app = home("sy-edit");
        PhoneMedia.put(sample);
        importAndOpen(app);
        app.click("语音修改");
        app.until(() -> on(app, "EditActivity"));
        assertEquals(2, ((EditActivity) app.activity()).editData.speechEditItemList.size());
        assertTrue(app.find("tv_content#2").isShown());

        app.click("btn_edit");
        // A text of only a space is refused like an empty one.
        app.type("et_content", " ");
        app.click("btn_start_edit");
        assertEquals("请输入修改后的文字", ShadowToast.getTextOfLatestToast());
        // Back closes the edit box without changing the sentence.
        app.back();
        SpeechEditItem item = edit(app, 1, "我们明天再见");
        app.click("btn_play");
        assertTrue("the edited sentence plays", app.find("btn_play").isSelected());
        app.audio.AudioPlayer player = ((EditActivity) app.activity()).audioPlayer;
        assertTrue(player.isPlaying());
        // The player's current clip is the edited sentence's new file.
        assertEquals(item.editPath, player.controller.currentClip().path);

        app.click("btn_export");
        app.until(() -> on(app, "AudioResultActivity"));
        MyFile out = file("语音修改");
        // The expected length is the original, minus the replaced span, plus the new clip. For
        // example, 4.0 s − (2.8 − 1.2) s + 1.1 s = 3.5 s, with a 0.3 s tolerance.
        double expected = seconds(sample.getAbsolutePath()) - (item.endTime - item.startTime) / 1000.0 + seconds(item.editPath);
        assertEquals("the edited sentence replaces the old one", expected, seconds(out.audioPath), 0.3);
    }

    @Test
    public void speechEditOfAVideoFromTheHistoryAndHistoryManagement() throws Exception {
        File sample = speech();
        File video = make("clip.mp4", "ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=d=7:s=160x120", "-i", sample.getAbsolutePath(), "-shortest");
        AppDriver app = home("sy-edit-video");
        PhoneMedia.put(sample);
        PhoneMedia.put(video);
        importAndOpen(app);
        app.click("语音修改");
        app.until(() -> on(app, "EditActivity"));
        // Leaving the editor lands on the history page, which already lists the imported
        // speech.wav.
        app.back();
        assertTrue(on(app, "SpeechEditHistoryActivity"));
        app.find("speech.wav");

        app.click("btn_start");
        app.click("视频");
        app.click("tv_duratio");
        app.until(() -> on(app, "EditActivity"));
        // An edit started from the history with a picked video carries that video's path.
        assertEquals(video.getAbsolutePath(), ((EditActivity) app.activity()).editData.videoPath);
        SpeechEditItem item = edit(app, 2, "好");
        app.click("btn_export");
        app.click("btn_export_as_video_spd");
        // Export with speed fitting is refused because the one-character sentence is far shorter
        // than the old one; export with 裁剪对齐 then succeeds.
        app.until(() -> ShadowToast.showedToast("修改后音频与原音频时长相差过大，无法导出为视频"));
        app.click("btn_export");
        app.click("裁剪对齐");
        app.click("btn_export_as_video_cut");
        app.until(() -> on(app, "VideoResultActivity"));
        String out = file("语音修改-视频").videoPath;
        // The exported file still has a video stream.
        assertTrue(run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", out).contains("video"));
        // The short new sentence is padded with silence where the old one spoke.
        double from = item.startTime / 1000.0 + seconds(item.editPath) + 0.3;
        double to = item.endTime / 1000.0 - 0.2;
        assertTrue(volume(sample.getAbsolutePath(), from, to) > -50);
        assertTrue(volume(out, from, to) < -70);

        app.back();
        app.back();
        assertTrue(on(app, "SpeechEditHistoryActivity"));
        // The video's edit is listed in the history under clip.m4a and reopens with the edited
        // sentence.
        app.click("clip.m4a");
        assertTrue(on(app, "EditActivity"));
        assertEquals("好", app.text("tv_content#2"));
        app.back();
        app.click("btn_manage");
        assertEquals("完成", app.text("tv_manage"));
        app.click("btn_select_all");
        assertTrue(app.find("iv_select#2").isSelected());
        app.click("btn_delete");
        app.settle(500);
        assertTrue(app.find("tv_empty").isShown());
        // Select all and delete empty both the page, which shows tv_empty, and the history
        // manager.
        assertTrue(EditHistoryManager.getInstance().getEditTaskList().isEmpty());
    }
}
