/*
 * Tests GslbManager.makeRequest against a local BackendServer that serves files from a temporary
 * folder; customUrl is pointed at its /getpullurl path before each test. The first test writes an
 * answer listing four pull urls and opens listeners on port 1935 at two loopback addresses. It
 * then checks which servers are kept, their order, and fields copied from the sdkParasRet rules.
 * The second test writes no answer and expects a 404 failure with no server list.
 */
package com.netease.neliveplayer.proxy.gslb;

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
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class GslbManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(tmp.getRoot());
        server.start();
        // customUrl is static, so each test points it at its own freshly started server.
        GslbManager.customUrl = server.getBaseUrl() + "/getpullurl";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * With priorities set, each rtmp server is probed on port 1935: unreachable ones are dropped, the rest
     * rank by priority * 5000 / connect ms, and the requested url stays last as the fallback.
     */
    @Test
    public void reachableServersRankByScoreAndTheRequestedUrlGoesLast() throws Exception {
        String url = "http://127.0.0.1/live/choose.flv";
        // Priorities are 1 for a and 100 for both b and c; the requested url itself is listed with
        // priority 1.
        Files.write(new File(tmp.getRoot(), "getpullurl.json").toPath(), ("{\"pullUrls\":["
                + "{\"url\":\"rtmp://127.0.0.2/live/a\",\"cdnType\":\"netease\",\"priority\":1},"
                + "{\"url\":\"rtmp://127.0.0.3/live/b\",\"cdnType\":\"dnion\",\"priority\":100},"
                + "{\"url\":\"rtmp://127.0.0.4/live/c\",\"cdnType\":\"txcloud\",\"priority\":100},"
                + "{\"url\":\"" + url + "\",\"priority\":1}],"
                + "\"sdkParasRet\":{\"code\":200,\"ret\":{\"rules\":{\"analyze_duration\":3,\"uploadLog\":1}}}}").getBytes("UTF-8"));
        ServerSocket cdnA = new ServerSocket(1935, 10, InetAddress.getByName("127.0.0.2"));
        ServerSocket cdnC = new ServerSocket(1935, 10, InetAddress.getByName("127.0.0.4"));
        GslbResponse response;
        try {
            response = new GslbManager().makeRequest(url);
        } finally {
            cdnA.close();
            cdnC.close();
        }

        assertTrue(response.header.success);
        // At a similar connect time of, say, 2 ms, c scores 100*5000/2 = 250000 and a scores
        // 1*5000/2 = 2500, so c ranks first and the requested url stays last.
        assertEquals(Arrays.asList("rtmp://127.0.0.4/live/c", "rtmp://127.0.0.2/live/a", url), urlsOf(response));
        assertEquals(SourceType.txcloud, response.header.servers.get(0).sourceType);
        assertEquals(1, response.extra.localSortEnable);
        // The rules' analyze_duration 3 and uploadLog 1 come back as analyzeDuration 3 and
        // uploadLog true.
        assertEquals(3, response.server.analyzeDuration);
        assertTrue(response.server.uploadLog);
    }

    @Test
    public void unansweredLookupReportsFailureWithoutServers() {
        GslbResponse response = new GslbManager().makeRequest("http://127.0.0.1/live/none.flv");

        // No getpullurl.json was written, so the stub server answers 404.
        assertEquals(404, response.extra.httpStatusCode);
        assertTrue(!response.header.success);
        assertNull(response.header.servers);
    }

    /**
     * Collects server urls in response order; it throws if servers is null.
     */
    private static List<String> urlsOf(GslbResponse response) {
        List<String> urls = new ArrayList<String>();
        for (NEGslbServerModel model : response.header.servers) {
            urls.add(model.url);
        }
        return urls;
    }
}
