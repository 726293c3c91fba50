package com.netease.edu.study.player;

import android.os.Looper;
import android.util.Pair;

import com.netease.edu.study.INetConfigurations;
import com.netease.edu.study.NetWorkConfigInstance;
import com.netease.edu.study.base.IRequestErrorHandler;

import java.io.File;
import java.nio.file.Files;

import stubserver.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The backend stand-in on a test folder, with the app's requests pointed at it.
 */
public class PlayerBackend {

    public final BackendServer server;

    private final File dir;

    public PlayerBackend(File dir) throws Exception {
        this.dir = dir;
        server = new BackendServer(dir);
        server.start();
        NetWorkConfigInstance.getInstance().setConfigurations(new INetConfigurations() {
            @Override
            public Pair<String, String> getTokenPair() {
                return new Pair<>(null, null);
            }

            @Override
            public IRequestErrorHandler getRequestErrorHandler() {
                return null;
            }

            @Override
            public String getServerAddress() {
                return "127.0.0.1:" + server.getPort();
            }

            @Override
            public String getProductName() {
                return "test";
            }

            @Override
            public String getLanguage() {
                return "zh";
            }

            @Override
            public String getTokenKey() {
                return "token";
            }
        });
    }

    public void write(String path, String content) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes("UTF-8"));
    }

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
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public interface Condition {
        boolean holds();
    }
}
