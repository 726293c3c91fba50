/*
 * Tests the course download manager end to end against the stub backend: each test puts resource
 * responses in place, starts an item with startItem, waits for the item's status, and then checks
 * the downloaded bytes, the requests the stub recorded, the stored record and the manager's item
 * lists. Network tests set the active connection through the connectivity shadow and drive the
 * wifi-only setting and the manager's network listener.
 */
package com.netease.edu.study.coursedownload.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;

import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.study.coursedownload.CourseDownloadTestEnv;
import com.netease.edu.study.coursedownload.logic.DownloadItem;
import com.netease.edu.study.database.model.CourseDownloadItemImpl;
import com.netease.framework.app.TestApplication;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.util.StudyPrefHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class CourseDownloadManagerImplTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CourseDownloadTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new CourseDownloadTestEnv(tmp.getRoot());
    }

    @After
    public void tearDown() {
        env.close();
    }

    @Test
    public void videoLessonResourceIsRequestedThenFileDownloadsAndRecordIsStored() throws Exception {
        // 200 KiB of random bytes from a fixed seed, 204800 in all, served under data/files so the
        // vod response can point at them.
        byte[] video = new byte[200 * 1024];
        new Random(3).nextBytes(video);
        File served = new File(tmp.getRoot(), "data/files/lesson.mp4");
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), video);
        // The course resource response carries the video id and signature sig-9; the vod response
        // lists one video at the stub's URL with the exact byte size.
        env.serve("term/getVideoResource/v1.json", "{\"code\":0,\"message\":\"\",\"results\":{\"unitResourceVo\":{},"
                + "\"videoSignDto\":{\"videoId\":9,\"signature\":\"sig-9\"}}}");
        env.serve("vod/getVideoResource/v1.json", "{\"videos\":[{\"quality\":1,\"url\":\"" + env.server.getBaseUrl()
                + "/files/lesson.mp4\",\"size\":" + video.length + "}],\"encrypted\":false}");

        final CourseDownloadItem item = CourseDownloadTestEnv.buildItem(7, 71, 1);
        env.manager.startItem(item);
        CourseDownloadTestEnv.await("download finished", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return item.getStatusInt() == 8;
            }
        });

        assertArrayEquals(video, Files.readAllBytes(new File(item.getAbsoluteFilePath()).toPath()));
        // Requests are recorded in order: first the unit resource with unitId 71, then the vod
        // request signed with sig-9.
        BackendServer.Recorded resourceRequest = env.server.getRequests().get(0);
        assertEquals("/term/getVideoResource/v1", resourceRequest.path);
        assertEquals("71", resourceRequest.params.get("unitId"));
        assertEquals("sig-9", env.server.getRequests().get(1).params.get("signature"));
        // The stored record is found as course type 2, course id 70, unit 71, file type 1, with
        // the full size and the same file path.
        CourseDownloadItem stored = CourseDownloadItemImpl.queryItem(2, 70, 71, 1);
        assertEquals(8, stored.getStatusInt());
        assertEquals(video.length, stored.getFileSizeLong());
        assertEquals(item.getAbsoluteFilePath(), stored.getAbsoluteFilePath());
        assertTrue(env.manager.getDownloadedItems().contains(item));
    }

    @Test
    public void videoWhoseMediaResourceCannotBeFetchedFails() throws Exception {
        // Only the course resource is served here, so the vod request has no response file and the
        // item is expected to end at status 16 while staying in the unfinished list.
        env.serve("term/getVideoResource/v1.json", "{\"code\":0,\"message\":\"\",\"results\":{\"unitResourceVo\":{},"
                + "\"videoSignDto\":{\"videoId\":9,\"signature\":\"sig-9\"}}}");

        CourseDownloadItem item = CourseDownloadTestEnv.buildItem(4, 41, 1);
        env.manager.startItem(item);
        awaitStatus(item, 16);

        assertTrue(env.manager.getUnfinishedItems().contains(item));
    }

    /**
     * Serves a pdf resource response whose download URL is path on the stub server, then starts a
     * PDF item built from termId and unitId; callers serve or omit the file at path themselves.
     */
    private CourseDownloadItem startPdf(long termId, long unitId, String path) throws Exception {
        env.serve("term/getPdfResource/v1.json", "{\"code\":0,\"message\":\"\",\"results\":{\"unitResourceVo\":"
                + "{\"nosDownloadUrl\":\"" + env.server.getBaseUrl() + path + "\"}}}");
        CourseDownloadItem item = CourseDownloadTestEnv.buildItem(termId, unitId, 0);
        env.manager.startItem(item);
        return item;
    }

    private static void awaitStatus(final CourseDownloadItem item, final int status) throws Exception {
        CourseDownloadTestEnv.await("status " + status, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return item.getStatusInt() == status;
            }
        });
    }

    @Test
    public void failedDownloadIsUnfinishedAndCountsAsFailed() throws Exception {
        // Nothing is written at missing.pdf, so the file request fails after the URL was obtained.
        CourseDownloadItem item = startPdf(5, 51, "/files/missing.pdf");
        awaitStatus(item, 16);

        assertTrue(env.manager.getUnfinishedItems().contains(item));
        // The failed item is still listed as downloading for course type 2, course id 50, term 5,
        // with no finished or downloaded items.
        assertTrue(env.manager.getDownloadingItems(2, 50, 5).contains(item));
        assertTrue(env.manager.getFinishedItems(2, 50, 5).isEmpty());
        assertTrue(env.manager.getDownloadedItems().isEmpty());
        assertEquals(new Pair<>(1, 0), env.manager.getProgress(2, 50, 5));
        assertEquals("1个课件正在下载，1个下载失败",
                new DownloadItem.DownloadingSummaryItem(env.manager.getUnfinishedItems()).getSummary());
        // Unlike a failure while fetching the URL, this failed item has a stored record.
        assertEquals(16, CourseDownloadItemImpl.queryItem(2, 50, 51, 0).getStatusInt());
    }

    @Test
    public void clearAllDataDeletesTheStoredRecords() throws Exception {
        // 课件地址请求失败的条目没有存入数据库
        CourseDownloadItem failed = CourseDownloadTestEnv.buildItem(5, 52, 0);
        env.manager.startItem(failed);
        awaitStatus(failed, 16);
        // The pdf and its resource response are served only after the first item has failed.
        servePdf();
        CourseDownloadItem item = startPdf(6, 61, "/files/lesson.pdf");
        awaitStatus(item, 8);

        env.manager.clearAllData();

        assertTrue(env.manager.getAllItems().isEmpty());
        assertNull(CourseDownloadItemImpl.queryItem(2, 60, 61, 0));
    }

    private byte[] servePdf() throws Exception {
        // Writes a small PDF at data/files/lesson.pdf, the path startPdf callers point at, and
        // returns its bytes for comparison.
        byte[] pdf = "%PDF-1.4 lesson".getBytes("UTF-8");
        File served = new File(tmp.getRoot(), "data/files/lesson.pdf");
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), pdf);
        return pdf;
    }

    /**
     * Makes a connected network of the given type the active one in the connectivity shadow and
     * returns it, so it can also be passed to onNetworkChanged.
     */
    private static NetworkInfo connect(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        return connectivity.getActiveNetworkInfo();
    }

    @Test
    public void wifiOnlyPausesOnMobileNetworkUntilMobileIsAllowed() throws Exception {
        byte[] pdf = servePdf();
        connect(ConnectivityManager.TYPE_MOBILE);

        // With wifi-only on and a mobile connection, the item stops at status 4 after only the
        // resource URL request, so the file itself is never fetched.
        env.manager.setDownloadOnWifi(true);
        assertTrue(StudyPrefHelper.isOnlyWifiDownload());
        CourseDownloadItem item = startPdf(6, 61, "/files/lesson.pdf");
        awaitStatus(item, 4);
        assertEquals(1, env.server.getRequests().size());

        // After wifi-only is switched off, resumeItem restarts the item and it completes with the
        // served bytes.
        env.manager.setDownloadOnWifi(false);
        env.manager.resumeItem(item);
        awaitStatus(item, 8);
        assertArrayEquals(pdf, Files.readAllBytes(new File(item.getAbsoluteFilePath()).toPath()));
    }

    @Test
    public void itemWaitingForWifiStartsWhenWifiComes() throws Exception {
        byte[] pdf = servePdf();
        connect(ConnectivityManager.TYPE_MOBILE);
        env.manager.setDownloadOnWifi(true);
        CourseDownloadItem item = startPdf(6, 61, "/files/lesson.pdf");
        awaitStatus(item, 4);

        ((NetworkHelper.NetworkChangeListener) env.manager).onNetworkChanged(null, connect(ConnectivityManager.TYPE_WIFI));
        // The manager got a wifi connection through its network listener, called directly because
        // TestConfig registers no listeners; the waiting item should now finish without
        // resumeItem.
        awaitStatus(item, 8);
        assertArrayEquals(pdf, Files.readAllBytes(new File(item.getAbsoluteFilePath()).toPath()));
    }
}
