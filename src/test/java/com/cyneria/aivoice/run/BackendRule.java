package com.cyneria.aivoice.run;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyneria.aivoice.manager.ConfigManager;
import com.cyneria.aivoice.manager.HttpManager;
import com.cyneria.aivoice.manager.UserManager;

import java.nio.file.Files;

import org.junit.rules.ExternalResource;
import server.BackendServer;

/**
 * Starts the backend stand-in on a free local port for a test, points the app's host at it and
 * loads the app's config from it, as the app does at its start; stops it after the test.
 */
public final class BackendRule extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = BackendServer.start(0, Files.createTempDirectory("backend").toFile());
        HttpManager.HOST_URL = server.baseUrl();
        ConfigManager.getInstance().loadConfig();
        long end = System.currentTimeMillis() + 20000;
        while (ConfigManager.getInstance().getCommon() == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            assertTrue("config not loaded", System.currentTimeMillis() < end);
        }
    }

    @Override
    protected void after() {
        UserManager.getInstance().deleteLoginCache();
        server.stop();
    }
}
