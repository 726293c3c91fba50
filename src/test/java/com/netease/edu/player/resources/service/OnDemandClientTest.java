package com.netease.edu.player.resources.service;

import android.os.Looper;

import com.netease.framework.app.IConfigurations;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnDemandClientTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(tmp.getRoot());
        server.start();
        OnDemandClient.getInstance().init(new IConfigurations() {
            @Override
            public String getMainSiteHost() {
                // The host carries the port, while the domain is the bare address.
                return "127.0.0.1:" + server.getPort();
            }

            @Override
            public String getMainSiteDomain() {
                return "127.0.0.1";
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void videoResourceIsFetchedWithSignature() throws Exception {
        // The stub serves the client's request from this file under the temporary root.
        File json = new File(tmp.getRoot(), "vod/getVideoResource/v1.json");
        json.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(json);
        // Two qualities with sizes 100 and 200, marked as encrypted with decrypt data "abc".
        out.write(("{\"videos\":[{\"quality\":1,\"url\":\"http://v/1.mp4\",\"size\":100},"
                + "{\"quality\":2,\"url\":\"http://v/2.mp4\",\"size\":200}],"
                + "\"encrypted\":true,\"decryptData\":\"abc\",\"encryptKeyVersion\":1}").getBytes("UTF-8"));
        out.close();

        // Content id 42 and a signature containing "=" and "&". The signature must arrive as one
        // intact parameter.
        IVideoOnDemand onDemand = OnDemandClient.create(IVideoOnDemand.class, 42, "s=1&t");
        assertEquals(Boolean.TRUE, fetch(onDemand));
        // URLs and sizes are looked up by quality: quality 2 gives the second URL, and quality 1
        // gives size 100.
        assertEquals("http://v/2.mp4", onDemand.getMediaResource().getVideoUrl(2));
        assertEquals(100, onDemand.getMediaResource().getVideoSize(1));
        assertTrue(onDemand.getMediaResource().isEncrypted());
        assertEquals("abc", onDemand.getMediaResource().getDecryptData());
        BackendServer.Recorded request = server.getRequests().get(0);
        assertEquals("42", request.params.get("contentId"));
        assertEquals("s=1&t", request.params.get("signature"));

        // 服务没有该资源时通知失败
        json.delete();
        // The file is gone, so the request for 43 must end in a reported failure rather than a
        // timeout.
        onDemand = OnDemandClient.create(IVideoOnDemand.class, 43, "s");
        assertEquals(Boolean.FALSE, fetch(onDemand));
    }

    private Boolean fetch(IVideoOnDemand onDemand) throws InterruptedException {
        // Adds the observer before starting the fetch, then polls up to 100 times with a 50 ms
        // sleep and a main-looper idle each time, about five seconds. It returns the first result,
        // or null if none arrived, so a timeout stays distinct from FALSE.
        final List<Boolean> results = new ArrayList<>();
        onDemand.addObserver(new IOnDemand.Observer() {
            @Override
            public void onOnDemandReady(boolean successful) {
                results.add(successful);
            }
        });
        onDemand.asyncGetMediaResource();
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.isEmpty() ? null : results.get(0);
    }
}
