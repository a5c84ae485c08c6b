/*
 * Runs the user and cloud managers against a local BackendServer and checks login, the free-use
 * count and cloud uploads. Each helper hands a manager a callback that stores the outcome and
 * counts down a latch, then waits in await. Tests log in first, since the quota and cloud calls
 * come after a stored login. Each test gets its own server and data directory, and the login cache
 * is cleared afterwards.
 */
package com.cyneria.aivoice.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.api.PostCallback;
import com.cyneria.aivoice.api.data.ResponseData;
import com.cyneria.aivoice.api.data.user.LoginData;
import com.cyneria.aivoice.api.encrypt.AesConstant;
import com.cyneria.aivoice.api.encrypt.AesUtils;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.MyFile;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.download2.JsonUtils;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.BackendServer;

/** The app's HttpManager and managers against the backend stand-in: the protocol, login, quotas, cloud files. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // A new temporary directory for every test keeps files uploaded in one test from being
        // listed in another.
        server = BackendServer.start(0, Files.createTempDirectory("backend").toFile());
        // HOST_URL is static, so every manager request in this JVM goes to this server until the
        // next test reassigns it.
        HttpManager.HOST_URL = server.baseUrl();
    }

    @After
    public void stopServer() {
        // Clears the login saved by login() so the next test starts logged out; this runs before
        // the server stops.
        UserManager.getInstance().deleteLoginCache();
        server.stop();
    }

    /** Waits for a latch while the main looper runs what the managers post to it. */
    public static void await(CountDownLatch latch) throws InterruptedException {
        // The deadline is 20 s. Each failed 20 ms wait runs the messages queued on Robolectric's
        // paused main looper, where callbacks would otherwise never run.
        long end = System.currentTimeMillis() + 20000;
        while (!latch.await(20, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
        // One more idle runs whatever was posted alongside the countdown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in with a one-key token: the request goes out encrypted, the reply is decrypted and parsed. */
    public static LoginData login(String token) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<LoginData> result = new AtomicReference<>();
        UserManager.getInstance().login(6, token, new PostCallback() {
            @Override
            public void onSuccess(Response response) {
                // The reply body is AES-decrypted with the app's shared key and IV before it is
                // parsed as JSON.
                String json = AesUtils.decrypt(ResponseData.getCodeString(response), AesConstant.AES_KEY, AesConstant.AES_IV);
                result.set(JsonUtils.fromJson(json, LoginData.class));
                done.countDown();
            }

            @Override
            public void onFailed(String message) {
                // Leaving result null makes the assertNotNull below fail fast instead of the test
                // hanging.
                done.countDown();
            }
        });
        await(done);
        LoginData data = result.get();
        assertNotNull("no login reply", data);
        // The helper stores the parsed user data itself, so the calls that follow in the test see
        // a logged-in user.
        UserManager.getInstance().setLoginInfo(data.getData());
        return data;
    }

    static int[] freeTimes() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // -1 means no answer; after a network error both stay -1.
        int[] counts = {-1, -1};
        UserManager.getInstance().queryFreeTimes(new UserManager.QueryFreeTimesCb() {
            @Override
            public void onQueryFinish(int used, int max) {
                counts[0] = used;
                counts[1] = max;
                done.countDown();
            }

            @Override
            public void onNetworkError() {
                done.countDown();
            }
        });
        await(done);
        return counts;
    }

    @Test
    public void loginRoundTripAndFreeUses() throws Exception {
        LoginData data = login("sy-round-trip");
        assertTrue(data.isRequestSucceed());
        assertTrue(UserManager.getInstance().isLogged());
        assertTrue(!UserManager.getInstance().isVip());
        int[] counts = freeTimes();
        // A fresh account has used nothing, and its maximum must be above that.
        assertEquals(0, counts[0]);
        assertTrue("a free allowance", counts[1] > counts[0]);
    }

    private static int upload(MyFile file) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // 1 means uploaded, 2 means the upload failed and -1 means it was refused for lack of
        // remaining quota.
        int[] outcome = {0};
        CloudManager.getInstance().addCloudFile(file, new CloudManager.CloudCallback() {
            @Override
            public void onNoRemain() {
                outcome[0] = -1;
                done.countDown();
            }

            @Override
            public void onUpload(boolean ok) {
                outcome[0] = ok ? 1 : 2;
                done.countDown();
            }

            @Override
            public void onDelete(boolean success) {
            }
        });
        await(done);
        return outcome[0];
    }

    @Test
    public void cloudUploadIsListedAndQuotaRefusesTooLargeFile() throws Exception {
        login("sy-cloud");
        File audio = new File(App.rootDir, "cloud-test.mp3");
        // This writes 200 KiB of zero bytes (204800), enough for a real upload body.
        Files.write(audio.toPath(), new byte[200 * 1024]);
        MyFile file = new MyFile();
        file.audioPath = audio.getAbsolutePath();
        file.displayName = "云端测试";
        file.size = 200 / 1024.0;
        file.durationMs = 1000;
        assertEquals(1, upload(file));
        List<CloudFile> list = CloudManager.getInstance().getCloudFileList(0, 0);
        assertEquals("云端测试", list.get(0).title);
        // The listed volume is the byte length on disk (204800), not the size field set above.
        assertEquals(200 * 1024, list.get(0).volume);

        MyFile huge = new MyFile();
        huge.audioPath = audio.getAbsolutePath();
        // This is the same small file, but its size field is 100000. Because it is refused through
        // onNoRemain, the quota check follows the size field, not the bytes sent.
        huge.size = 100000;
        assertEquals(-1, upload(huge));
    }
}
