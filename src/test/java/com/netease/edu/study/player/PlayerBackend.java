/*
 * Starts a stub backend over a folder and points the app's network configuration at its local
 * port. It also offers helpers to write response files, find a recorded request by path, and pump
 * the main looper while waiting for a condition.
 */
package com.netease.edu.study.player;

import android.os.Looper;

import com.netease.edu.study.TestNetConfigurations;
import com.netease.edu.study.NetWorkConfigInstance;

import java.io.File;
import java.nio.file.Files;

import stubserver.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The backend stand-in on a test folder, with the app's requests pointed at it.
 */
public class PlayerBackend {

    /**
     * Public so tests can read the recorded requests directly.
     */
    public final BackendServer server;

    private final File dir;

    public PlayerBackend(File dir) throws Exception {
        this.dir = dir;
        server = new BackendServer(dir);
        server.start();
        // From here on, the app's requests go to this server's local port.
        NetWorkConfigInstance.getInstance().setConfigurations(new TestNetConfigurations("127.0.0.1:" + server.getPort()));
    }

    /**
     * path is taken relative to the folder and written as is, with no suffix added; missing parent
     * folders are created and the content is written as UTF-8.
     */
    public void write(String path, String content) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes("UTF-8"));
    }

    /**
     * Returns the first recorded request whose path matches exactly, or null; it does not wait.
     */
    public BackendServer.Recorded find(String path) {
        for (BackendServer.Recorded request : server.getRequests()) {
            if (request.path.equals(path)) {
                return request;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds or about 5 s pass. */
    public static void waitUntil(Condition condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms; if the condition never holds it returns quietly, so the
        // caller must assert afterwards.
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public interface Condition {
        boolean holds();
    }
}
