/*
 * Calls each backend endpoint group through the manager the app uses for it and checks the parsed
 * replies. Before each test a backend server starts on a free port in a new temp folder and the
 * app's host URL is pointed at it. After each test the login cache is deleted and the server
 * stops. post() and download() turn the app's callbacks into blocking calls by waiting on a latch.
 * Task tests then poll with TaskQueryManager and check the downloaded result audio with ffprobe.
 */
package com.cyneria.aivoice.manager;

import static com.cyneria.aivoice.manager.BackendTest.await;
import static com.cyneria.aivoice.manager.BackendTest.freeTimes;
import static com.cyneria.aivoice.manager.BackendTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.api.PostCallback;
import com.cyneria.aivoice.api.data.ResponseData;
import com.cyneria.aivoice.api.data.common.CommonConfigData;
import com.cyneria.aivoice.api.data.music.MusicClass;
import com.cyneria.aivoice.api.data.music.MusicTemplate;
import com.cyneria.aivoice.api.data.task.TaskUtil;
import com.cyneria.aivoice.api.data.user.UserData;
import com.cyneria.aivoice.api.data.vip.VipItemData;
import com.cyneria.aivoice.api.encrypt.AesConstant;
import com.cyneria.aivoice.api.encrypt.AesUtils;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.event.CommonConfigUpdateEvent;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.bean.task.QueryAITask;
import com.cyneria.aivoice.bean.voice.AIVoice;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Function;

import app.download2.DownloadManager;
import app.download2.FileUtils;
import app.download2.JsonUtils;
import app.download2.Keys;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.BackendServer;

