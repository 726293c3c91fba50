/*
 * Tests that LogManager sends its logs to a local stub backend as a multipart upload. setUp starts
 * a BackendServer rooted in a temporary folder, gives it a "{}" answer for /sdklog, initialises
 * storage so the log directory resolves, and points the shared singleton's config and context at
 * that server. Each test then triggers an upload and polls the server's recorded requests until
 * one for /sdklog shows up. The manager is the process-wide Holder instance, so setUp overwrites
 * its config before every test rather than building a fresh manager.
 */
package com.netease.neliveplayer.proxy.log;

import com.netease.framework.app.TestApplication;
import com.netease.neliveplayer.util.storage.ExternalStorage;
import com.netease.neliveplayer.util.storage.StorageType;
import com.netease.neliveplayer.util.storage.StorageUtil;

import org.json.JSONArray;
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

import stubserver.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class LogManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackendServer server;
    /**
     * One instance for all tests: whatever config and context an earlier test left are replaced in
     * setUp.
     */
    private final LogManager manager = LogManager.Holder.INSTANCE;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(tmp.getRoot());
        server.start();
        // The backend answers a path from a file with ".json" appended (as AppStart's request
        // report also assumes), so /sdklog gets "{}" rather than a 404.
        Files.write(new File(tmp.getRoot(), "sdklog.json").toPath(), "{}".getBytes("UTF-8"));
        // as NELivePlayer.init: the log folder is the SDK's log storage folder
        StorageUtil.init(RuntimeEnvironment.getApplication(), tmp.newFolder("sdk").getAbsolutePath());
        LogConfig config = new LogConfig();
        config.uploadUrl = server.getBaseUrl() + "/sdklog";
        // Must come after StorageUtil.init: the log directory is looked up in the storage just
        // initialised under the temporary "sdk" folder.
        config.logDir = ExternalStorage.getInstance().getDirectoryByType(StorageType.TYPE_LOG);
        manager.config = config;
        manager.context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadLogsSendsTheLogFilesAsAZip() throws Exception {
        // Gives uploadLogs a file to pack; the assertion expects a part named sdkLog whose file
        // name starts with "player-".
        Files.write(new File(manager.config.logDir, "player_log.txt").toPath(), "log line".getBytes("UTF-8"));
        manager.setUploadEnabled(true);

        manager.uploadLogs();

        String body = awaitUpload().body;
        assertTrue(body, body.contains("name=\"sdkLog\"; filename=\"player-"));
    }

    @Test
    public void uploadBodyIsDelimitedByTheBoundaryItsContentTypeDeclares() throws Exception {
        // An empty command array still makes an upload request, so this test checks only the
        // multipart framing, not the content.
        manager.uploadCommand(new JSONArray());

        BackendServer.Recorded upload = awaitUpload();
        String type = upload.headers.get("Content-Type");
        // Takes everything after "boundary=" to the end of the header, e.g. "multipart/form-data;
        // boundary=abc" gives "abc".
        String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length());
        // The body must open with the first delimiter, e.g. "--abc\r\n".
        assertTrue(upload.body, upload.body.startsWith("--" + boundary + "\r\n"));
        // And close with the final delimiter "\r\n--abc--\r\n"; a boundary that differs from the
        // declared one fails both checks.
        assertTrue(upload.body, upload.body.endsWith("\r\n--" + boundary + "--\r\n"));
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about 5 seconds, so an upload that reaches the
     * server after the triggering call returns is still found; returns the first recorded /sdklog
     * request.
     */
    private BackendServer.Recorded awaitUpload() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            for (BackendServer.Recorded request : server.getRequests()) {
                if (request.path.equals("/sdklog")) {
                    return request;
                }
            }
            Thread.sleep(10);
        }
        fail("no upload");
        // Never reached, since fail throws AssertionError; needed only because the method must
        // return a value.
        return null;
    }
}
