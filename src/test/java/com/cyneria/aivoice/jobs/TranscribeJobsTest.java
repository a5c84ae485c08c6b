/*
 * Drives the running app through its speech to text, denoise, vocal separation, task history, time
 * limit and refusal flows, tapping views by id or label and reading what the screen shows. Each
 * test makes its media with espeak-ng and ffmpeg, puts it in the fake phone library, and starts
 * the home screen through home(). home() clears that library, runs freshStart to point the app's
 * static paths and Context at this test's folders and reload its records, and logs in with the
 * test's own token. Tests then wait on screen text or history rows before asserting, since tasks
 * finish asynchronously against the backend rule.
 */
package com.cyneria.aivoice.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.core.content.FileProvider;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.bean.task.child.AudioTextSeg;
import com.cyneria.aivoice.manager.AITaskManager;
import com.cyneria.aivoice.manager.CloudManager;
import com.cyneria.aivoice.manager.EditHistoryManager;
import com.cyneria.aivoice.manager.LinkExtractManager;
import com.cyneria.aivoice.manager.MyFileManager;
import com.cyneria.aivoice.manager.SavePathManager;
import com.cyneria.aivoice.manager.UserManager;
import com.cyneria.aivoice.run.AppDriver;
import com.cyneria.aivoice.run.PhoneMedia;
import com.cyneria.aivoice.run.BackendRule;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import app.download2.DpUtils;
import app.download2.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import sun.misc.Unsafe;

