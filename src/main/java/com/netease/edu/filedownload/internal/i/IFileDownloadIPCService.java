/*
 * Binder contract between clients and the download service: registering callbacks, starting and
 * pausing tasks, clearing task data, reading a task snapshot and setting the mobile-network flag.
 * Each method has a fixed transaction number, FIRST_CALL_TRANSACTION plus 0 to 6 in declaration
 * order, which Proxy sends and Stub.onTransact decodes. The numbers and the write and read order
 * of arguments must therefore match on both sides. Proxy calls are synchronous and rethrow any
 * exception the service wrote into the reply.
 */
package com.netease.edu.filedownload.internal.i;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.netease.edu.filedownload.internal.service.TaskIntoServiceConfig;
import com.netease.edu.filedownload.model.internal.FileInfoSnapshot;

import java.util.List;

/**
 * 下载服务的 binder 接口；服务在独立进程中运行，客户端经 Proxy 以 Parcel 调用
 */
public interface IFileDownloadIPCService extends IInterface {

    void registerCallback(IFileDownloadIPCCallback callback) throws RemoteException;

    void unregisterCallback(IFileDownloadIPCCallback callback) throws RemoteException;

    void start(TaskIntoServiceConfig config) throws RemoteException;

    void pause(List idList, byte status) throws RemoteException;

    void clearTaskData(List idList) throws RemoteException;

    /**
     * 没有记录时返回null
     */
    FileInfoSnapshot getSnapshot(int id) throws RemoteException;

    void setAllowMobileNetwork(boolean allowed) throws RemoteException;

    abstract class Stub extends Binder implements IFileDownloadIPCService {

        /**
         * Written first by every Proxy request and checked by enforceInterface before any argument
         * is read.
         */
        private static final String DESCRIPTOR = "com.netease.edu.filedownload.internal.i.IFileDownloadIPCService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * 同进程时返回 binder 本身，跨进程时返回代理
         */
        public static IFileDownloadIPCService asInterface(IBinder binder) {
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local != null ? (IFileDownloadIPCService) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes outside the seven method numbers go to Binder's default handling.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 6) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // The loader readArrayList uses to rebuild the list elements.
            ClassLoader loader = getClass().getClassLoader();
            // The offset from FIRST_CALL_TRANSACTION is the method number Proxy passes to call.
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0:
                    registerCallback(IFileDownloadIPCCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 1:
                    unregisterCallback(IFileDownloadIPCCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 2:
                    start(TaskIntoServiceConfig.CREATOR.createFromParcel(data));
                    break;
                case 3:
                    // Read order mirrors Proxy.pause: the list first, then the status byte.
                    pause(data.readArrayList(loader), data.readByte());
                    break;
                case 4:
                    clearTaskData(data.readArrayList(loader));
                    break;
                case 5:
                    // Reply layout is the exception header, a 1 or 0 presence flag, then the
                    // snapshot only when present. The method returns early so the shared header
                    // below is not written twice.
                    FileInfoSnapshot snapshot = getSnapshot(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(snapshot != null ? 1 : 0);
                    if (snapshot != null) {
                        snapshot.writeToParcel(reply, 0);
                    }
                    return true;
                default:
                    // Case 6: any non-zero int means allowed.
                    setAllowMobileNetwork(data.readInt() != 0);
                    break;
            }
            // Void methods still write the header because Proxy reads it with readException.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IFileDownloadIPCService {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private static Parcel request() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * 发出调用并回收 data，返回的 reply 由调用方回收
             */
            private Parcel call(int method, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 makes the call synchronous: it blocks until the service has handled
                    // it.
                    remote.transact(FIRST_CALL_TRANSACTION + method, data, reply, 0);
                    // Throws here, in the caller, any exception the service recorded in the reply
                    // header.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(IFileDownloadIPCCallback callback) throws RemoteException {
                Parcel data = request();
                // Sends the callback's binder, so the service rebuilds it with
                // IFileDownloadIPCCallback.Stub.asInterface.
                data.writeStrongBinder(callback.asBinder());
                call(0, data).recycle();
            }

            @Override
            public void unregisterCallback(IFileDownloadIPCCallback callback) throws RemoteException {
                Parcel data = request();
                data.writeStrongBinder(callback.asBinder());
                call(1, data).recycle();
            }

            @Override
            public void start(TaskIntoServiceConfig config) throws RemoteException {
                Parcel data = request();
                config.writeToParcel(data, 0);
                call(2, data).recycle();
            }

            @Override
            public void pause(List idList, byte status) throws RemoteException {
                Parcel data = request();
                // writeList tags each element with its type; the Stub reads it back with
                // readArrayList in the same position.
                data.writeList(idList);
                data.writeByte(status);
                call(3, data).recycle();
            }

            @Override
            public void clearTaskData(List idList) throws RemoteException {
                Parcel data = request();
                data.writeList(idList);
                call(4, data).recycle();
            }

            @Override
            public FileInfoSnapshot getSnapshot(int id) throws RemoteException {
                Parcel data = request();
                data.writeInt(id);
                Parcel reply = call(5, data);
                try {
                    // The flag is read first: 0 means the service had no record, and null is
                    // returned.
                    return reply.readInt() != 0 ? FileInfoSnapshot.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void setAllowMobileNetwork(boolean allowed) throws RemoteException {
                Parcel data = request();
                // Sent as 1 or 0; the Stub treats any non-zero value as true.
                data.writeInt(allowed ? 1 : 0);
                call(6, data).recycle();
            }
        }
    }
}
