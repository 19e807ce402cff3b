package com.braravo.bestbios;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braravo.bestbios.fragment.MyTabFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.ApiServer;

/**
 * Starts a fresh stub API server for each test class and points the app's RequestClient at it.
 */
public abstract class AppTestBase {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0, Paths.get("stubs/server/data.json"));
        System.setProperty("bestbios.api", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void clearStaticState() {
        // The search text is static app state, which a new process would not have.
        MyTabFragment.query = null;
        ShadowLog.clear();
    }

    /** Runs the main looper, clock included, until the server's replies have come back. */
    protected static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The requests the server got for one service, oldest first. */
    protected static List<Map<String, String>> received(String service) {
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (server.received) {
            for (Map<String, String> request : server.received) {
                if (request.get("path").equals(service)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    protected static Map<String, String> last(String service) {
        List<Map<String, String>> found = received(service);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }
}
