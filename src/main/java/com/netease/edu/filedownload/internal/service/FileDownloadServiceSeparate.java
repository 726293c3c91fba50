/*
 * Links the client to FileDownloadService. bindStartService both starts and binds the service.
 * Once onServiceConnected stores the binder, start, pause, clear and setAllowMobileNetwork go
 * across IPC; before that, or after a disconnect, the first three fall back to
 * FileDownloadNoServiceHelper. A callback stub registered on connect receives snapshot messages
 * from the service and feeds them into this process's MessageSnapshotFlow. Each connection change
 * is posted on the event bus.
 */
package com.netease.edu.filedownload.internal.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.netease.edu.filedownload.internal.FileDownloadInstance;
import com.netease.edu.filedownload.internal.event.DownloadServiceConnectChangedEvent;
import com.netease.edu.filedownload.internal.i.IFileDownloadIPCCallback;
import com.netease.edu.filedownload.internal.i.IFileDownloadIPCService;
import com.netease.edu.filedownload.internal.message.MessageSnapshotFlow;
import com.netease.edu.filedownload.internal.message.MsgSnapshot;
import com.netease.edu.filedownload.internal.util.FileDownloadNoServiceHelper;
import com.netease.edu.filedownload.internal.util.LogUtils;

import java.util.List;

public class FileDownloadServiceSeparate implements ServiceConnection, IFileDownloadServiceProxy {

    /**
     * Volatile because connection callbacks write this field while caller threads read it. null
     * means not connected.
     */
    private volatile IFileDownloadIPCService service;
    /**
     * The same instance is used for registering and unregistering, so the service's
     * RemoteCallbackList can match it.
     */
    private IFileDownloadIPCCallback callback = new FileDownloadServiceCallback();

    private static class FileDownloadServiceCallback extends IFileDownloadIPCCallback.Stub {
        @Override
        public void onMessage(MsgSnapshot msgSnapshot) throws RemoteException {
            MessageSnapshotFlow.getInstance().dispatch(msgSnapshot);
        }
    }

    @Override
    public boolean start(TaskIntoServiceConfig config) {
        // Returns false only when the remote call throws. When not connected, the fallback
        // helper's own result is returned.
        boolean success = true;
        if (!isConnected()) {
            // 未连接到service时，交给无服务模式处理
            success = FileDownloadNoServiceHelper.start(config);
        } else {
            try {
                service.start(config);
                LogUtils.debug("%s, start task[%d] successful", "FileDownloadServiceSeparate", config.getTaskId());
            } catch (RemoteException e) {
                success = false;
                LogUtils.debug("%s, start task[%d] remoteException, %s", "FileDownloadServiceSeparate", config.getTaskId(), e.getMessage());
            }
        }
        return success;
    }

    @Override
    public boolean pause(List<Integer> list, byte status) {
        boolean success = true;
        if (!isConnected()) {
            // The status argument is not passed to the fallback helper.
            success = FileDownloadNoServiceHelper.pause(list);
        } else {
            try {
                service.pause(list, status);
                LogUtils.debug("%s, pause list[%s] successful", "FileDownloadServiceSeparate", list);

            } catch (RemoteException e) {
                success = false;
                LogUtils.debug("%s, pause list[%s] remoteException, %s ", "FileDownloadServiceSeparate", list, e.getMessage());
            }
        }
        return success;
    }

    @Override
    public void clear(List<Integer> list) {
        // Failures are only logged; the caller learns nothing back.
        if (!isConnected()) {
            FileDownloadNoServiceHelper.clear(list);
        } else {
            try {
                service.clearTaskData(list);
                LogUtils.debug("%s, clear list[%s] successful", "FileDownloadServiceSeparate", list);

            } catch (RemoteException e) {
                LogUtils.debug("%s, clear list[%s] remoteException, %s ", "FileDownloadServiceSeparate", list, e.getMessage());
            }
        }
    }

    @Override
    public boolean isConnected() {
        return service != null;
    }

    @Override
    public void bindStartService(Context context) {
        LogUtils.debug("%s, bindStartService", "FileDownloadServiceSeparate");
        Intent intent = new Intent(context, FileDownloadService.class);
        // Starting the service as well as binding it keeps it running after this client unbinds.
        // On O and later the start must go through startForegroundService, which is why the
        // service calls startForeground in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
        context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void setAllowMobileNetwork(boolean allowed) {
        // When not connected, the flag is dropped with no fallback.
        if (isConnected()) {
            try {
                service.setAllowMobileNetwork(allowed);
            } catch (RemoteException e) {
                LogUtils.debug("%s, setAllowMobileNetwork remoteException, %s ", "FileDownloadServiceSeparate", e.getMessage());
            }
        }

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // asInterface returns a proxy when the binder lives in another process. The callback is
        // registered right away so that later snapshots reach this process, and event code 1 is
        // posted even if registration failed.
        service = IFileDownloadIPCService.Stub.asInterface(binder);
        LogUtils.debug("%s, onServiceConnected", "FileDownloadServiceSeparate");
        try {
            service.registerCallback(callback);
        } catch (RemoteException e) {
            LogUtils.debug("%s, registerCallback remoteException, %s ", "FileDownloadServiceSeparate", e.getMessage());
        }
        FileDownloadInstance.getInstance().getEventBus().post(new DownloadServiceConnectChangedEvent(1));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtils.debug("%s, onServiceDisconnected", "FileDownloadServiceSeparate");
        // A failed unregister is only logged; the binder reference is still cleared and event code
        // 2 is posted.
        if (service != null) {
            try {
                service.unregisterCallback(callback);
            } catch (RemoteException e) {
                LogUtils.debug("%s, unregisterCallback remoteException, %s ", "FileDownloadServiceSeparate", e.getMessage());
            }
        }
        service = null;
        FileDownloadInstance.getInstance().getEventBus().post(new DownloadServiceConnectChangedEvent(2));
    }
}