/** Each endpoint group driven through the manager the app calls it with, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {
    private BackendServer server;
    /**
     * Released by onConfig when the config update event arrives; one latch per test instance,
     * since JUnit creates a new instance for each test.
     */
    private final CountDownLatch configLoaded = new CountDownLatch(1);

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0, Files.createTempDirectory("backend").toFile());
        // Port 0 lets the server take any free port; baseUrl gives the one it actually took.
        HttpManager.HOST_URL = server.baseUrl();
    }

    @After
    public void stopServer() {
        // Drops the saved login, so the next test does not start already logged in.
        UserManager.getInstance().deleteLoginCache();
        server.stop();
    }

    @Subscribe
    public void onConfig(CommonConfigUpdateEvent event) {
        configLoaded.countDown();
    }

    private void loadConfig() throws Exception {
        // Registers before loading, so an event posted before loadConfig returns is not missed;
        // the finally block unregisters even when the wait fails.
        EventBus.getDefault().register(this);
        try {
            ConfigManager.getInstance().loadConfig();
            await(configLoaded);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Runs one of the app's asynchronous posts and parses the reply as its callback would; null when the post fails. */
    private static <T> T post(Consumer<PostCallback> request, Function<Response, T> parse) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<T> result = new AtomicReference<>();
        request.accept(new PostCallback() {
            @Override
            public void onSuccess(Response response) {
                // If the reply cannot be parsed, no result is set and the latch is never released;
                // the caller is then held until await returns or fails.
                result.set(parse.apply(response));
                done.countDown();
            }

            @Override
            public void onFailed(String message) {
                done.countDown();
            }
        });
        await(done);
        return result.get();
    }

    private static UserData userInfo(String token) throws Exception {
        // The reply's code string is decrypted with the app's AES key and IV, then parsed as user
        // data.
        return post(cb -> UserManager.getInstance().updateUserInfo(token, cb), r -> JsonUtils.fromJson(
                AesUtils.decrypt(ResponseData.getCodeString(r), AesConstant.AES_KEY, AesConstant.AES_IV), UserData.class));
    }

    /** Downloads through the app's DownloadManager, as the music page and task history do; the saved path or null. */
    private static String download(String url, String dir) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        String[] path = {null};
        DownloadManager.InstanceHolder.INSTANCE.download(new DownloadManager.DownloadListener() {
            @Override
            public void onSuccess(String filePath) {
                path[0] = filePath;
                done.countDown();
            }

            @Override
            public void onProgress(int progressPercent) {
            }

            @Override
            public void onFailure(int errorCode) {
                done.countDown();
            }
        }, url, dir, FileUtils.getLastSegment(url));
        await(done);
        return path[0];
    }

    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Reads the output in the platform's default charset; ffprobe here prints only numbers.
        String out = new String(process.getInputStream().readAllBytes()).trim();
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    private static void assertAudio(String path) throws Exception {
        assertNotNull("not downloaded", path);
        // ffprobe prints just the duration in seconds, such as "2.000000".
        String seconds = run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path);
        assertTrue(path + " lasts " + seconds, Double.parseDouble(seconds) > 0.5);
    }

    @Test
    public void configSetsCommonSettingsAndOneKeyId() throws Exception {
        // Cleared first, so the final assertion shows the config load set the key.
        Keys.defaultKey = null;
        loadConfig();
        CommonConfigData.Common common = ConfigManager.getInstance().getCommon();
        assertEquals(0, common.getIs_audit());
        // The privacy policy URL from the config must be served with HTTP 200.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(common.getPolicy_privacy()).build()).execute()) {
            assertEquals(200, page.code());
        }
        assertEquals("SYStandIn01", Keys.defaultKey);
    }

    @Test
    public void userInfoThenLogoutForgetsToken() throws Exception {
        String token = login("sy-logout").getData().token;
        assertEquals(UserManager.getInstance().getLoginInfo().user_info.user_id, userInfo(token).getData().user_info.user_id);
        // post returns null on failure, so a non-null status code means the logout call succeeded.
        assertNotNull(post(cb -> UserManager.getInstance().loginOff(cb), Response::code));
        UserData after = userInfo(token);
        // After logout the old token is rejected as expired and the reply carries no data.
        assertTrue(after.isTokenFailure());
        assertNull(after.getData());
    }

    @Test
    public void vipPackagesListedAndVipOnlyFromServer() throws Exception {
        String token = login("sy-vip").getData().token;
        loadConfig();
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<List<VipItemData>> items = new AtomicReference<>();
        VipManager.getInstance().loadVipPackage(ConfigManager.getInstance().getMealData().getBasics_meal_id(), list -> {
            items.set(list);
            done.countDown();
        });
        await(done);
        assertFalse(items.get().isEmpty());

        assertFalse(UserManager.getInstance().isVip());
        // The server's VIP flag shows in the app only after the user info is fetched again and
        // stored.
        server.setVip(token, true);
        UserManager.getInstance().setUserInfo(userInfo(token).getData().user_info);
        assertTrue(UserManager.getInstance().isVip());
    }

    @Test
    public void musicTemplateDownloadsToAudio() throws Exception {
        List<MusicClass> types = MusicDataManager.getInstance().loadMusicTypeList();
        List<MusicTemplate> templates = MusicDataManager.getInstance().loadMusicTemplateList(types.get(0).id);
        // The first template of the first music type must download to a playable file longer than
        // half a second.
        assertAudio(download(templates.get(0).file, SavePathManager.MUSIC_SAVE_DIR));
    }

    @Test
    public void templateVoicesListed() throws Exception {
        List<AIVoice> voices = AIVoiceManager.getInstance().getAIVoiceList();
        assertFalse(voices.isEmpty());
        assertTrue(voices.get(0).voiceId > 0);
        assertFalse(voices.get(0).name.isEmpty());
    }

    private static AudioAITask tts(AIVoice voice) throws Exception {
        // Posts a short text with the given voice at speed 1.0; null means the server refused the
        // task.
        return post(cb -> AITaskManager.getInstance().postTencentTTS("你好", voice, null, 1.0f, cb),
                r -> TaskUtil.createTask(r, AudioAITask.TENCENT_TTS, null));
    }

    @Test
    public void denoiseTaskRunsToResultAndFreeUsesRunOut() throws Exception {
        login("sy-tasks");
        File wav = new File(App.rootDir, "tone.wav");
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=2", wav.getPath());
        AudioFile origin = new AudioFile(wav.getPath(), "tone", 2000, wav.length());
        AudioAITask task = post(cb -> AITaskManager.getInstance().postAudioDenoiseTask(wav.getPath(), cb),
                r -> TaskUtil.createTask(r, AudioAITask.DENOISE, origin));
        assertNotNull("task refused", task);

        CountDownLatch finished = new CountDownLatch(1);
        // Polls the task with the 500 given to TaskQueryManager until onFinish reports it done.
        TaskQueryManager query = new TaskQueryManager(500);
        query.addQueryTask(new QueryAITask(task) {
            @Override
            public void onFinish(AudioAITask done) {
                finished.countDown();
            }
        });
        await(finished);
        // Stops polling once the task has finished.
        query.release();
        assertEquals(2, task.result.status);
        assertAudio(download(task.result.upload_dn_task.url, SavePathManager.DENOISE_RESULT_DIR));

        // uses[0] is the count of free uses so far and uses[1] the allowance; the denoise task
        // above took one.
        int[] uses = freeTimes();
        assertEquals(1, uses[0]);
        AIVoice voice = AIVoiceManager.getInstance().getAIVoiceList().get(0);
        // Spends the remaining free uses on speech tasks. With {1, 3}, i runs over 1 and 2, so two
        // tasks are posted and each must be accepted.
        for (int i = uses[0]; i < uses[1]; i++) {
            assertNotNull(tts(voice));
        }
        // Once the free uses are spent, the next task is refused and post returns null.
        assertNull("a task past the free allowance", tts(voice));
    }
}
