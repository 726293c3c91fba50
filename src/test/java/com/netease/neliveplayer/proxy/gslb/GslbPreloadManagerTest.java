/*
 * Tests GslbPreloadManager, a process-wide singleton taken from InstanceHolder, against a local
 * BackendServer that serves JSON files from a temporary folder. setUp re-initialises the manager
 * with a RequestOutcome whose message is the lookup url, with startTime 100 ms and endTime 3000
 * ms. In these tests, startTime is the age after which a preloaded result is looked up again.
 * Lookups run asynchronously and answers arrive through the main looper, so waitForAnswers mixes
 * real sleeps with looper idling. The tests cover caching and dirty urls, fallback on a failed
 * lookup, preloading and expiry, a server command whose result is uploaded, and removing urls
 * without the network-state permission.
 */
package com.netease.neliveplayer.proxy.gslb;

import android.os.Looper;

import com.netease.framework.app.TestApplication;
import com.netease.neliveplayer.proxy.log.LogConfig;
import com.netease.neliveplayer.proxy.log.LogManager;
import com.netease.neliveplayer.util.executor.TaskExecutor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class GslbPreloadManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackendServer server;
    private GslbPreloadManager manager;
    private RequestOutcome options;
    /**
     * Gets a fresh list in each test, but the manager and its cache persist across tests, so each
     * test uses its own url.
     */
    private final List<GslbResponse> answers = new ArrayList<GslbResponse>();
    private final GslbCallback callback = new GslbCallback() {
        @Override
        public void onResponse(GslbResponse response) {
            answers.add(response);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(tmp.getRoot());
        server.start();
        options = new RequestOutcome();
        // The lookup url is carried in the message field.
        options.message = server.getBaseUrl() + "/getpullurl";
        options.startTime = 100L;
        options.endTime = 3000L;
        // The singleton is init'ed again in every setUp with the new server's address.
        manager = GslbPreloadManager.InstanceHolder.instance;
        manager.init(RuntimeEnvironment.getApplication(), options);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void lookupPicksServersOnceAndAnswersRepeatsFromCache() throws Exception {
        String url = "http://127.0.0.1/live/one.flv";
        // An empty extra gives an answer with the cdn url first and the requested url second, both
        // at priority 0.
        writeAnswer(url, "");

        manager.queryPreloadUrl(url, callback);
        waitForAnswers(1);
        GslbResponse first = answers.get(0);
        assertTrue(first.header.success);
        // With equal priorities, the order is kept: the cdn url first and the requested url last
        // as the fallback.
        assertEquals(Arrays.asList("http://127.0.0.1/cdn/one.flv", url), urlsOf(first));
        assertEquals(SourceType.netease, first.header.servers.get(0).sourceType);
        // The lookup is a POST whose "domain" header holds the requested url's host and whose JSON
        // body carries the url as pullUrl.
        BackendServer.Recorded request = server.getRequests().get(0);
        assertEquals("POST", request.method);
        assertEquals("127.0.0.1", request.headers.get("domain"));
        assertEquals(url, new JSONObject(request.body).getString("pullUrl"));

        manager.queryPreloadUrl(url, callback);
        waitForAnswers(2);
        // assertSame shows the cached response object itself is returned, and the server still saw
        // only one request.
        assertSame(first, answers.get(1));
        assertEquals(1, server.getRequests().size());

        // a playback error marks the url dirty: the next lookup asks the server again
        manager.addDirtyUrls(new ArrayList<String>(Collections.singletonList(url)));
        manager.queryPreloadUrl(url, callback);
        waitForAnswers(3);
        assertEquals(2, server.getRequests().size());
    }

    @Test
    public void failedLookupFallsBackToTheRequestedUrlAndIsNotCached() throws Exception {
        String url = "http://127.0.0.1/live/two.flv";

        // No answer file exists, so the lookup fails; both answers still list the requested url
        // alone, and the second query reaches the server again because failures are not cached.
        manager.queryPreloadUrl(url, callback);
        waitForAnswers(1);
        manager.queryPreloadUrl(url, callback);
        waitForAnswers(2);

        assertFalse(answers.get(0).header.success);
        assertEquals(Collections.singletonList(url), urlsOf(answers.get(0)));
        assertEquals(Collections.singletonList(url), urlsOf(answers.get(1)));
        assertEquals(2, server.getRequests().size());
    }

    @Test
    public void preloadedResultIsServedUntilItExpires() throws Exception {
        String url = "http://127.0.0.1/live/three.flv";
        writeAnswer(url, "");
        GslbRequester requester = GslbRequester.getInstance();
        // The requester is a shared singleton that an earlier test may already have enabled; if
        // not, it gets an executor and a main-looper handler and is switched on here.
        if (!requester.enabled) {
            requester.executor = new TaskExecutor("test", new TaskExecutor.Config());
            requester.handler = new android.os.Handler(Looper.getMainLooper());
            requester.enabled = true;
        }

        manager.addPreloadUrls(new ArrayList<String>(Collections.singletonList(url)));
        // Polls up to 500 times at 10 ms until the preload map holds the value 2 for this url, the
        // state the test waits for before querying.
        for (int i = 0; i < 500 && !Integer.valueOf(2).equals(manager.queryPreloadUrls().get(url)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        manager.queryPreloadUrl(url, callback);
        waitForAnswers(1);
        assertEquals(Arrays.asList("http://127.0.0.1/cdn/three.flv", url), urlsOf(answers.get(0)));
        // The query is answered from the preloaded result, so the server has seen only one lookup
        // for this url.
        assertEquals(1, lookups(url));

        // the 60 s check finds the result older than options.startTime (100 ms) and asks again
        Thread.sleep(150);
        // Idling 61 s of looper time passes the 60 s check; the real 150 ms sleep before it makes
        // the result older than startTime in wall-clock time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        for (int i = 0; i < 500 && lookups(url) < 2; i++) {
            Thread.sleep(10);
        }
        assertEquals(2, lookups(url));
        // Takes the url out of the shared manager's preload set before the next test.
        manager.removePreloadUrls(new ArrayList<String>(Collections.singletonList(url)));
    }

    @Test
    public void serverCommandInTheAnswerPostsAndUploadsItsResult() throws Exception {
        String url = "http://127.0.0.1/live/four.flv";
        // The extra adds a server command: httpPost to the stub's /speed with timeout 3000,
        // fileSize 4096 and oneSize 1024.
        writeAnswer(url, ",\"sdkParasRet\":{\"code\":200,\"ret\":{\"rules\":{\"cmds\":[{\"cmdName\":\"httpPost\","
                + "\"params\":{\"url\":\"" + server.getBaseUrl() + "/speed\",\"timeout\":3000,\"fileSize\":4096,\"oneSize\":1024}}]}}}");
        // Gives the stub server answers for the speed post and the log upload.
        write("speed.json", "{}");
        write("sdklog.json", "{}");
        LogConfig logConfig = new LogConfig();
        logConfig.uploadUrl = server.getBaseUrl() + "/sdklog";
        // Points the log manager singleton's upload url at the stub's /sdklog.
        LogManager.Holder.INSTANCE.config = logConfig;

        manager.queryPreloadUrl(url, callback);
        waitForAnswers(1);
        BackendServer.Recorded upload = null;
        for (int i = 0; i < 500 && upload == null; i++) {
            Thread.sleep(10);
            upload = find("/sdklog");
        }

        // The posted body is 4096 characters long, matching fileSize.
        assertEquals(4096, find("/speed").body.length());
        assertTrue(upload.body, upload.body.contains("\"cmdName\":\"httpPost\""));
        // The uploaded log names the command and reports success as 1.
        assertTrue(upload.body, upload.body.contains("\"success\":1"));
    }

    @Test
    public void removingEveryUrlWithoutNetworkStatePermissionDoesNotThrow() {
        String url = "http://127.0.0.1/live/five.flv";
        // With the permission denied, removing every url, including any left by other tests, must
        // not throw.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.ACCESS_NETWORK_STATE");

        manager.addPreloadUrls(new ArrayList<String>(Collections.singletonList(url)));
        // The key set is copied into a new list before the removal changes the map.
        manager.removePreloadUrls(new ArrayList<String>(manager.queryPreloadUrls().keySet()));

        assertTrue(manager.queryPreloadUrls().isEmpty());
    }

    /** Lookups for this url (other tests' cached urls may be refreshed too: the manager is one per process). */
    private int lookups(String url) throws Exception {
        int count = 0;
        for (BackendServer.Recorded request : server.getRequests()) {
            // Counts only /getpullurl requests whose JSON pullUrl equals url.
            if (request.path.equals("/getpullurl") && url.equals(new JSONObject(request.body).getString("pullUrl"))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the first recorded request for the path, or null.
     */
    private BackendServer.Recorded find(String path) {
        for (BackendServer.Recorded request : server.getRequests()) {
            if (request.path.equals(path)) {
                return request;
            }
        }
        return null;
    }

    private void writeAnswer(String url, String extra) throws Exception {
        // The cdn url swaps "/live/" for "/cdn/"; for example, …/live/one.flv becomes
        // …/cdn/one.flv.
        String cdn = url.replace("/live/", "/cdn/");
        write("getpullurl.json", "{\"requestId\":\"r1\",\"time\":7,\"pullUrls\":["
                + "{\"url\":\"" + cdn + "\",\"cdnType\":\"netease\",\"priority\":0},"
                + "{\"url\":\"" + url + "\",\"cdnType\":\"CNC\",\"priority\":0}]" + extra + "}");
    }

    private void write(String path, String text) throws Exception {
        Files.write(new File(tmp.getRoot(), path).toPath(), text.getBytes("UTF-8"));
    }

    private static List<String> urlsOf(GslbResponse response) {
        List<String> urls = new ArrayList<String>();
        for (NEGslbServerModel model : response.header.servers) {
            urls.add(model.url);
        }
        return urls;
    }

    /**
     * Polls up to 500 times with 10 ms sleeps and looper idles, then asserts the exact count, so
     * an extra answer fails as well as a missing one.
     */
    private void waitForAnswers(int count) throws InterruptedException {
        for (int i = 0; i < 500 && answers.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, answers.size());
    }
}
