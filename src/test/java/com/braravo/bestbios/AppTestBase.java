package com.braravo.bestbios;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;

import java.nio.file.Paths;

import stubserver.ApiServer;

/**
 * Starts the stub API server once for all tests and points the app's RequestClient at it.
 */
public abstract class AppTestBase {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = ApiServer.start(0, Paths.get("stubs/server/data.json"));
            System.setProperty("bestbios.api", server.baseUrl());
        }
    }

    /** Runs the main looper until the server's replies have come back. */
    protected static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
