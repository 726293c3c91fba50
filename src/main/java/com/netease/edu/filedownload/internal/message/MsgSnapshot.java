/*
 * Carries one task's id, status, bytes so far, total bytes and speed between processes as an
 * Android Parcelable. The public constructor copies the first four from a download model at that
 * moment and takes speed from the caller. The parcel constructor rebuilds the same values on the
 * receiving side. All fields are final, so a snapshot does not change after it is built.
 */
package com.netease.edu.filedownload.internal.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.edu.filedownload.model.internal.FileDownloadModel;

/**
 * 任务状态变化的消息，由下载服务发给客户端；speed 为字节/秒
 */
public class MsgSnapshot implements Parcelable {

    private final int id;
    private final byte status;
    private final long soFar;
    private final long total;
    private final long speed;

    public MsgSnapshot(FileDownloadModel model, long speed) {
        id = model.getId();
        status = model.getStatus();
        soFar = model.getSoFar();
        total = model.getTotal();
        this.speed = speed;
    }

    /**
     * Reads in exactly the order writeToParcel writes (int, byte, then three longs). Changing the
     * order on one side but not the other shifts every later value.
     */
    private MsgSnapshot(Parcel in) {
        id = in.readInt();
        status = in.readByte();
        soFar = in.readLong();
        total = in.readLong();
        speed = in.readLong();
    }

    public int getId() {
        return id;
    }

    public byte getStatus() {
        return status;
    }

    public long getSoFar() {
        return soFar;
    }

    public long getTotal() {
        return total;
    }

    public long getSpeed() {
        return speed;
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
        dest.writeLong(speed);
    }

    /**
     * Parcelable requires this field; the receiving side uses it to rebuild single snapshots and
     * arrays of them.
     */
    public static final Creator<MsgSnapshot> CREATOR = new Creator<MsgSnapshot>() {
        @Override
        public MsgSnapshot createFromParcel(Parcel in) {
            return new MsgSnapshot(in);
        }

        @Override
        public MsgSnapshot[] newArray(int size) {
            return new MsgSnapshot[size];
        }
    };
}
