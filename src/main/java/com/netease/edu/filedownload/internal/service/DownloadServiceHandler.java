/*
 * Serves the download service's binder interface inside the service process. Incoming calls are
 * forwarded to one FileDownloadManager, except the mobile-network flag, which goes to
 * FileDownloadInstance. Snapshot messages flow the other way: the handler registers itself as the
 * MessageSnapshotFlow receiver when constructed and relays each message to every registered client
 * callback. release must be called when the service ends, so the flow stops delivering here and
 * the callback list is killed.
 */
package com.netease.edu.filedownload.internal.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.netease.edu.filedownload.internal.FileDownloadInstance;
import com.netease.edu.filedownload.internal.i.IFileDownloadIPCCallback;
import com.netease.edu.filedownload.internal.i.IFileDownloadIPCService;
import com.netease.edu.filedownload.internal.message.MessageSnapshotFlow;
import com.netease.edu.filedownload.internal.message.MsgSnapshot;
import com.netease.edu.filedownload.internal.util.LogUtils;
import com.netease.edu.filedownload.model.internal.FileInfoSnapshot;

import java.util.List;

public class DownloadServiceHandler extends IFileDownloadIPCService.Stub implements MessageSnapshotFlow.MessageReceiver {

    /**
     * Field initializers run before this body, so callbackList and downloadManager already exist
     * by the time the flow can deliver a message.
     */
    DownloadServiceHandler() {
        MessageSnapshotFlow.getInstance().setReceiver(this);
    }

    private RemoteCallbackList<IFileDownloadIPCCallback> callbackList = new RemoteCallbackList<>();

    private FileDownloadManager downloadManager = new FileDownloadManager();


    @Override
    public void registerCallback(IFileDownloadIPCCallback callback) throws RemoteException {
        callbackList.register(callback);
    }

    @Override
    public void unregisterCallback(IFileDownloadIPCCallback callback) throws RemoteException {
        callbackList.unregister(callback);
    }

    @Override
    public void start(TaskIntoServiceConfig config) throws RemoteException {
        downloadManager.start(config);
    }

    @Override
    public void pause(List idList, byte status) throws RemoteException {
        downloadManager.pause(idList, status);
    }

    @Override
    public void clearTaskData(List idList) throws RemoteException {
        downloadManager.clearTaskData(idList);
    }

    @Override
    public FileInfoSnapshot getSnapshot(int id) throws RemoteException {
        return downloadManager.getSnapshot(id);
    }

    @Override
    public void setAllowMobileNetwork(boolean allowed) throws RemoteException {
        FileDownloadInstance.getInstance().setAllowMobileNetwork(allowed);
    }

    /*package*/void release() {
        MessageSnapshotFlow.getInstance().setReceiver(null);
        callbackList.kill();
    }

    @Override
    public void receive(MsgSnapshot msgSnapshot) {
        broadcastSnapshot(msgSnapshot);
    }

    /**
     * Synchronized because RemoteCallbackList allows only one broadcast at a time, and a nested
     * beginBroadcast throws. A client that fails is logged and skipped so the rest still get the
     * message, and finally always closes the broadcast. Returns the number of clients tried;
     * receive ignores it.
     */
    private synchronized int broadcastSnapshot(MsgSnapshot msgSnapshot) {
        final int count = callbackList.beginBroadcast();
        try {
            for (int i = 0; i < count; i++) {
                try {
                    callbackList.getBroadcastItem(i).onMessage(msgSnapshot);
                } catch (RemoteException e) {
                    LogUtils.debug("sub process call main process error," + e);
                }
            }
        } finally {
            callbackList.finishBroadcast();
        }

        return count;
    }


}
