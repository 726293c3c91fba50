/*
 * Static logger that sends each message to logcat and, once init has been given a directory, also
 * appends a timestamped line to a per-package log file. Every level goes through print, which
 * turns null text into "null", then through write, which opens the file in append mode for each
 * line. zipLog packs the current file into a zip beside it and remembers that zip so clearZipLog
 * can delete it.
 */
package com.netease.framework.log;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 日志：输出到 android.util.Log，init 之后同时写入日志文件，反馈时可打包为 zip 上传
 */
public class NTLog {

    private static final String TAG = "NTLog";
    /** 超过此大小的日志文件在 init 时清空重写 */
    private static final long MAX_LOG_SIZE = 2 * 1024 * 1024;

    private static File logFile;
    private static File zipFile;

    /**
     * dir 为 null（如外部存储不可用）时只输出到 android.util.Log
     */
    public static synchronized void init(String packageName, File dir) {
        // A null dir turns file output off, even after an earlier successful init.
        if (dir == null) {
            logFile = null;
            return;
        }
        dir.mkdirs();
        logFile = new File(dir, packageName + ".log");
        // Size is checked only here, so the file can grow past the limit until the next init; a
        // missing file has length 0.
        if (logFile.length() > MAX_LOG_SIZE) {
            logFile.delete();
        }
    }

    public static void trace(String tag, String msg) {
        print(Log.VERBOSE, tag, msg);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void log(String tag, String msg) {
        // log and info both write at INFO.
        print(Log.INFO, tag, msg);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void alert(String tag, String msg) {
        print(Log.ASSERT, tag, msg);
    }

    /**
     * 把日志文件打包为日志目录下名为 zipName 的 zip，没有日志或打包失败时返回 false
     */
    public static synchronized boolean zipLog(String zipName) {
        if (logFile == null || !logFile.exists()) {
            return false;
        }
        // The zip sits next to the log file; for example, init("pkg", dir) followed by
        // zipLog("a.zip") writes dir/a.zip containing the entry pkg.log.
        File target = getZipFile(zipName);
        try {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target));
            InputStream in = new FileInputStream(logFile);
            try {
                out.putNextEntry(new ZipEntry(logFile.getName()));
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                out.closeEntry();
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "zipLog failed", e);
            return false;
        }
        // Only a successful zip is remembered, so clearZipLog deletes the latest one.
        zipFile = target;
        return true;
    }

    public static File getZipFile(String zipName) {
        // With no log file, the null parent leaves just zipName as a relative path.
        return new File(logFile == null ? null : logFile.getParentFile(), zipName);
    }

    public static synchronized void clearZipLog() {
        if (zipFile != null) {
            zipFile.delete();
            zipFile = null;
        }
    }

    private static void print(int priority, String tag, String msg) {
        // 调用方常传入 e.getMessage()，可能为 null
        String text = String.valueOf(msg);
        Log.println(priority, tag, text);
        write(priority, tag, text);
    }

    /**
     * Synchronized so lines from different threads do not interleave in the file.
     */
    private static synchronized void write(int priority, String tag, String msg) {
        if (logFile == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try {
            FileWriter writer = new FileWriter(logFile, true);
            try {
                // The level letter is indexed by the priority's offset from VERBOSE, so priorities
                // 2 to 7 map to V, D, I, W, E, A.
                writer.write(time + " " + "VDIWEA".charAt(priority - Log.VERBOSE) + "/" + tag + ": " + msg + "\n");
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "write log failed", e);
        }
    }
}