/**
 * Area 3 from the launcher: speech to text, transcript work, denoise, separation, task history and
 * its time gate, the older segment transcript, and the refusals. The screen is a phone's (the
 * default 320x470 dp leaves the audio result page's function grid no room).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class TranscribeJobsTest {
    /**
     * Backend reached by the app during each test; each test logs in with a different token.
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    private static String run(String... command) throws Exception {
        // Output and errors are merged into one stream, so the whole stream can be read before
        // waitFor without the process blocking on a full error pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        // The tool's output is the assertion message, so a failing espeak-ng or ffmpeg run shows
        // why it failed.
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    /** Makes a file with a command whose last argument is the output path. */
    private static File make(String name, String... command) throws Exception {
        // Each file gets its own temp folder, so two files with the same name in one test cannot
        // collide.
        File file = new File(Files.createTempDirectory("media").toFile(), name);
        List<String> cmd = new ArrayList<>(List.of(command));
        cmd.add(file.getAbsolutePath());
        run(cmd.toArray(new String[0]));
        return file;
    }

    private static File speech(String name) throws Exception {
        // Speaks a short two-sentence Chinese text into a WAV; the pause between sentences gives
        // the transcripts in these tests their two segments.
        return make(name, "espeak-ng", "-v", "cmn", "你好，今天天气很好。我们去公园散步吧。", "-w");
    }

    /** Logs in with a one-key token through UserManager and keeps the login, as the login page does. */
    private static void login(String token) throws Exception {
        com.cyneria.aivoice.manager.BackendTest.login(token);
        UserManager.getInstance().saveLoginInfo();
    }

    /**
     * Robolectric gives each test new folders but keeps the app's static paths (and Context) and
     * FileProvider's roots of the test that first loaded them: point them at this test's folders and
     * load this test's records, as on a fresh start of the app.
     */
    private static void freshStart() throws Exception {
        // Robolectric's temp base for this test; paths left over from an earlier test still carry
        // that test's robolectric-… folder.
        String base = RuntimeEnvironment.getTempDirectory().getBasePath().toString();
        assertTrue(App.rootDir.startsWith(base));
        // Unsafe writes the value straight into the static field's memory, which also works on
        // static final fields that Field.set would refuse.
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        for (Class<?> c : List.of(SavePathManager.class, AITaskManager.class, EditHistoryManager.class, LinkExtractManager.class,
                UserManager.class, MyFileManager.class, DpUtils.class)) {
            for (Field f : c.getDeclaredFields()) {
                // Only static String and Context fields are rewritten; every other field keeps its
                // value.
                if (!Modifier.isStatic(f.getModifiers()) || !(f.getType() == String.class || f.getType() == Context.class)) {
                    continue;
                }
                f.setAccessible(true);
                Object value = f.get(null);
                // A path such as /tmp/robolectric-A1/files/x becomes /tmp/robolectric-B2/files/x
                // when base is /tmp/robolectric-B2. A String without such a segment stays as it
                // is, and a null field stays null. quoteReplacement keeps any $ or \ in base from
                // being read as a group reference.
                Object now = value instanceof Context ? App.context
                        : value instanceof String ? ((String) value).replaceFirst("^.*?/robolectric-[^/]+", Matcher.quoteReplacement(base)) : value;
                unsafe.putObject(unsafe.staticFieldBase(f), unsafe.staticFieldOffset(f), now);
            }
        }
        // FileProvider keeps its roots per authority in this static cache; clearing it makes the
        // next lookup build them from the repointed folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The records are loaded only after the paths are repointed, so they come from this test's
        // folders and not from an earlier test's.
        MyFileManager.getInstance().loadFiles();
        AITaskManager.getInstance().loadAudioTextHistory();
        AITaskManager.getInstance().loadDenoiseHistory();
        AITaskManager.getInstance().loadSeparateHistory();
        EditHistoryManager.getInstance().loadEditHistory();
        LinkExtractManager.getInstance().loadFiles();
    }

    private static AppDriver home(String token) throws Exception {
        // Clears the media the previous test put in the fake phone library before any of this
        // test's files are added.
        PhoneMedia.clear();
        freshStart();
        login(token);
        return AppDriver.startHome(System.out);
    }

    /** Runs the app until the screen shows the text, within a generous time. */
    private static void waitFor(AppDriver d, String shown) throws Exception {
        d.until(() -> d.screen().contains(shown));
    }

    /** Picks the picker's first audio once its list has loaded. */
    private static void choose(AppDriver d) throws Exception {
        // Waits until the picker's list shows a choose button; clicking before it loads would find
        // nothing.
        d.until(() -> AccountJobsTest.shows(d, "选择"));
        d.click("选择");
    }

    /** Runs the app until the history holds rows tasks and the newest one shows status. */
    private static void finished(AppDriver d, int rows, String status) throws Exception {
        // Splitting on "tv_status " with limit -1 gives one more piece than there are rows, so
        // three rows give four pieces. The count may reach rows while the newest task is still
        // running, so its status is checked as well.
        d.until(() -> d.screen().split("tv_status ", -1).length - 1 >= rows && d.text("tv_status#1").equals(status));
    }

    private static void backTo(AppDriver d, String activity) throws Exception {
        // Presses back at most six times, stopping as soon as the wanted activity is on top; the
        // assertion then reports the activity reached if it never came.
        for (int i = 0; i < 6 && !d.activity().getClass().getSimpleName().equals(activity); i++) {
            d.back();
        }
        assertEquals(activity, d.activity().getClass().getSimpleName());
    }

    /** Uploads a file of the app's folder to the cloud, as its result page does, and removes the local copy. */
    private static void inCloud(File source, String title) throws Exception {
        // The file is copied into the app's root folder first, because the upload takes it from
        // there.
        File local = new File(App.rootDir, source.getName());
        Files.copy(source.toPath(), local.toPath());
        MyFile file = new MyFile();
        file.audioPath = local.getAbsolutePath();
        file.displayName = title;
        // Size in MiB, so 524288 bytes give 0.5.
        file.size = local.length() / 1048576.0;
        file.durationMs = AppDriver.lengthMs(local.getPath());
        CountDownLatch done = new CountDownLatch(1);
        // One-element array so the anonymous callback can set the result. When onNoRemain fires,
        // the latch is released while this stays false, and the assertion below fails.
        boolean[] ok = {false};
        CloudManager.getInstance().addCloudFile(file, new CloudManager.CloudCallback() {
            @Override
            public void onNoRemain() {
                done.countDown();
            }

            @Override
            public void onUpload(boolean uploaded) {
                ok[0] = uploaded;
                done.countDown();
            }

            @Override
            public void onDelete(boolean success) {
            }
        });
        // Fails both on a 30 second timeout and on a refused upload.
        assertTrue(done.await(30, TimeUnit.SECONDS) && ok[0]);
        // With the local copy gone, only the cloud copy is left for the cloud file picker to
        // import.
        assertTrue(local.delete());
    }

    /** The text of the TXT file the export dialog wrote for this name. */
    private static String exported(String fileName) throws Exception {
        // The export dialog writes NAME.txt into the app's temp file folder.
        return new String(Files.readAllBytes(new File(SavePathManager.TMP_FILE_DIR, fileName + ".txt").toPath()), StandardCharsets.UTF_8);
    }

    /** Opens a finished speech to text task of the history (row n, newest first) and returns the first sentence. */
    private static String openTranscript(AppDriver d, int n) throws Exception {
        d.click("tv_name#" + n);
        waitFor(d, "tv_timestamp");
        assertEquals("AliAudioTextActivity", d.activity().getClass().getSimpleName());
        // The first sentence must start at 00:00, which shows a finished transcript has opened and
        // not an empty page.
        assertEquals("00:00", d.text("tv_timestamp#1"));
        return d.text("et_content#1");
    }

    @Test
    public void speechToTextOfAudioVideoAndCloudFile() throws Exception {
        File audio = speech("hello.wav");
        // A five second 160x120 test pattern with the speech as its sound; -shortest ends the clip
        // with the shorter stream.
        File video = make("clip.mp4", "ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=d=5:s=160x120", "-i", audio.getAbsolutePath(),
                "-shortest", "-pix_fmt", "yuv420p");
        AppDriver d = home("sy-a2t");
        PhoneMedia.put(audio);
        PhoneMedia.put(video);
        inCloud(audio, "云端语音");

        d.click("btn_audio_to_text");
        assertEquals("语音转文字", d.text("tv_title"));
        d.click("btn_start");
        choose(d);
        // English is chosen here, so the transcript comes back in the English sentence form that
        // the regex below checks.
        d.click("英文");
        finished(d, 1, "成功");
        // The first segment starts at 00:00.0 and ends before ten seconds, for example "Segment 1,
        // 00:00.0 to 00:03.5, 3.5 seconds, …".
        assertTrue(openTranscript(d, 1).matches("Segment 1, 00:00\\.0 to 00:0\\d\\.\\d, .* seconds, .*"));
        assertEquals("hello.wav", d.text("tv_file_name"));
        assertTrue(d.text("tv_timestamp#2").startsWith("00:0"));
        d.back();

        d.click("btn_start");
        d.click("视频");
        d.click("card_video");
        d.click("中文（含方言）");
        finished(d, 2, "成功");
        assertTrue(openTranscript(d, 1).startsWith("第1段声音，00:00.0至"));
        // The video's name shows with an m4a extension, so the history lists the audio taken from
        // the video rather than the video itself.
        assertEquals("clip.m4a", d.text("tv_file_name"));
        d.back();

        d.click("btn_start");
        d.click("云文件");
        // Gives the cloud file list time to load before its import button is tapped.
        d.settle(1000);
        d.click("导入音频");
        d.click("中文（含方言）");
        finished(d, 3, "成功");
        assertTrue(openTranscript(d, 1).startsWith("第1段声音，00:00.0至"));
        d.back();
        // The history tab lists the three tasks, newest first.
        assertEquals("wav", d.text("tv_info#1").replaceAll(".* ", ""));
        assertEquals("m4a", d.text("tv_info#2").replaceAll(".* ", ""));
        assertEquals("wav", d.text("tv_info#3").replaceAll(".* ", ""));
    }

    /** Speech to text of a local audio through the home card; the history holds one finished task. */
    private static AppDriver transcribed(String token) throws Exception {
        File audio = speech("talk.wav");
        AppDriver d = home(token);
        PhoneMedia.put(audio);
        d.click("btn_audio_to_text");
        d.click("btn_start");
        choose(d);
        d.click("中文（含方言）");
        finished(d, 1, "成功");
        return d;
    }

    @Test
    public void transcriptSearchReplaceEditSaveExport() throws Exception {
        AppDriver d = transcribed("sy-work");
        openTranscript(d, 1);
        d.click("原文");
        d.click("btn_open_replace");
        d.type("et_search", "00:0");
        // Each of the two sentences has two matching times, start and end, which gives four
        // matches in all.
        assertEquals("1/4", d.text("tv_search_num"));
        d.type("et_replace", "T");
        d.click("btn_replace_all");
        // Both matches of each sentence are replaced in place: 00:00.0至00:03.5 becomes T0.0至T3.5.
        assertEquals("0/0", d.text("tv_search_num"));
        String first = d.text("et_content#1");
        assertTrue(first, first.matches("第1段声音，T0\\.0至T\\d\\.\\d，时长.*"));
        assertTrue(d.text("et_content#2").matches("第2段声音，T\\d\\.\\d至T\\d\\.\\d，时长.*"));
        d.click("btn_close_replace");
        d.click("btn_close_search");

        d.click("btn_edit");
        d.type("et_content#2", "改过的第二句。");
        d.click("btn_edit_done");
        // Lets the saved edit settle before exporting, so the file holds the edited sentence.
        d.settle(500);
        d.click("btn_export");
        d.click("btn_txt");
        // The export is every sentence followed by a newline: the first with its replacements and
        // the second as typed.
        assertEquals(first + "\n改过的第二句。\n", exported("talk.wav"));

        // Saved: the task's transcript opens again with both changes.
        backTo(d, "MediaActivity");
        assertEquals(first, openTranscript(d, 1));
        assertEquals("改过的第二句。", d.text("et_content#2"));
    }

    @Test
    public void transcriptTabsShowTingWuResultAndKeepAnEdit() throws Exception {
        AppDriver d = transcribed("sy-tingwu");
        // Row 0 of the task list is the task just run, the same one row 1 of the history shows.
        AudioAITask task = AITaskManager.getInstance().getAudioToTextTaskList().get(0);
        // The TingWu task posted with the transcription is polled until it is done too.
        d.until(() -> task.tingWuTask != null && task.tingWuTask.result != null);
        String first = openTranscript(d, 1);
        String second = d.text("et_content#2");
        // Takes the second segment's end time, so "第2段声音，00:02.0至00:03.5，…" gives "00:03.5". If
        // the sentence does not match, the whole string is kept and the chapter assertion below
        // fails.
        String end = second.replaceAll("^第2段声音，.*至(\\d\\d:\\d\\d\\.\\d)，.*", "$1");
        d.click("章节速览");
        assertEquals("1、第1部分（00:00.0）", d.text("tv_timestamp#1"));
        // One chapter covers both segments, from 00:00.0 to the second segment's end.
        assertEquals("第1至2段声音，00:00.0至" + end + "。", d.text("et_content#1"));
        d.click("问答整理");
        assertEquals("问：", d.text("tv_timestamp#3"));
        assertEquals("录音分为几段？", d.text("et_content#3"));
        assertEquals("答：", d.text("tv_timestamp#4"));
        assertEquals("被静音分隔为2段。", d.text("et_content#4"));
        d.click("口语书面化");
        // The written-form tab shows the same two sentences as the original text.
        assertEquals(first, d.text("et_content#1"));
        assertEquals(second, d.text("et_content#2"));

        d.click("btn_edit");
        d.type("et_content#2", "改过的第二段。");
        d.click("btn_edit_done");
        // Path of the file holding the written form, read from the task's result.
        String polish = task.result.tingwu.data.TextPolish;
        // String.valueOf turns a missing file's null into "null", so the wait keeps polling
        // instead of throwing.
        d.until(() -> String.valueOf(FileUtils.readStringFromFile(polish)).contains("改过的第二段。"));
        // Saved: with the history read again from its file, the written form opens with the change.
        backTo(d, "MainActivity");
        // Reads the history again from its file, so the check below sees what was written to disk
        // and not the copy in memory.
        AITaskManager.getInstance().loadAudioTextHistory();
        d.click("btn_audio_to_text");
        finished(d, 1, "成功");
        openTranscript(d, 1);
        d.click("口语书面化");
        assertEquals("改过的第二段。", d.text("et_content#2"));
    }

    private static File noisySpeech() throws Exception {
        File clean = speech("voice.wav");
        // Mixes eight seconds of quiet noise into the speech; duration=first keeps the speech's
        // length.
        return make("noisy.wav", "ffmpeg", "-y", "-i", clean.getAbsolutePath(), "-f", "lavfi", "-i", "anoisesrc=d=8:a=0.05",
                "-filter_complex", "amix=inputs=2:duration=first");
    }

    /** The newest file of the files tab: its name on the tab and its audio length. */
    private static String newestFile(AppDriver d) throws Exception {
        // Returns to the home screen so its files tab holds the newly exported file.
        backTo(d, "MainActivity");
        d.click("second_tab");
        MyFile file = MyFileManager.getInstance().getMyFileList().get(0);
        // Row 0 of the file list is the newest file; more than three seconds shows the exported
        // audio has the speech in it.
        assertTrue(AppDriver.lengthMs(file.audioPath) > 3000);
        assertEquals(file.displayName, d.text("tv_name#1"));
        return file.displayName;
    }

    @Test
    public void denoiseResultPlaysAndExportsToFilesTab() throws Exception {
        File noisy = noisySpeech();
        AppDriver d = home("sy-denoise");
        PhoneMedia.put(noisy);
        d.click("语音降噪");
        assertEquals("语音降噪", d.text("tv_title"));
        d.click("btn_start");
        choose(d);
        finished(d, 1, "成功");
        d.click("tv_name#1");
        waitFor(d, "DenoiseResultActivity");
        assertEquals("原音频", d.text("tv_first_label"));
        assertEquals("降噪后", d.text("tv_second_label"));
        d.click("btn_play#1");
        assertTrue(d.find("btn_play#1").isSelected());
        d.click("btn_play#2");
        assertTrue(d.find("btn_play#2").isSelected());
        d.click("btn_export");
        assertEquals("导出成功，您可以在应用内文件夹查看", ShadowToast.getTextOfLatestToast());
        // The export leaves the app on the audio result page.
        assertEquals("AudioResultActivity", d.activity().getClass().getSimpleName());
        assertTrue(newestFile(d).startsWith("降噪_"));
    }

    @Test
    public void separationExportsVoiceAndAccompaniment() throws Exception {
        File noisy = noisySpeech();
        AppDriver d = home("sy-separate");
        PhoneMedia.put(noisy);
        d.click("btn_speech_edit");
        assertEquals("人声分离", d.text("tv_title"));
        d.click("btn_start");
        choose(d);
        finished(d, 1, "成功");
        d.click("tv_name#1");
        waitFor(d, "DenoiseResultActivity");
        assertEquals("人声", d.text("tv_first_label"));
        assertEquals("伴奏", d.text("tv_second_label"));
        d.click("btn_export_vocal");
        assertEquals("导出成功，您可以在应用内文件夹查看", ShadowToast.getTextOfLatestToast());
        // Returns from the page the vocal export opened, so the accompaniment can be exported from
        // the result page too.
        backTo(d, "DenoiseResultActivity");
        d.click("btn_export");
        assertEquals("导出成功，您可以在应用内文件夹查看", ShadowToast.getTextOfLatestToast());
        assertTrue(newestFile(d).startsWith("伴奏_"));
        // The accompaniment was exported last, so it is the newest file and the vocal export is
        // the row below it.
        assertTrue(d.text("tv_name#2").startsWith("人声_"));
    }

    @Test
    public void historyDeleteAndTranscriptionTimeGate() throws Exception {
        File audio = speech("talk.wav");
        // A 601 second tone, which is 10 minutes 1 second, one second over the 10 minutes 0
        // seconds left shown below; mono at 8 kHz and 8 kbps keeps the file small.
        File longer = make("long.mp3", "ffmpeg", "-y", "-f", "lavfi", "-i", "sine=f=300:d=601", "-ac", "1", "-ar", "8000", "-b:a", "8k");
        AppDriver d = home("sy-gate");
        PhoneMedia.put(audio);
        PhoneMedia.put(longer);
        d.click("third_tab");
        waitFor(d, "剩余10分0秒");

        d.click("first_tab");
        d.click("btn_audio_to_text");
        d.click("btn_start");
        // Row 1 of the picker is the speech and row 2 is the long tone.
        d.click("选择#1");
        d.click("中文（含方言）");
        finished(d, 1, "成功");
        // Past the time left: the VIP tip, and no task.
        d.click("btn_start");
        d.click("选择#2");
        d.click("中文（含方言）");
        waitFor(d, "需付费转写");
        assertEquals("本段音频时长10分钟1秒\n需付费转写", d.text("tv_title#2"));
        // The time left went down by the first task's length.
        assertTrue(d.text("tv_content").startsWith("语音转文字剩余时长9分钟5"));
        d.click("btn_close");
        // The refused tone added no task, so the history still has exactly one row.
        assertEquals(1, d.screen().split("tv_status ", -1).length - 1);

        d.click("btn_manage");
        assertEquals("完成", d.text("tv_manage"));
        d.click("btn_select_all");
        d.click("btn_delete");
        assertTrue(d.find("ll_empty").isShown());
        backTo(d, "MainActivity");
        d.click("btn_audio_to_text");
        d.settle(500);
        // The deleted task is also gone once the history page is opened again from home.
        assertTrue(d.find("ll_empty").isShown());
    }

    @Test
    public void olderSegmentTranscriptIsEditedSavedAndExported() throws Exception {
        File local = new File(App.rootDir, "old.wav");
        Files.copy(speech("old.wav").toPath(), local.toPath());
        MyFile file = new MyFile();
        file.audioPath = local.getAbsolutePath();
        file.displayName = "旧录音";
        file.createTime = System.currentTimeMillis();
        file.durationMs = AppDriver.lengthMs(local.getPath());
        file.size = local.length() / 1048576.0;
        file.labelList = new ArrayList<>();
        for (String line : new String[] {"第一句旧文字", "第二句旧文字"}) {
            AudioTextSeg seg = new AudioTextSeg();
            seg.text = line;
            // The segments start at 0 and 2000 ms and end 1800 ms later, at 1800 and 3800 ms, so
            // the second shows 00:02.
            seg.start = file.labelList.size() * 2000L;
            seg.end = seg.start + 1800;
            file.labelList.add(seg);
        }
        // A file an older version saved with its segment transcript.
        freshStart();
        MyFileManager.getInstance().addNewFile(file);
        MyFileManager.getInstance().saveFiles();
        AppDriver d = home("sy-old");
        d.click("second_tab");
        d.click("旧录音");
        d.click("语音转文字");
        assertEquals("TextResultActivity", d.activity().getClass().getSimpleName());
        assertEquals("00:02", d.text("tv_timestamp#2"));
        d.click("btn_edit");
        d.type("et_content#1", "第一句新文字");
        // The change must be saved before the export, so that it shows in the exported file and
        // when the transcript is opened again.
        d.click("btn_save");
        d.settle(500);
        d.click("btn_export");
        d.click("btn_txt");
        // The export has both segments, each followed by a newline, with only the first changed.
        assertEquals("第一句新文字\n第二句旧文字\n", exported("旧录音"));

        backTo(d, "MainActivity");
        d.click("旧录音");
        d.click("语音转文字");
        assertEquals("第一句新文字", d.text("et_content#1"));
    }

    @Test
    public void noLinkAndNonMediaFileAreRefused() throws Exception {
        File fake = new File(Files.createTempDirectory("fake").toFile(), "notes.mp3");
        Files.write(fake.toPath(), "这不是音频".getBytes(StandardCharsets.UTF_8));
        AppDriver d = home("sy-refuse");
        // The file is added to the library directly with a 5000 ms length, although it holds only
        // text.
        PhoneMedia.lengths.put(fake, 5000L);
        PhoneMedia.audio.add(fake);
        d.click("btn_audio_to_text");
        d.click("btn_start");
        d.click("链接提取");
        d.click("btn_extract");
        // Extracting with an empty link is refused with a toast asking for a link.
        assertEquals("请输入链接", ShadowToast.getTextOfLatestToast());
        d.click("音频");
        choose(d);
        d.click("中文（含方言）");
        waitFor(d, "ll_empty");
        // Waits after the empty list appears so the refusal toast has been shown before it is
        // read.
        d.settle(1000);
        assertEquals("创建任务失败：音频时长太短", ShadowToast.getTextOfLatestToast());
        assertTrue(d.find("ll_empty").isShown());
        // Denoise uploads it; the backend cannot decode it and the task fails; a tap takes it away.
        d.click("tab_denoise");
        d.click("btn_start");
        choose(d);
        finished(d, 1, "失败");
        d.click("tv_name#1");
        // Tapping the failed task removes it, and the list is empty again.
        assertTrue(d.find("ll_empty").isShown());
    }
}
