/*
 * Robolectric tests that drive the app from its launcher through the audio tools, then check the
 * files it writes with AppDriver.probe and ffmpeg level measurements. Before each test,
 * freshInstall resets the app and the phone media so that a 3 s 440 Hz tone is the phone's first
 * audio, and some tests add a 2 s video with a 300 Hz sound. The helpers turn test intents into
 * driver actions: synthetic touch drags on progress bars and clip range handles, clicks whose
 * started intent is read back, and repeated stepper clicks. Results are read from the file at
 * index 0 of the My Files list.
 */
package com.cyneria.aivoice.jobs;

import static com.cyneria.aivoice.jobs.AccountJobsTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.manager.CloudManager;
import com.cyneria.aivoice.manager.LinkExtractManager;
import com.cyneria.aivoice.manager.MyFileManager;
import com.cyneria.aivoice.manager.UserManager;
import com.cyneria.aivoice.run.AppDriver;
import com.cyneria.aivoice.run.BackendRule;
import com.cyneria.aivoice.run.PhoneMedia;
import com.cyneria.aivoice.view.RangeCursorView;
import com.cyneria.aivoice.view.concat.AudioSegmentView;
import com.cyneria.aivoice.view.seekbar.PlayProgressBar;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** Area 4 jobs from the launcher: the audio and video result pages, trim, format, concatenation, audio from video, links, background music. */
@Config(qualifiers = "w360dp-h780dp")
@RunWith(RobolectricTestRunner.class)
public class AudioToolJobsTest {
    /**
     * The backend's server is reached through this rule when a test changes an account, as when
     * the save test makes the user VIP by token.
     */
    @Rule
    public final BackendRule backend = new BackendRule();
    /**
     * Set by start and replaced when a test restarts the app; every helper below acts through
     * whatever driver this holds.
     */
    private AppDriver app;

    @Before
    public void freshInstall() throws Exception {
        // The app reset comes before the media setup, so the tone added next is always
        // PhoneMedia.audio index 0, the file that imports, trims and the web server's root all
        // rely on.
        AccountJobsTest.freshApp();
        PhoneMedia.clear();
        PhoneMedia.audio.add(AccountJobsTest.make("tone.wav", "-f", "lavfi", "-i", "sine=f=440:d=3"));
        // The app's paths are those of the first start in this JVM: the shared storage stays there.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(App.rootDir.substring(0, App.rootDir.indexOf("/Android/"))));
    }

    /** A 2 s video with a 300 Hz tone as its sound, on the phone. */
    private static File phoneVideo() throws Exception {
        // Both inputs last 2 s and -shortest stops at the shorter one, so the clip is 2 s of mpeg4
        // video with an aac track; adding it to PhoneMedia.video lets the app's video pickers find
        // it.
        File clip = AccountJobsTest.make("clip.mp4", "-f", "lavfi", "-i", "testsrc=s=160x120:d=2", "-f", "lavfi", "-i",
                "sine=f=300:d=2", "-shortest", "-c:v", "mpeg4", "-c:a", "aac");
        PhoneMedia.video.add(clip);
        return clip;
    }

    private static double seconds(File file) {
        // The probe's text is parsed as a double, so a result that is not a number fails the test
        // with a NumberFormatException.
        return Double.parseDouble(AppDriver.probe(file.getPath(), "format=duration"));
    }

    /** Mean level in dB of a stretch of a file (start and length in seconds) in a narrow band around hz. */
    private static double level(File file, int hz, double from, double length) throws Exception {
        // The band-pass is applied twice in a row (band + band) before volumedetect, which narrows
        // the band further so a 440 Hz tone barely registers when measuring 300 Hz, and the
        // reverse.
        String band = "bandpass=f=" + hz + ":width_type=q:w=8,";
        // -ss and -t before -i cut the input to the stretch asked for; the null muxer discards the
        // audio, and stderr is merged so the volumedetect report can be read from stdout.
        Process p = new ProcessBuilder("ffmpeg", "-hide_banner", "-ss", "" + from, "-t", "" + length, "-i", file.getPath(),
                "-af", band + band + "volumedetect", "-f", "null", "-").redirectErrorStream(true).start();
        // All output is read before waitFor, so the process cannot stall on a full pipe; when no
        // mean_volume line appears, the assertTrue below fails the test.
        Matcher m = Pattern.compile("mean_volume: (-?[\\d.]+) dB").matcher(new String(p.getInputStream().readAllBytes()));
        p.waitFor();
        assertTrue(m.find());
        return Double.parseDouble(m.group(1));
    }

