/*
 * Binder interface the download service uses to push status snapshots to a client. Stub is the
 * receiving side: it unpacks transaction FIRST_CALL_TRANSACTION into onMessage. Proxy is the
 * sending side: it writes the descriptor token and the snapshot and transacts one-way, so the
 * sender does not wait and gets no reply. Both sides must use the same descriptor and field order.
 */
package com.netease.edu.filedownload.internal.i;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.netease.edu.filedownload.internal.message.MsgSnapshot;

/**
 * 下载服务回调客户端的 binder 接口（单向调用）
 */
public interface IFileDownloadIPCCallback extends IInterface {

    void onMessage(MsgSnapshot msgSnapshot) throws RemoteException;

    abstract class Stub extends Binder implements IFileDownloadIPCCallback {

        /**
         * Must be the same on both sides; enforceInterface rejects a transaction that starts with
         * a different token.
         */
        private static final String DESCRIPTOR = "com.netease.edu.filedownload.internal.i.IFileDownloadIPCCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * 同进程时返回 binder 本身，跨进程时返回代理
         */
        public static IFileDownloadIPCCallback asInterface(IBinder binder) {
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local != null ? (IFileDownloadIPCCallback) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Any other code, including the binder's interface query, goes to Binder's default
            // handling.
            if (code != FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // No reply is written because the call is one-way.
            onMessage(MsgSnapshot.CREATOR.createFromParcel(data));
            return true;
        }

        private static class Proxy implements IFileDownloadIPCCallback {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onMessage(MsgSnapshot msgSnapshot) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    msgSnapshot.writeToParcel(data, 0);
                    // FLAG_ONEWAY with a null reply returns once the call is queued, so exceptions
                    // thrown in the receiver never reach the sender.
                    remote.transact(FIRST_CALL_TRANSACTION, data, null, FLAG_ONEWAY);
                } finally {
                    // Recycled even when transact throws.
                    data.recycle();
                }
            }
        }
    }
}
