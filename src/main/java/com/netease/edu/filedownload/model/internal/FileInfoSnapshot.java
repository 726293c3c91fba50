/*
 * Copies id, status, bytes so far and total from a download model into an immutable Parcelable
 * with no speed field, for handing a record across processes.
 */
package com.netease.edu.filedownload.model.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下载记录的快照，经 binder 传给客户端
 */
public class FileInfoSnapshot implements Parcelable {

    private final int id;
    private final byte status;
    private final long soFar;
    private final long total;

    public FileInfoSnapshot(FileDownloadModel model) {
        id = model.getId();
        status = model.getStatus();
        soFar = model.getSoFar();
        total = model.getTotal();
    }

    /**
     * The read order (int, byte, long, long) mirrors writeToParcel, and the two must change
     * together.
     */
    private FileInfoSnapshot(Parcel in) {
        id = in.readInt();
        status = in.readByte();
        soFar = in.readLong();
        total = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeByte(status);
        dest.writeLong(soFar);
        dest.writeLong(total);
    }

    /**
     * Parcel uses this creator to rebuild single snapshots and arrays on the receiving side.
     */
    public static final Creator<FileInfoSnapshot> CREATOR = new Creator<FileInfoSnapshot>() {
        @Override
        public FileInfoSnapshot createFromParcel(Parcel in) {
            return new FileInfoSnapshot(in);
        }

        @Override
        public FileInfoSnapshot[] newArray(int size) {
            return new FileInfoSnapshot[size];
        }
    };
}
