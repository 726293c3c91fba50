/* Stands in for a missing part of the video SDK: the log file writer's settings and calls. */
package com.netease.neliveplayer.proxy.log.core;

public abstract class LogWriter {
    public String filePath;
    public String fileName;
    public int maxFiles;
    public int maxDays;
    public PermissionChecker permissionChecker;
    public long maxSize;
    public long bufferSize;
    public boolean compress;

    public abstract void start(Callback callback);

    public abstract void write(String tag, String msg);

    public abstract void writeDebug(String tag, String msg);

    public interface PermissionChecker {
        boolean hasPermission();
    }

    public interface Callback {
        void onOpen(String filename);
    }
}
