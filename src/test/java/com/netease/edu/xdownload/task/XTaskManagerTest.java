/*
 * Drives the download task manager end to end under Robolectric. Each test seeds a local stub HTTP
 * server with a 200 KiB random file, registers the download content provider, initializes the
 * download module and subscribes a listener that records reset tasks and every reported status.
 * Tests then start, pause, resume, remove or delete tasks through the manager singleton, and pump
 * the download service and main looper until the task settles. Assertions compare the written
 * file, the server's request headers, the app's broadcasts and the provider rows against the
 * seeded content.
 */
package com.netease.edu.xdownload.task;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.netease.edu.xdownload.XDownloadManager;
import com.netease.edu.xdownload.XDownloadManagerInitializer;
import com.netease.edu.xdownload.XDownloadProvider;
import com.netease.edu.xdownload.XDownloadReceiver;
import com.netease.edu.xdownload.XDownloadService;
import com.netease.framework.app.AppModuleProxy;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import stubserver.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class XTaskManagerTest {

    /**
     * TemporaryFolder gives each test fresh directories for both the served file and the download
     * target, and deletes them after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;
    private byte[] content;
    private Application app;
    /**
     * Filled by onTasksChanged with one entry per task per callback, so the same status can appear
     * more than once.
     */
    private final List<Integer> changedStatuses = new ArrayList<>();
    /**
     * Collects the tasks passed to onTasksReset; removedRunningTaskIsReset expects exactly the one
     * task it removed.
     */
    private final List<XTask> resetTasks = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        File data = folder.newFolder("data");
        content = new byte[200 * 1024];
        // The fixed seed 3 makes the 204800 bytes identical on every run, so a byte mismatch can
        // be reproduced.
        new Random(3).nextBytes(content);
        Files.write(new File(data, "course.pdf").toPath(), content);
        // The stub server serves files from the data folder; newTask builds its URL from the
        // server's base URL, and its request log is later checked for the Range header.
        server = new BackendServer(data);
        server.start();

        app = RuntimeEnvironment.getApplication();
        // The provider is registered under the package name plus .xdownloads before init, so the
        // manager's queries reach this in-memory provider.
        Robolectric.setupContentProvider(XDownloadProvider.class, app.getPackageName() + ".xdownloads");
        new XDownloadManagerInitializer().setContext(app).setAppConfigProxy(new AppModuleProxy.AppConfigProxy() {
            @Override
            public String getDownloadPath() {
                // No download path is supplied here; every test sets its own target file through
                // mCustomFileName instead.
                return null;
            }

            @Override
            public boolean isMobileNetworkAllowed() {
                return true;
            }

            @Override
            public int getProductId() {
                return 0;
            }
        }).init();
        // The listener is added under the tag test on the manager singleton; only its reset and
        // multi-task callbacks record anything.
        XTaskManager.getInstance().addTaskListener("test", new XTaskManager.TaskListener() {
            @Override
            public void onTaskChanged(Object tag, XTask task) {
            }

            @Override
            public void onTasksReset(Object tag, Collection<XTask> tasks) {
                resetTasks.addAll(tasks);
            }

            @Override
            public void onTasksChanged(Object tag, Collection<XTask> tasks) {
                for (XTask task : tasks) {
                    changedStatuses.add(task.getCustomStatus());
                }
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a task for the served course.pdf; mCustomFileName carries the full target path, which
     * the first test later finds in the provider's local_uri column.
     */
    private XTask newTask(File target) {
        XTask task = XTask.newInstance();
        task.mUri = server.getBaseUrl() + "/course.pdf";
        task.mCustomFileName = target.getPath();
        return task;
    }

    /**
     * 让服务处理下载表，每秒刷新一次，直到任务完成
     */
    private void runServiceUntilDone(XTask task) throws InterruptedException {
        // Creating and starting the service is what makes the pending rows get processed; flags
        // are 0 and the start id is 1.
        Robolectric.buildService(XDownloadService.class).create().startCommand(0, 1);
        // Polls at most 200 times, about 10 seconds of real sleep, and stops as soon as the status
        // is 8 or 16. On timeout it returns silently, so callers must assert the status
        // afterwards.
        for (int i = 0; i < 200 && task.getCustomStatus() != 8 && task.getCustomStatus() != 16; i++) {
            Thread.sleep(50);
            // Advancing the main looper clock by one second each round runs delayed posts that the
            // real sleep alone would not run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void taskDownloadsToFileAndReportsCompletion() throws Exception {
        File target = new File(folder.getRoot(), "course.pdf");
        XTask task = newTask(target);

        // startTask returns the new row id; a positive value shows the row was inserted, and the
        // same id is expected in the completion broadcast.
        long id = XTaskManager.getInstance().startTask(task);
        assertTrue(id > 0);
        runServiceUntilDone(task);

        assertEquals(8, task.getCustomStatus());
        assertEquals(content.length, task.mTotalBytes);
        assertEquals(100, task.getProgress());
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        assertTrue(changedStatuses.contains(8));
        // After completion the task is no longer held in the manager's queue.
        assertTrue(XTaskManager.getInstance().getTaskQueue().getTasks().isEmpty());
        // Only the first recorded broadcast is examined, so the completion intent must be the
        // first one the app sent.
        Intent complete = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.XDOWNLOAD_COMPLETE", complete.getAction());
        assertEquals(id, complete.getLongExtra("extra_download_id", 0));
        // 已结束（成功或失败）的下载
        Cursor cursor = XTaskManager.getInstance().getTaskOperator().query(new XDownloadManager.Query().setFilterByStatus(24));
        assertTrue(cursor.moveToFirst());
        // The finished-rows query must return this task, with local_uri equal to the custom path
        // set in newTask.
        assertEquals(target.getPath(), cursor.getString(cursor.getColumnIndex("local_uri")));
        cursor.close();
    }

    @Test
    public void pausedTaskResumesFromPartialFileAndDeleteRemovesFileAndRow() throws Exception {
        File target = new File(folder.getRoot(), "course.pdf");
        FileOutputStream out = new FileOutputStream(target);
        // The first 50000 bytes are written beforehand, so a resumed download needs only the rest
        // of the file.
        out.write(content, 0, 50000);
        out.close();
        XTask task = newTask(target);
        XTaskManager manager = XTaskManager.getInstance();

        manager.startTask(task);
        manager.pauseTask(task);
        // The service is started once without polling; since the task was paused before this, no
        // request may reach the server.
        Robolectric.buildService(XDownloadService.class).create().startCommand(0, 1);
        assertEquals(4, task.getCustomStatus());
        assertEquals(4, task.getStatus());
        assertTrue(server.getRequests().isEmpty());

        manager.resumeTask(task);
        runServiceUntilDone(task);
        assertEquals(8, task.getCustomStatus());
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        // Only the first request is examined; its Range header shows the download continued from
        // the partial file's length of 50000 instead of from zero.
        assertEquals("bytes=50000-", server.getRequests().get(0).headers.get("Range"));

        // Deletion must remove both the downloaded file and the provider row, checked by file
        // existence and by an id query returning zero rows.
        manager.deleteTasks(Collections.singletonList(task));
        assertFalse(target.exists());
        Cursor cursor = manager.getTaskOperator().query(new XDownloadManager.Query().setFilterById(task.mId));
        assertEquals(0, cursor.getCount());
        cursor.close();
    }

    @Test
    public void removedRunningTaskIsReset() {
        XTask task = newTask(new File(folder.getRoot(), "course.pdf"));
        XTaskManager.getInstance().startTask(task);

        // The task is removed by id before the service ever runs; one second of looper time lets
        // the reset notification be delivered.
        XTaskManager.getInstance().removeTasks(new long[]{task.mId});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(Collections.singletonList(task), resetTasks);
        assertTrue(XTaskManager.getInstance().getTaskQueue().getTasks().isEmpty());
    }

    @Test
    public void receiverStartsServiceOnBootOnceInitialized() {
        // The receiver is invoked directly with a boot intent, after setUp has already initialized
        // the module.
        new XDownloadReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        // The next service start recorded by the shadow application must be the download service.
        assertEquals(XDownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
