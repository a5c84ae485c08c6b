package com.cyneria.aivoice.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.RecordActivity;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.manager.MyFileManager;
import com.cyneria.aivoice.manager.UserManager;
import com.cyneria.aivoice.run.AppDriver;
import static com.cyneria.aivoice.run.PhoneAudioRecord.microphone;
import com.cyneria.aivoice.run.BackendRule;
import com.cyneria.aivoice.run.PhoneAudioRecord;
import static com.cyneria.aivoice.manager.BackendTest.login;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import app.download2.KvStore;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import recorder.PcmAudioRecorder;

/** Area 2: recording in modes and continuing a file, dictation with live text, voice translation chat, leaving the recorder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", shadows = {PhoneAudioRecord.class, PhoneAudioRecord.PlaybackCapture.class})
public class RecordJobsTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    /** About 4 s of Mandarin speech from espeak-ng, mono, at the given rate. */
    private static File speech(int rate) throws Exception {
        File dir = Files.createTempDirectory("mic").toFile();
        File raw = new File(dir, "raw.wav");
        File out = new File(dir, "speech.wav");
        assertEquals(0, new ProcessBuilder("espeak-ng", "-v", "cmn", "-w", raw.getPath(), "你好，今天天气很好。我们去公园散步吧。")
                .inheritIO().start().waitFor());
        assertEquals(0, new ProcessBuilder("ffmpeg", "-loglevel", "error", "-y", "-i", raw.getPath(), "-ar", String.valueOf(rate),
                "-ac", "1", out.getPath()).inheritIO().start().waitFor());
        return out;
    }

    /** The saved recording holds what the microphone heard at its true speed: the input, sample for sample, then silence. */
    private static void assertHeard(File input, MyFile saved) throws Exception {
        int rate = Integer.parseInt(AppDriver.probe(saved.audioPath, "stream=sample_rate"));
        int channels = Integer.parseInt(AppDriver.probe(saved.audioPath, "stream=channels"));
        byte[] heard = PhoneAudioRecord.pcm(input, rate, channels);
        byte[] recorded = PhoneAudioRecord.pcm(new File(saved.audioPath), rate, channels);
        assertTrue("recorded " + recorded.length + " bytes of " + heard.length, recorded.length >= heard.length);
        assertTrue("the recording is the input", Arrays.equals(heard, Arrays.copyOf(recorded, heard.length)));
    }

    /** Logs in and makes the user VIP on the backend (test code only), then logs in again to read it. */
    private void loginVip(String token) throws Exception {
        login(token);
        backend.server.setVip(UserManager.getInstance().getLoginInfo().token, true);
        login(token);
    }

    private static PcmAudioRecorder recorder(AppDriver app) {
        return ((RecordActivity) app.activity()).recorder;
    }

    private static String activity(AppDriver app) {
        return app.activity().getClass().getSimpleName();
    }

    private static MyFile file(String name) {
        for (MyFile f : MyFileManager.getInstance().getMyFileList()) {
            if (new File(f.audioPath).getName().equals(name)) {
                return f;
            }
        }
        throw new AssertionError("no file " + name);
    }

    /** Records in the picked mode with a pause, saves, and continues the saved file from its result page. */
    @Test
    public void recordInModeWithPauseSaveThenContinueAppends() throws Exception {
        microphone(speech(48000));
        login("rec-user");
        AppDriver app = AppDriver.startHome(System.out);
        app.click("btn_record");
        assertEquals("RecordActivity", activity(app));
        app.click("layout_mode");
        ((RecyclerView) app.find("rv_recording_mode")).scrollToPosition(3);
        app.settle(200);
        app.click("会议模式");
        assertEquals("会议模式", app.text("tv_mode_name"));
        assertEquals("48000khz", app.text("tv_sample_rate"));

        app.click("btn_record");
        app.settle(2000);
        app.click("btn_record");
        assertFalse(app.find("btn_record").isSelected());
        app.settle(600);
        long paused = recorder(app).duration;
        app.settle(1000);
        assertEquals("pause stops the clock", paused, recorder(app).duration);
        app.click("btn_record");
        app.settle(2000);
        app.type("et_file_name", "会议记录");
        long recorded = recorder(app).duration;
        app.click("btn_finish");
        app.until(() -> activity(app).equals("AudioResultActivity"));
        assertEquals("会议记录.wav", app.text("tv_title"));
        MyFile saved = file("会议记录.wav");
        assertEquals(recorded, saved.durationMs, 400);

        app.settle(1000);
        app.click("继续录音");
        assertEquals("RecordActivity", activity(app));
        app.click("btn_record");
        app.settle(2000);
        long added = recorder(app).duration;
        app.click("btn_finish");
        app.until(() -> activity(app).equals("AudioResultActivity"));
        assertEquals("续录文件.wav", app.text("tv_title"));
        assertEquals(saved.durationMs + added, file("续录文件.wav").durationMs, 400);

        app.back();
        app.click("second_tab");
        app.find("续录文件.wav");
        app.find("会议记录.wav");
    }

    /** The music mode, below the first screen of the list, records in stereo what the microphone hears. */
    @Test
    public void stereoModeSavesTwoChannelsOfTheSound() throws Exception {
        File speech = speech(44100);
        microphone(speech);
        AppDriver app = AppDriver.startHome(System.out);
        app.click("btn_record");
        app.click("layout_mode");
        app.scroll("rv_recording_mode");
        app.click("音乐模式");
        app.click("btn_close");
        app.click("btn_record");
        app.settle(AppDriver.lengthMs(speech.getPath()) + 500);
        app.type("et_file_name", "立体声");
        app.click("btn_finish");
        app.until(() -> activity(app).equals("AudioResultActivity"));
        assertEquals("2", AppDriver.probe(file("立体声.wav").audioPath, "stream=channels"));
        assertHeard(speech, file("立体声.wav"));
    }

    /** A take under 3 s is refused; a mode switch mid-take asks first, then saves the take. */
    @Test
    public void shortTakeRefusedAndModeSwitchSavesTheTake() throws Exception {
        microphone(speech(44100));
        AppDriver app = AppDriver.startHome(System.out);
        app.click("btn_record");
        app.click("btn_record");
        app.settle(1000);
        app.click("btn_finish");
        assertEquals("录音时长不能低于3s", ShadowToast.getTextOfLatestToast());
        assertEquals("RecordActivity", activity(app));
        assertTrue(app.find("btn_record").isSelected());

        app.type("et_file_name", "切换前");
        app.settle(2500);
        app.click("layout_mode");
        app.find("切换录制模式会保存当前录音并重新开始录制，是否确认切换？");
        app.click("btn_confirm");
        app.until(() -> "录音已保存".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(file("切换前.wav").durationMs >= 3000);
        app.click("听写模式");
        assertEquals("听写模式", app.text("tv_mode_name"));
        assertNull(recorder(app));
    }

    /** Dictation: the recognition of the fed speech shows while recording and is saved with the file. */
    @Test
    public void dictationShowsLiveTextAndSavesIt() throws Exception {
        File speech = speech(16000);
        microphone(speech);
        loginVip("dictation-user");
        AppDriver app = AppDriver.startHome(System.out);
        app.click("语音听写");
        assertEquals("听写模式", app.text("tv_mode_name"));
        app.click("btn_record");
        app.until(() -> app.text("tv_name").contains("声音"));
        app.until(() -> recorder(app).duration > AppDriver.lengthMs(speech.getPath()) + 1000);
        String live = app.text("tv_name");
        app.type("et_file_name", "听写");
        app.click("btn_finish");
        app.until(() -> activity(app).equals("AudioResultActivity"));
        String transcript = new String(Files.readAllBytes(new File(file("听写.wav").paraformerResult).toPath()), StandardCharsets.UTF_8);
        assertTrue(transcript, transcript.contains(live.substring(0, live.indexOf('-') + 1)));
        // The recogniser records at the same time as the app; both hear the whole speech.
        assertHeard(speech, file("听写.wav"));

        // The file list read back from work.json, as on a new start, keeps the transcript: it opens.
        MyFileManager.getInstance().loadFiles();
        app.back();
        app.click("second_tab");
        app.click("听写.wav");
        app.click("语音转文字");
        assertEquals("AliAudioTextActivity", activity(app));
        assertTrue(transcript.contains(app.text("et_content#1")));
    }

    /** A non-VIP user's dictation trial stops after 60 s; the VIP tip shows and the next tap meets the VIP page. */
    @Test
    public void dictationTrialStopsAtOneMinuteForNonVip() throws Exception {
        microphone(speech(16000));
        login("trial-user");
        AppDriver app = AppDriver.startHome(System.out);
        app.click("语音听写");
        assertFalse(app.activity().findViewById(R.id.layout_vip_tip).isShown());
        app.click("btn_record");
        PcmAudioRecorder recorder = recorder(app);
        // Fast-forwards the recorder's clock to just under the minute; real seconds run on from there.
        app.until(() -> {
            if (recorder.duration < 59_000) {
                recorder.duration = 59_500;
            }
            return app.activity().findViewById(R.id.layout_vip_tip).isShown();
        });
        assertFalse(recorder.isRecording);
        assertFalse(app.find("btn_record").isSelected());
        assertFalse(KvStore.getInstance().store.getBoolean("HAVE_FREE_TRY", true));
        app.click("btn_record");
        assertEquals("VipActivity", activity(app));
        assertFalse(recorder.isRecording);
    }

    /** Voice translation: pick the languages, hold to talk, release: the recognised text and its translation; swap. */
    @Test
    public void translationChatPressToTalkAndSwap() throws Exception {
        microphone(speech(16000));
        loginVip("chat-user");
        AppDriver app = AppDriver.startHome(System.out);
        app.click("对话翻译");
        assertEquals("TranslateActivity", activity(app));
        app.click("tv_target_language");
        app.click("日语");
        assertEquals("按住说日语", app.text("tv_target_speak_tip"));
        app.press("btn_record");
        assertEquals("请说中文", app.text("tv_recording_hint"));
        app.until(() -> app.text("tv_origin").contains("声音"));
        app.settle(2000);
        app.release("btn_record");
        String said = app.text("tv_origin");
        app.until(() -> app.text("tv_translate").startsWith("[ja] "));
        // The bubble keeps the text that was sent; a result the recogniser closes after release does not replace it.
        assertTrue(app.text("tv_origin").startsWith(said.substring(0, said.indexOf('-') + 1)));
        app.click("btn_swap");
        assertEquals("日语", app.text("tv_source_language"));
        assertEquals("中文", app.text("tv_target_language"));
        assertEquals("按住说日语", app.text("tv_source_speak_tip"));
        app.press("btn_record");
        assertEquals("请说日语", app.text("tv_recording_hint"));
        app.release("btn_record");
    }

    /** Without VIP (and with the audit switch off) pressing to talk opens the VIP page and records nothing. */
    @Test
    public void translationNeedsVip() throws Exception {
        login("free-user");
        AppDriver app = AppDriver.startHome(System.out);
        app.click("对话翻译");
        app.press("btn_record");
        assertEquals("VipActivity", activity(app));
        app.back();
        app.release("btn_record");
        assertEquals(0, ((RecyclerView) app.find("rv_chat")).getAdapter().getItemCount());
    }

    /** Leaving mid-take asks first: cancel keeps recording, confirm drops the take and closes the recorder. */
    @Test
    public void leavingMidRecordingAsksFirst() throws Exception {
        microphone(speech(44100));
        AppDriver app = AppDriver.startHome(System.out);
        app.click("btn_record");
        app.click("btn_record");
        app.type("et_file_name", "不保存");
        app.settle(1000);
        PcmAudioRecorder recorder = recorder(app);
        app.back();
        app.find("退出后当前的录音将不可恢复，是否退出当前录音？");
        app.click("btn_cancel");
        assertFalse(app.activity().findViewById(R.id.rl_content).isShown());
        long before = recorder.duration;
        app.settle(1000);
        assertTrue("still recording", recorder.isRecording && recorder.duration > before);
        app.click("btn_back");
        app.click("btn_confirm");
        assertEquals("MainActivity", activity(app));
        assertFalse(recorder.isRecording);
        assertFalse(new File(recorder.tmpFilePath).exists());
        assertTrue(MyFileManager.getInstance().getMyFileList().stream().noneMatch(f -> f.audioPath.contains("不保存")));
    }
}
