/*
 * Runs the download service end to end through a binder that has no local interface, so every call
 * and callback goes through parcels as if from another process. Files come from a stub HTTP
 * backend that serves a temporary folder. setUp writes a random 300 KB file and a two-segment HLS
 * playlist, starts the backend, initializes the client and registers a callback that queues every
 * status snapshot. Each test starts a task through the service and waits on that queue for a
 * status. It then checks the written files, the database record, the service snapshot and the
 * requests the backend recorded.
 */
package com.netease.edu.filedownload.internal.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.netease.edu.filedownload.DefaultGlobalConfig;
import com.netease.edu.filedownload.FileDownloadClient;
import com.netease.edu.filedownload.database.internal.SqliteDatabaseImpl;
import com.netease.edu.filedownload.internal.i.IFileDownloadIPCCallback;
import com.netease.edu.filedownload.internal.i.IFileDownloadIPCService;
import com.netease.edu.filedownload.internal.message.MsgSnapshot;
import com.netease.edu.filedownload.model.BaseDownloadTask;
import com.netease.framework.app.TestApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 经 binder 代理（如同跨进程）使用下载服务，从后端替身下载
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FileDownloadServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;
    private byte[] content;
    private IFileDownloadIPCService service;
    /**
     * The service callback fills this queue and the test drains it with a timeout, so a blocking
     * queue connects the two.
     */
    private final LinkedBlockingQueue<MsgSnapshot> messages = new LinkedBlockingQueue<>();
    /**
     * 收到该状态的消息时暂停任务
     */
    private byte pauseOnStatus = Byte.MIN_VALUE;

    @Before
    public void setUp() throws Exception {
        File data = folder.newFolder("data");
        // The fixed seed gives the same bytes on every run, so a failing comparison can be
        // reproduced.
        content = new byte[300 * 1024];
        new Random(7).nextBytes(content);
        new File(data, "files").mkdirs();
        Files.write(new File(data, "files/video.mp4").toPath(), content);
        new File(data, "hls").mkdirs();
        // The playlist names one segment beside it and one in a subfolder, so both relative paths
        // must be resolved against the playlist URL; the segments hold bytes 0 to 999 and 1000 to
        // 2999 of the content.
        Files.write(new File(data, "hls/index.m3u8").toPath(),
                "#EXTM3U\n#EXTINF:5,\nseg-a.ts\n#EXTINF:5,\nsub/seg-b.ts\n#EXT-X-ENDLIST\n".getBytes("UTF-8"));
        Files.write(new File(data, "hls/seg-a.ts").toPath(), Arrays.copyOfRange(content, 0, 1000));
        new File(data, "hls/sub").mkdirs();
        Files.write(new File(data, "hls/sub/seg-b.ts").toPath(), Arrays.copyOfRange(content, 1000, 3000));
        server = new BackendServer(data);
        server.start();

        FileDownloadClient.init(RuntimeEnvironment.getApplication(), new DefaultGlobalConfig());
        // Robolectric creates the real service, and only the binder it returns from onBind is
        // kept; the wrapper below forwards transactions to it.
        final IBinder local = Robolectric.buildService(FileDownloadService.class).create().get().onBind(new Intent());
        // 没有本地接口的 binder：调用经 Proxy 与 Parcel 转发，如同另一进程
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Passes on the raw transaction code and parcels, so every argument and reply must
                // survive marshalling.
                return local.transact(code, data, reply, flags);
            }
        };
        // asInterface finds no local interface on this binder and returns the generated proxy.
        service = IFileDownloadIPCService.Stub.asInterface(remote);
        service.registerCallback(new IFileDownloadIPCCallback.Stub() {
            @Override
            public void onMessage(MsgSnapshot msgSnapshot) throws RemoteException {
                messages.add(msgSnapshot);
                // Pausing from inside the callback stops a task as soon as it reports the chosen
                // status; the pause call passes 6, the status the paused test then waits for.
                if (msgSnapshot.getStatus() == pauseOnStatus) {
                    service.pause(Collections.singletonList(msgSnapshot.getId()), (byte) 6);
                }
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Collects statuses until one equals the wanted value and returns all of them, including that
     * one; each wait lasts up to ten seconds, and a missing message fails with the statuses seen
     * so far.
     */
    private List<Byte> awaitStatus(int status) throws InterruptedException {
        List<Byte> statuses = new ArrayList<>();
        while (true) {
            MsgSnapshot message = messages.poll(10, TimeUnit.SECONDS);
            assertNotNull("no message, statuses so far " + statuses, message);
            statuses.add(message.getStatus());
            if (message.getStatus() == status) {
                return statuses;
            }
        }
    }

    @Test
    public void downloadCompletesAndClearRemovesRecord() throws Exception {
        File target = new File(folder.getRoot(), "out/video.mp4");
        target.getParentFile().mkdirs();
        BaseDownloadTask task = FileDownloadClient.newTask(server.getBaseUrl() + "/files/video.mp4",
                target.getPath()).build();

        service.start(new TaskIntoServiceConfig(task));

        // The statuses before 7 are returned too; the first three must be 1, 2 and 3 in that
        // order, whatever messages follow them.
        List<Byte> statuses = awaitStatus(7);
        assertEquals(Arrays.asList((byte) 1, (byte) 2, (byte) 3), statuses.subList(0, 3));
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        // After completion, the database record holds the final status 7.
        assertEquals(7, SqliteDatabaseImpl.getInstance().find(task.getId()).getStatus());
        assertNotNull(service.getSnapshot(task.getId()));

        // Clearing removes both the stored record and the service snapshot for the id.
        service.clearTaskData(Collections.singletonList(task.getId()));
        assertNull(SqliteDatabaseImpl.getInstance().find(task.getId()));
        assertNull(service.getSnapshot(task.getId()));
    }

    @Test
    public void pausedTaskResumesFromPartialFile() throws Exception {
        File target = new File(folder.getRoot(), "video.mp4");
        // Writes the first 100000 bytes of the content, so the task starts from a partial file.
        FileOutputStream out = new FileOutputStream(target);
        out.write(content, 0, 100000);
        out.close();
        BaseDownloadTask task = FileDownloadClient.newTask(server.getBaseUrl() + "/files/video.mp4",
                target.getPath()).build();

        // 连接后即暂停：不再写入
        pauseOnStatus = 3;
        // The length check below shows that the partial bytes were kept, not truncated, and the
        // stored record holds status 6.
        service.start(new TaskIntoServiceConfig(task));
        awaitStatus(6);
        assertEquals(100000, target.length());
        assertEquals(6, SqliteDatabaseImpl.getInstance().find(task.getId()).getStatus());

        pauseOnStatus = Byte.MIN_VALUE;
        // Starting the same task again resumes it; every recorded request, from both runs, must
        // ask for bytes from offset 100000, so each run continued from the partial file.
        service.start(new TaskIntoServiceConfig(task));
        awaitStatus(7);
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        for (BackendServer.Recorded request : server.getRequests()) {
            assertEquals("bytes=100000-", request.headers.get("Range"));
        }
    }

    @Test
    public void m3u8TaskDownloadsPartsAndLocalPlaylist() throws Exception {
        File playlist = new File(folder.getRoot(), "lesson/lesson.m3u8");
        playlist.getParentFile().mkdirs();
        // With setM3u8, the target path is the local playlist, and the segments are saved in the
        // same folder.
        BaseDownloadTask task = FileDownloadClient.newTask(server.getBaseUrl() + "/hls/index.m3u8",
                playlist.getPath()).setM3u8(true).build();

        service.start(new TaskIntoServiceConfig(task));

        awaitStatus(7);
        // Segment entries are rewritten to their index, 0.ts and 1.ts, while the tags stay as
        // served.
        assertEquals("#EXTM3U\n#EXTINF:5,\n0.ts\n#EXTINF:5,\n1.ts\n#EXT-X-ENDLIST\n",
                new String(Files.readAllBytes(playlist.toPath()), "UTF-8"));
        assertArrayEquals(Arrays.copyOfRange(content, 0, 1000),
                Files.readAllBytes(new File(playlist.getParentFile(), "0.ts").toPath()));
        assertArrayEquals(Arrays.copyOfRange(content, 1000, 3000),
                Files.readAllBytes(new File(playlist.getParentFile(), "1.ts").toPath()));
        // The subfolder segment was fetched from its relative path under /hls.
        assertTrue(server.getRequests().toString().contains("/hls/sub/seg-b.ts"));
        // The recorded total is the sum of the segment sizes, 1000 + 2000 = 3000, not the playlist
        // size.
        assertEquals(3000, SqliteDatabaseImpl.getInstance().find(task.getId()).getTotal());
    }
}
