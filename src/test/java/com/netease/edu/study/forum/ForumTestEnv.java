/*
 * Host for the forum tests that the module gets as its IForumConfig. The constructor starts a
 * BackendServer over the given directory and points both the upload host property and the network
 * configuration at its URL. It only then builds the ForumModuleImpl, and it clears the forum info
 * held by the ForumInstance singleton so a test does not see the last test's data. serve and
 * serveRaw write response files that the server reads from that directory, and lastRequest and
 * waitFor let tests check the results.
 */
package com.netease.edu.study.forum;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.TestNetConfigurations;
import com.netease.edu.study.NetWorkConfigInstance;
import com.netease.edu.study.account.model.AccountDataImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.time.Duration;

import stubserver.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 论坛测试用的宿主：作为 IForumConfig 交给 ForumModuleImpl，接口和图片上传都发往后台替身
 */
public class ForumTestEnv implements IForumConfig {

    /**
     * The user id returned by getAccountData; tests use it to make the signed-in user the poster.
     */
    public static final long UID = 9001L;

    public final BackendServer server;
    public final ForumModuleImpl module;
    private final File dataDir;

    public ForumTestEnv(File dataDir) throws Exception {
        this.dataDir = dataDir;
        server = new BackendServer(dataDir);
        server.start();
        // The property and the network setup are in place before the module is built, so that
        // uploads and API calls reach this server.
        System.setProperty("forum.uploadHost", server.getBaseUrl());
        NetWorkConfigInstance.getInstance().setConfigurations(new TestNetConfigurations(server.getBaseUrl()));
        module = new ForumModuleImpl(this);
        // Forum info is held by a singleton, so it is cleared here or it would carry over between
        // tests.
        ForumInstance.getInstance().getDataStorage().setForumInfo(null);
    }

    public void stop() {
        server.stop();
    }

    public void serve(String path, String results) throws Exception {
        // Wraps the results in the envelope with code 0 and an empty message; endpoints that reply
        // in another shape use serveRaw.
        serveRaw(path, "{\"code\":0,\"message\":\"\",\"results\":" + results + "}");
    }

    public void serveRaw(String path, String json) throws Exception {
        // Files go under the server's data directory as path plus ".json", e.g.
        // "/forum/getPosts/v1" becomes forum/getPosts/v1.json.
        File file = new File(dataDir, path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    public BackendServer.Recorded lastRequest(String path) {
        // Scans all recorded requests and keeps the last match; returns null if the path was never
        // requested.
        BackendServer.Recorded found = null;
        for (BackendServer.Recorded request : server.getRequests()) {
            if (request.path.equals(path)) {
                found = request;
            }
        }
        return found;
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 500 times; each round sleeps 10 ms for background threads and advances the
        // main looper 10 ms so posted callbacks run, for roughly 5 seconds of real time at most.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // A final check, so a condition still false after the last round fails the test.
        assertTrue(condition.call());
    }


    @Override
    public void openForumDetail(Context from, long courseId, long termId) {
    }

    @Override
    public AccountData getAccountData() {
        // A new account holding only UID is built on every call.
        AccountDataImpl account = new AccountDataImpl();
        account.setUidLong(UID);
        return account;
    }

    @Override
    public WebView createWebView(Context context) {
        return new WebView(context);
    }
}
