/*
 * Checks the client side of downloads. Status snapshots dispatched through the message flow update
 * the matching task and call the registered listener's callback for that status. Each message is
 * built from a model carrying the task id, and the main looper is drained before the next message
 * so callbacks keep message order. The task is added to the download instance before any message
 * is sent, and after release a further message produces no call.
 */
package com.netease.edu.filedownload;

import android.os.Looper;
import android.support.annotation.NonNull;

import com.netease.edu.filedownload.callback.FileDownloadListener;
import com.netease.edu.filedownload.internal.FileDownloadInstance;
import com.netease.edu.filedownload.internal.message.MessageSnapshotFlow;
import com.netease.edu.filedownload.internal.message.MsgSnapshot;
import com.netease.edu.filedownload.model.BaseDownloadTask;
import com.netease.edu.filedownload.model.internal.FileDownloadModel;
import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 服务的状态消息在客户端更新任务并按状态回调监听者
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FileDownloadClientTest {

    /**
     * Listener calls in arrival order; progress entries carry bytes so far, total bytes and speed,
     * and the completion entry carries the task status.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Copies the task id, status and byte counts into a model and dispatches it with the speed as
     * a snapshot; idling the main looper then runs the callbacks that were posted.
     */
    private void receive(BaseDownloadTask task, int status, long soFar, long total, long speed) {
        FileDownloadModel model = new FileDownloadModel();
        model.setId(task.getId());
        model.setStatus((byte) status);
        model.setSoFar(soFar);
        model.setTotal(total);
        MessageSnapshotFlow.getInstance().dispatch(new MsgSnapshot(model, speed));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messagesUpdateTaskAndCallListenerByStatus() {
        FileDownloadClient.init(RuntimeEnvironment.getApplication(), new DefaultGlobalConfig());
        FileDownloadClient.registerListener("test", new FileDownloadListener() {
            @Override
            public void onTaskStarted(@NonNull BaseDownloadTask task) {
                calls.add("started");
            }

            @Override
            public void onTaskPending(@NonNull BaseDownloadTask task) {
                calls.add("pending");
            }

            @Override
            public void onTaskProgress(@NonNull BaseDownloadTask task) {
                calls.add("progress " + task.getCurrentBytes() + "/" + task.getTotalBytes() + " " + task.getSpeed());
            }

            @Override
            public void onTaskPaused(@NonNull BaseDownloadTask task) {
                calls.add("paused");
            }

            @Override
            public void onTaskRetry(@NonNull BaseDownloadTask task) {
                calls.add("retry");
            }

            @Override
            public void onTaskCompleted(@NonNull BaseDownloadTask task) {
                calls.add("completed " + task.getStatus());
            }

            @Override
            public void onTaskError(@NonNull BaseDownloadTask task) {
                calls.add("error");
            }
        });
        // The messages below refer to this task only by its id.
        BaseDownloadTask task = FileDownloadClient.newTask("http://127.0.0.1/a.mp4", "/sdcard/a.mp4").build();
        FileDownloadInstance.getInstance().addTask(task);

        // Per the expected list, status 1 gives pending, 2 gives started, 4 gives progress with 50
        // of 200 bytes at speed 25, 5 gives retry, 6 gives paused, -1 gives error and 7 gives
        // completed with task status 7.
        receive(task, 1, 0, 0, 0);
        receive(task, 2, 0, 0, 0);
        receive(task, 4, 50, 200, 25);
        receive(task, 5, 50, 200, 0);
        receive(task, 6, 60, 200, 0);
        receive(task, -1, 60, 200, 0);
        receive(task, 7, 200, 200, 0);
        // After release, the status 1 message that follows adds no call, so the list ends at
        // completed.
        task.release();
        receive(task, 1, 0, 0, 0);

        assertEquals(Arrays.asList("pending", "started", "progress 50/200 25", "retry", "paused", "error",
                "completed 7"), calls);
    }
}