    private boolean on(String activity) {
        // Compares the simple class name of the driver's current activity, so callers pass names
        // such as "MainActivity" without a package.
        return app.activity().getClass().getSimpleName().equals(activity);
    }

    private static MyFile newest() {
        // Tests read index 0 as the file the last step created, so every check through newest
        // depends on the list putting the latest entry first.
        return MyFileManager.getInstance().getMyFileList().get(0);
    }

    private static File newestAudio() {
        return new File(newest().audioPath);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the event goes straight to the view's
        // dispatchTouchEvent; recycle returns it to the pool obtain took it from.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags a progress bar's knob to this fraction of its track (the bar is drawn first, as on screen). */
    private void seek(String bar, float to) throws Exception {
        PlayProgressBar view = (PlayProgressBar) app.find(bar);
        // Bitmap.createBitmap throws on a zero width or height, so the bar must already be laid
        // out before it is drawn here.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        float y = view.getHeight() / 2f;
        // The track is inset by two thumb radii on each side: for a 300 px wide bar with a 10 px
        // radius and to = 0.7, x = 260 × 0.7 + 20 = 202.
        float x = (view.getWidth() - view.thumbRadius * 4) * to + view.thumbRadius * 2;
        // The press starts at the knob's current thumbX, then moves to x and lifts there, so the
        // drag is read as a knob move.
        touch(view, MotionEvent.ACTION_DOWN, view.thumbX, y);
        touch(view, MotionEvent.ACTION_MOVE, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        app.settle(300);
    }

    /** Drags the start handle (at the bottom) or the end handle (at the top) of a clip's range to a fraction. */
    private void range(String clip, boolean start, float to) throws Exception {
        RangeCursorView range = ((AudioSegmentView) app.find(clip)).waveform;
        View handle = start ? range.leftCursor : range.rightCursor;
        float x = handle.getX() + handle.getWidth() / 2f;
        // The start handle is grabbed half an inset above its bottom edge and the end handle half
        // an inset below its top edge.
        float y = start ? handle.getY() + handle.getHeight() - range.cursorInset / 2f : handle.getY() + range.cursorInset / 2f;
        // Target is minX plus the fraction of the minX–maxX span; with minX 20, maxX 320 and to =
        // 1/3 the handle centre goes to 120, and dx is that minus its current centre.
        float dx = range.minX + (range.maxX - range.minX) * to - x;
        touch(range, MotionEvent.ACTION_DOWN, x, y);
        touch(range, MotionEvent.ACTION_MOVE, x + dx, y);
        touch(range, MotionEvent.ACTION_UP, x + dx, y);
        app.settle(300);
    }

    /** A click whose request to another app (a chooser) is read here instead of going to the driver. */
    private Intent tap(String name) {
        View view = app.find(name);
        // The name may match a label inside a clickable container, so the loop climbs parents
        // until one takes clicks; a clickable ancestor must exist for the cast to keep working.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Robolectric hands back the next intent the application started and removes it from its
        // queue, or null when the click started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** n clicks in a row, as fast as a finger. */
    private void clicks(String id, int n) throws Exception {
        // No settling between clicks, only once after; each btn_add or btn_sub click moves a trim
        // bound by 0.01 s, so 100 clicks move it by 1.00 s.
        for (int i = 0; i < n; i++) {
            app.find(id).performClick();
        }
        app.settle(100);
    }

    /** The home page, with the user logged in through WeChat (the Mine tab) when asked. */
    private void start(boolean login) throws Exception {
        // Progress of the driver is printed to System.out.
        app = AppDriver.startHome(System.out);
        if (login) {
            AccountJobsTest.weChatLogin(app);
            // After the login the driver goes back to first_tab, so callers start on the same tab
            // whether logged in or not.
            app.click("first_tab");
        }
    }

    /** Files tab, 导入音频: the phone's first audio joins My Files. */
    private void importFirstAudio() throws Exception {
        app.click("second_tab");
        app.click("btn_import_audio");
        app.until(() -> AccountJobsTest.shows(app, "btn_import"));
        app.click("btn_import");
        // Waits for both the success toast and the return to MainActivity before the test reads
        // the new list entry.
        app.until(() -> toasted("导入成功") && on("MainActivity"));
    }

    @Test
    public void resultPagePlaysSeeksRenamesSavesAsTheGateAllowsSharesAndDeletes() throws Exception {
        start(false);
        importFirstAudio();
        MyFile file = newest();
        // The imported file is listed under its file name until it is renamed.
        app.click("tone.wav");
        assertTrue(on("AudioResultActivity"));
        assertEquals("00:03", app.text("tv_duration"));

        // Play: the player starts (the title scrolls) and its position goes on; a drag on the bar seeks.
        app.click("btn_play");
        app.elapse(1500);
        assertTrue(app.find("tv_title").isSelected());
        seek("progress_bar", 0.7f);
        // 0.7 of the 3 s track is 2.1 s, which the position label shows as 00:02.
        assertEquals("00:02", app.text("tv_position"));
        // Playback keeps running after the drag, so the progress can only be at or past 0.7.
        assertTrue(((PlayProgressBar) app.find("progress_bar")).progress >= 0.7f);

        // Rename: an empty name is refused and the title comes back when the keyboard closes.
        app.click("tv_title");
        app.keyboard(true);
        app.type("et_name", "");
        app.click("btn_rename");
        assertTrue(toasted("名称不能为空"));
        app.keyboard(false);
        assertEquals("tone.wav", app.text("tv_title"));
        // The refused empty name leaves displayName null in the stored file.
        assertNull(newest().displayName);
        app.click("tv_title");
        app.keyboard(true);
        app.type("et_name", "晨间练习");
        app.click("btn_rename");
        app.keyboard(false);
        assertEquals("晨间练习", app.text("tv_title"));
        app.until(() -> "晨间练习".equals(newest().displayName));

        // Save: logged out, the login page; a user who is not VIP meets the VIP tip; made VIP, once
        // the app has started again, the user saves.
        app.click("btn_save");
        assertTrue(on("LoginActivity"));
        // The package the login button needs is installed before the agreement box and the login
        // button are clicked.
        AppDriver.install("com.tencent.mm");
        app.click("cb_agreement");
        app.click("btn_wechat");
        app.until(() -> on("AudioResultActivity") && UserManager.getInstance().isLogged());
        app.click("btn_save");
        // The second view matched by tv_title holds the tip; nothing reaches the phone's saved
        // files.
        assertEquals("免费保存次数已经用尽", app.text("tv_title#2"));
        assertTrue(PhoneMedia.saved.isEmpty());
        backend.server.setVip(UserManager.getInstance().getLoginInfo().token, true);
        // The app starts again so it can load the account that the backend has just marked VIP.
        app = AppDriver.startHome(System.out);
        app.until(UserManager.getInstance()::isVip);
        app.click("second_tab");
        // After the rename the file is listed under its new display name.
        app.click("晨间练习");
        app.click("btn_save");
        app.until(() -> toasted("保存成功"));
        assertEquals(1, PhoneMedia.saved.size());
        // The saved copy has exactly the bytes of the file in My Files.
        assertTrue(Arrays.equals(Files.readAllBytes(new File(file.audioPath).toPath()), Files.readAllBytes(PhoneMedia.saved.get(0).toPath())));

        // tap returns the chooser intent; the send intent travels inside it as EXTRA_INTENT.
        Intent share = tap("分享").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("tone.wav"));

        app.click("btn_delete");
        app.until(() -> on("MainActivity"));
        assertTrue(MyFileManager.getInstance().getMyFileList().isEmpty());
    }

    /** Clicks a function-grid entry of the result page (the grid takes one click a second). */
    private void entry(String name) throws Exception {
        // The 1100 ms pause exceeds the grid's one-second spacing, so back-to-back entries are not
        // dropped.
        app.settle(1100);
        app.click(name);
    }

    @Test
    public void resultPageGridOpensEachScreenWithTheFile() throws Exception {
        start(true);
        importFirstAudio();
        String path = newest().audioPath;
        app.click("tone.wav");
        String[] media = {"语音降噪", "伴奏提取"};
        for (int tab = 0; tab < media.length; tab++) {
            entry(media[tab]);
            app.until(() -> on("MediaActivity") && AccountJobsTest.shows(app, "处理中"));
            // Each media entry sends its index in the array as eventType: 0 for the first, 1 for
            // the second.
            assertEquals(tab, app.activity().getIntent().getIntExtra("eventType", -1));
            assertEquals(path, ((MyFile) app.activity().getIntent().getParcelableExtra("myFile")).audioPath);
            assertTrue(app.text("tv_info").startsWith("00:03"));
            app.click("btn_back");
        }
        entry("语音转文字");
        // No wait: the language choice is already showing right after the click, unlike the
        // processing pages above.
        assertTrue(on("MediaActivity") && AccountJobsTest.shows(app, "选择识别语言"));
        assertEquals(path, ((MyFile) app.activity().getIntent().getParcelableExtra("myFile")).audioPath);
        app.click("btn_back");
        entry("语音修改");
        app.until(() -> on("EditActivity"));
        assertEquals("tone.wav", app.text("tv_title"));
        app.back();
        // Two backs leave the edit screen and return to the result page for the next entry.
        app.back();
        entry("上传云端");
        app.until(() -> toasted("已上传到云端"));
        // The first cloud entry's local path must be a suffix of the imported file's path.
        assertTrue(path.endsWith(CloudManager.getInstance().getCloudFileList().get(0).app_local_path));

        entry("格式转换");
        app.click("btn_format_flac");
        app.until(() -> toasted("格式转换成功") && on("MainActivity"));
        assertEquals("flac", AppDriver.probe(newestAudio().getPath(), "format=format_name"));
        app.click("tone.wav");
        entry("音频裁剪");
        // The trim page opens on the 3 s file; 100 btn_add clicks raise the start by 1.00 s,
        // giving the 2.0 s result checked below.
        assertEquals("3.00", app.text("tv_time#2"));
        clicks("btn_add", 100);
        app.click("btn_save#2");
        app.until(() -> toasted("裁剪音频成功") && on("MainActivity"));
        assertEquals(2.0, seconds(newestAudio()), 0.1);

        app.click("tone.wav#2");
        entry("继续录音");
        assertTrue(on("RecordActivity"));
        // The record screen receives the original import, not the flac or the trimmed file.
        assertEquals(path, ((MyFile) app.activity().getIntent().getParcelableExtra("continue_file")).audioPath);
    }

    @Test
    public void trimExportsTheTrimmedLengthAndRefusesLessThanASecond() throws Exception {
        start(false);
        app.click("音频裁剪");
        app.until(() -> AccountJobsTest.shows(app, "btn_import"));
        app.click("btn_import");
        assertEquals("开始 0.00s   结束 3.00s   时长 3.00s", app.text("time_panel"));
        clicks("btn_add", 150);
        clicks("btn_sub#2", 100);
        // 150 btn_add clicks move the start from 0.00 s to 1.50 s, and 100 clicks on the second
        // minus button move the end from 3.00 s to 2.00 s, leaving 0.50 s.
        assertEquals("开始 1.50s   结束 2.00s   时长 0.50s", app.text("time_panel"));
        app.click("btn_save");
        app.until(() -> toasted("请保证裁剪时长大于1s"));
        assertTrue(MyFileManager.getInstance().getMyFileList().isEmpty());
        // 50 more btn_sub clicks bring the start back to 1.00 s, so the span is 1.00 s, which is
        // accepted and saved as 1000 ms.
        clicks("btn_sub", 50);
        app.click("btn_save");
        app.until(() -> toasted("裁剪成功") && on("MainActivity"));
        assertEquals(1.0, seconds(newestAudio()), 0.1);
        assertEquals(1000, newest().durationMs);
    }

    @Test
    public void formatConvertsToEachOfferedFormat() throws Exception {
        // The source becomes an ogg, so none of the five targets matches the input format.
        PhoneMedia.audio.set(0, AccountJobsTest.make("tone.ogg", "-f", "lavfi", "-i", "sine=f=440:d=3"));
        start(false);
        // Each row holds the button suffix, the container name the probe reports, and the codec of
        // the stream.
        String[][] formats = {{"mp3", "mp3", "mp3"}, {"wav", "wav", "pcm_s16le"}, {"m4a", "mov,mp4,m4a,3gp,3g2,mj2", "aac"},
            {"acc", "aac", "aac"}, {"flac", "flac", "flac"}};
        // Each round goes back to the first tab and imports the same source again, so five new
        // files are expected at the end.
        for (String[] format : formats) {
            app.click("first_tab");
            app.click("格式转换");
            app.until(() -> AccountJobsTest.shows(app, "btn_import"));
            app.click("btn_import");
            app.click("btn_format_" + format[0]);
            app.until(() -> toasted("格式转化成功") && on("MainActivity"));
            assertEquals(format[1], AppDriver.probe(newestAudio().getPath(), "format=format_name"));
            assertEquals(format[2], AppDriver.probe(newestAudio().getPath(), "stream=codec_name"));
            assertEquals(3.0, seconds(newestAudio()), 0.1);
        }
        assertEquals(5, MyFileManager.getInstance().getMyFileList().size());
    }

    @Test
    public void concatJoinsAnAudioAVideosAudioAndACloudFileWithGainAndTrim() throws Exception {
        phoneVideo();
        start(true);
        importFirstAudio();
        app.click("tone.wav");
        entry("上传云端");
        app.until(() -> toasted("已上传到云端"));
        app.click("btn_close");
        app.click("first_tab");
        app.click("音频拼接");
        // Three items are picked in order: the imported audio, the video's sound and the cloud
        // copy; the join follows this order.
        app.click("iv_select#1");
        app.click("iv_select#2");
        app.click("iv_select#3");
        assertEquals("已选择 3/9 个，按选择顺序拼接", app.text("tv_select_tip"));
        app.click("btn_next");
        app.until(() -> on("ConcatActivity") && AccountJobsTest.shows(app, "segment_view#3"));
        range("segment_view#1", true, 1 / 3f);
        range("segment_view#1", false, 2 / 3f);
        long[] kept = ((AudioSegmentView) app.find("segment_view#1")).getSelectTimestamp();
        assertEquals(1000, kept[1] - kept[0], 30);
        // Handles at 1/3 and 2/3 of the 3 s clip keep 1000–2000 ms, within 30 ms.
        assertEquals(1000, kept[0], 30);
        // The test expects a quarter of this bar to give half gain on the second clip.
        seek("volume_progress#2", 0.25f);
        app.click("btn_start");
        app.until(() -> on("AudioResultActivity"));
        File joined = newestAudio();
        // Expected length is 1 s kept + 2 s of video sound + 3 s cloud file = 6 s.
        assertEquals((kept[1] - kept[0]) / 1000.0 + seconds(PhoneMedia.video.get(0)) + 3, seconds(joined), 0.1);
        // The video's 300 Hz sound comes second, at half its gain (-6 dB).
        assertEquals(level(PhoneMedia.video.get(0), 300, 0.2, 1.6) - 6, level(joined, 300, 1.2, 1.6), 1.5);
        // 0.2–0.8 s lies in the first segment, where 440 Hz must lead 300 Hz by more than 20 dB.
        assertTrue(level(joined, 440, 0.2, 0.6) > level(joined, 300, 0.2, 0.6) + 20);
        // 3.4–5.8 s lies in the third segment, which starts after 1 s + 2 s.
        assertTrue(level(joined, 440, 3.4, 2.4) > level(joined, 300, 3.4, 2.4) + 20);
    }

    @Test
    public void audioFromAVideoIsAnM4aOfItsSoundTrack() throws Exception {
        phoneVideo();
        start(false);
        app.click("second_tab");
        app.click("btn_import_audio");
        app.click("视频");
        app.click("card_video");
        app.until(() -> toasted("导入成功") && on("MainActivity"));
        File audio = newestAudio();
        // The audio keeps the video's base name with an m4a extension, and its stream is aac.
        assertEquals("clip.m4a", audio.getName());
        assertEquals("aac", AppDriver.probe(audio.getPath(), "stream=codec_name"));
        assertEquals(2.0, seconds(audio), 0.1);
        assertTrue(level(audio, 300, 0, 2) > -30);
    }

    /** A web server on this machine: a page that shows a video, a page with no media, and the phone's files. */
    private static HttpServer web() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address; the test reads it back
        // for its links.
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            // The page's video source, media/clip.mp4, ends in clip.mp4, so it is served from the
            // audio directory, which is why the test copies the clip there first.
            byte[] body = name.equals("show.html") ? "<html><title>演示</title><video src=\"media/clip.mp4\"></video></html>".getBytes(StandardCharsets.UTF_8)
                    : name.equals("empty.html") ? "<html><title>空</title>no media</html>".getBytes(StandardCharsets.UTF_8)
                    : Files.readAllBytes(new File(PhoneMedia.audio.get(0).getParentFile(), name).toPath());
            exchange.getResponseHeaders().add("Content-Type", name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream");
            // The whole body is in memory, so its exact length is sent with the headers.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        web.start();
        return web;
    }

    @Test
    public void linkExtractionFindsDownloadsAndOpensTheMedia() throws Exception {
        File clip = phoneVideo();
        Files.copy(clip.toPath(), new File(PhoneMedia.audio.get(0).getParentFile(), "clip.mp4").toPath());
        HttpServer web = web();
        String base = "http://127.0.0.1:" + web.getAddress().getPort();
        try {
            start(false);
            app.click("second_tab");
            app.click("btn_import_audio");
            app.click("链接提取");
            // The link is embedded in surrounding text, so extraction must find the URL within it.
            app.type("et_link", "看这个 " + base + "/show.html");
            app.click("btn_extract");
            assertTrue(on("LoginActivity"));
            AppDriver.install("com.tencent.mm");
            app.click("cb_agreement");
            app.click("btn_wechat");
            app.until(() -> on("AudioTrimFormatActivity"));
            // A page: the backend finds its video, whose sound joins the link list; a media link is
            // downloaded as it is; a page without media fails.
            List<AudioFile> links = LinkExtractManager.getInstance().getAudioFileList();
            // links is the live list the manager keeps, so the waits below watch it grow from this
            // size.
            int before = links.size();
            app.click("btn_extract");
            app.until(() -> links.size() == before + 1 && links.get(0).path.endsWith(".m4a"));
            app.type("et_link", base + "/tone.wav");
            app.click("btn_extract");
            app.until(() -> links.size() == before + 2 && links.get(0).path.endsWith(".wav"));
            // The downloaded wav has the full 3 s of the source tone.
            assertEquals(3.0, seconds(new File(links.get(0).path)), 0.05);
            app.type("et_link", base + "/empty.html");
            app.click("btn_extract");
            app.until(() -> toasted("提取失败"));
            // A page without media adds no entry.
            assertEquals(before + 2, links.size());
            // The list shows both, newest first; the page's sound is imported into My Files.
            RecyclerView list = (RecyclerView) app.find("rv_extract_audio");
            assertEquals(before + 2, list.getAdapter().getItemCount());
            // Newest first puts the wav at child 0, so child 1 is the page's sound.
            list.getChildAt(1).findViewById(R.id.btn_import).performClick();
            app.until(() -> toasted("导入成功") && on("MainActivity"));
            assertEquals(2.0, seconds(newestAudio()), 0.1);
            assertTrue(level(newestAudio(), 300, 0, 2) > -30);
        } finally {
            // The server is stopped in finally, so its port is released even when an assertion
            // fails.
            web.stop(0);
        }
    }

    @Test
    public void backgroundMusicFromATemplateAndFromALocalFileLiesUnderTheSource() throws Exception {
        // The 1 s 1000 Hz music is the phone's second audio; the 3 s tone at index 0 stays the
        // source.
        PhoneMedia.audio.add(AccountJobsTest.make("music.mp3", "-f", "lavfi", "-i", "sine=f=1000:d=1"));
        File source = PhoneMedia.audio.get(0);
        start(true);
        app.click("加背景音");
        app.until(() -> AccountJobsTest.shows(app, "btn_import"));
        app.click("btn_import");
        app.until(() -> on("MusicActivity") && AccountJobsTest.shows(app, "晨光"));
        app.click("fl_use");
        app.until(() -> AccountJobsTest.shows(app, "使用"));
        app.click("使用");
        app.until(() -> on("AudioResultActivity"));
        File withTemplate = newestAudio();
        // Adding background music keeps the source's length.
        assertEquals(seconds(source), seconds(withTemplate), 0.05);
        // 晨光 is a chord on 261.63 Hz; the source is a 440 Hz tone.
        assertTrue(level(withTemplate, 262, 0, 3) > level(source, 262, 0, 3) + 20);
        // The source tone may drop by at most 10 dB under the music.
        assertTrue(level(withTemplate, 440, 0, 3) > level(source, 440, 0, 3) - 10);

        app.click("btn_close");
        app.click("first_tab");
        app.click("加背景音");
        app.until(() -> AccountJobsTest.shows(app, "btn_import"));
        app.click("btn_import");
        app.until(() -> on("MusicActivity"));
        app.click("本地音频");
        app.click("btn_import#2");
        // Waits until the newest file differs from the first result, so the checks read the second
        // mix.
        app.until(() -> on("AudioResultActivity") && !newestAudio().equals(withTemplate));
        File mixed = newestAudio();
        assertEquals(seconds(source), seconds(mixed), 0.05);
        // The 1 s music is looped under the whole 3 s source.
        assertTrue(level(mixed, 1000, 2, 1) > level(source, 1000, 2, 1) + 20);
        assertTrue(level(mixed, 440, 0, 3) > level(source, 440, 0, 3) - 10);
    }

    @Test
    public void videoResultPagePlaysRenamesAndSavesToTheGallery() throws Exception {
        phoneVideo();
        start(true);
        importFirstAudio();
        app.click("tone.wav");
        // A video comes out of the speech edit of a video: exported as a video without edits.
        entry("语音修改");
        app.until(() -> on("EditActivity"));
        app.back();
        app.click("btn_start");
        app.click("视频");
        app.click("card_video");
        // The video's sound enters the edit screen as clip.m4a.
        app.until(() -> on("EditActivity") && app.text("tv_title").equals("clip.m4a"));
        app.click("btn_export");
        app.click("btn_export_as_video_spd");
        app.until(() -> on("VideoResultActivity"));
        // The exported video keeps the clip's 2 s length.
        assertEquals("00:02", app.text("tv_duration"));

        app.click("btn_play");
        app.elapse(1000);
        assertTrue(app.find("btn_play").isSelected());
        assertNotEquals("00:00", app.text("tv_position"));
        app.elapse(1500);
        // 2.5 s of elapsed play is past the 2 s clip, so the play button is no longer selected.
        assertFalse(app.find("btn_play").isSelected());

        app.type("et_name", "");
        app.click("btn_rename");
        assertTrue(toasted("名称不能为空"));
        app.type("et_name", "配音视频");
        app.click("btn_rename");
        assertEquals("配音视频", app.text("tv_title"));
        app.until(() -> "配音视频".equals(newest().displayName));

        app.click("btn_save");
        app.until(() -> toasted("保存成功"));
        assertTrue(PhoneMedia.saved.get(0).getName().endsWith(".mp4"));
        // The gallery copy is an mp4 with exactly the bytes at the file's videoPath.
        assertTrue(Arrays.equals(Files.readAllBytes(new File(newest().videoPath).toPath()), Files.readAllBytes(PhoneMedia.saved.get(0).toPath())));
    }
}
