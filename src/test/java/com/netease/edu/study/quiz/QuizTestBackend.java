package com.netease.edu.study.quiz;

import android.os.Looper;

import com.netease.edu.study.TestNetConfigurations;
import com.netease.edu.study.NetWorkConfigInstance;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the backend stand-in with the quiz answers the tests put in place, and the app's
 * network setting pointed at it.
 */
public class QuizTestBackend {

    public final BackendServer server;
    private final File dataDir;

    public QuizTestBackend(File dataDir) throws Exception {
        this.dataDir = dataDir;
        server = new BackendServer(dataDir);
        server.start();
        NetWorkConfigInstance.getInstance().setConfigurations(new TestNetConfigurations(server.getBaseUrl()));
    }

    /** Answers path with {"code":0,"results":results}. */
    public void serve(String path, String results) throws Exception {
        serveRaw(path, "{\"code\":0,\"message\":\"\",\"results\":" + results + "}");
    }

    public void serveRaw(String path, String json) throws Exception {
        File file = new File(dataDir, path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    /** The params of the last request to path. */
    public java.util.Map<String, String> lastParams(String path) {
        List<BackendServer.Recorded> requests = server.getRequests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) {
                return requests.get(i).params;
            }
        }
        throw new AssertionError("no request to " + path + " in " + requests);
    }

    /** Waits until some request to path has a param name containing part. */
    public void awaitParam(final String path, final String name, final String part) throws InterruptedException {
        waitFor(new Condition() {
            public boolean holds() {
                for (BackendServer.Recorded request : server.getRequests()) {
                    String value = request.path.equals(path) ? request.params.get(name) : null;
                    if (value != null && value.contains(part)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** Runs the main looper until condition holds (or fails after 5 s). */
    public static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, condition.holds());
    }

    public interface Condition {
        boolean holds();
    }

    public void stop() {
        server.stop();
    }
}
