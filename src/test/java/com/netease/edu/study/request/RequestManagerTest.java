/*
 * Tests RequestManager against a local BackendServer that serves files written into a temporary
 * folder. The cases cover a string request decoded with a given charset, a file download, and
 * cancelling one of two requests. Both kinds of callback append to one shared results list.
 * waitForResults drives Robolectric's main looper so that Volley's main-thread deliveries run.
 * setUp starts a fresh server for each test and writes its files, and tearDown stops it.
 */
package com.netease.edu.study.request;

import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.framework.app.TestApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class RequestManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackendServer server;
    private final List<Object> results = new ArrayList<Object>();

    /**
     * One listener serves both String and File requests through the casts in stringListener and
     * fileListener, so results holds responses of either type in arrival order.
     */
    private final Response.Listener<Object> listener = new Response.Listener<Object>() {
        @Override
        public void onResponse(Object response) {
            results.add(response);
        }
    };

    /**
     * Errors land in the same list, so a failed request shows up as a wrong value or type in the
     * assertions rather than as a missing callback.
     */
    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            results.add(error);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(tmp.getRoot());
        server.start();
        // The token body is stored in GBK, so reading it back correctly depends on requestString
        // honouring its charset argument.
        write("qq/token.json", "access_token=中文".getBytes("GBK"));
        // The subtitle is stored in UTF-8 and decoded as UTF-8 after download, so the bytes must
        // arrive unchanged.
        write("subtitle/1.srt", "1\n00:00:01 --> 00:00:02\n你好".getBytes("UTF-8"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchesTextInTheGivenCharsetAndDownloadsFiles() throws Exception {
        RequestManager.getInstance().requestString(server.getBaseUrl() + "/qq/token", stringListener(), errorListener, "GBK");
        waitForResults(1);
        // Decoding with GBK recovers the Chinese text; any other charset would not produce this
        // string.
        assertEquals("access_token=中文", results.get(0));

        // The test never creates the out directory, so downloadFile has to create it.
        File target = new File(tmp.getRoot(), "out/1.srt");
        RequestManager.getInstance().downloadFile(server.getBaseUrl() + "/subtitle/1.srt", target.getPath(), fileListener(), errorListener);
        waitForResults(2);
        // The download listener receives a File equal to the target built here.
        assertEquals(target, results.get(1));
        assertEquals("1\n00:00:01 --> 00:00:02\n你好", new String(Files.readAllBytes(target.toPath()), "UTF-8"));
    }

    @Test
    public void cancelledRequestDeliversNothing() throws Exception {
        // requestString returns an id that cancelRequest accepts later.
        int id = RequestManager.getInstance().requestString(server.getBaseUrl() + "/qq/token", stringListener(), errorListener, "GBK");
        RequestManager.getInstance().requestString(server.getBaseUrl() + "/qq/token", stringListener(), errorListener, "GBK");
        RequestManager.getInstance().cancelRequest(id);
        // The test first waits for the uncancelled request's result, then sleeps and idles the
        // looper again so that a late delivery from the cancelled request would be counted.
        waitForResults(1);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
    }

    @SuppressWarnings("unchecked")
    private Response.Listener<String> stringListener() {
        // The double cast through a wildcard lets the single Object listener be passed where a
        // typed listener is required; it works because the listener only stores the value.
        return (Response.Listener<String>) (Response.Listener<?>) listener;
    }

    @SuppressWarnings("unchecked")
    private Response.Listener<File> fileListener() {
        return (Response.Listener<File>) (Response.Listener<?>) listener;
    }

    private void write(String path, byte[] data) throws Exception {
        File file = new File(tmp.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    private void waitForResults(int count) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart (about 5 seconds), idling the main looper each round
        // so posted callbacks are delivered.
        for (int i = 0; i < 500 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no callback", results.size() >= count);
    }
}
