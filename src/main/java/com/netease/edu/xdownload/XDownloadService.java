/*
 * Runs the downloads recorded in the download table. Each start scans rows with status 1 or 2 and
 * starts one thread for each row not already in runningIds. A thread marks its row running,
 * fetches the URL into the row's file, writes progress, sets the final status and broadcasts.
 * Pauses and removals are seen only because every later write goes through updateRunning, which
 * fails once the row leaves status 2.
 */
package com.netease.edu.xdownload;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import com.netease.framework.log.NTLog;
import com.netease.framework.util.NotificationsUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * 下载服务：下载表中等待（1）与下载中（2）的行各由一个线程通过 HTTP 下载到 _data 指定的文件，
 * 已有部分文件时用 Range 续传；行被暂停或删除后线程在下次写进度时停止。结束（成功或失败）时广播
 * android.intent.action.XDOWNLOAD_COMPLETE，没有下载时服务停止。
 */
public class XDownloadService extends Service {

    private static final String TAG = "XDownloadService";

    /**
     * Ids of rows with a live thread, plus -1 while a scan is in progress; the service stops when
     * the set becomes empty.
     */
    private final Set<Long> runningIds = new HashSet<>();

    private SystemFacade systemFacade;

    /**
     * Passed to stopSelf(int), which stops the service only if no later start request has arrived.
     */
    private int lastStartId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        systemFacade = new RealSystemFacade(this);
        startForegroundNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (runningIds) {
            lastStartId = startId;
            // The -1 entry keeps the set non-empty during the scan, so a thread that finishes
            // early can't stop the service before every row is started; startDownloads removes it
            // at the end.
            runningIds.add(-1L);
        }
        startDownloads();
        return super.onStartCommand(intent, flags, startId);
    }

    private void startDownloads() {
        Cursor cursor = getContentResolver().query(XDownloads.getContentUri(), new String[]{"_id", "uri", "_data"},
                "status=? OR status=?", new String[]{"1", "2"}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                final long id = cursor.getLong(0);
                final String url = cursor.getString(1);
                final String path = cursor.getString(2);
                synchronized (runningIds) {
                    // A row already being downloaded after an earlier start is skipped, so
                    // repeated starts never create a second thread for it.
                    if (!runningIds.add(id)) {
                        continue;
                    }
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        download(id, url, path);
                        // Runs even when download returned early, so every id added to the set is
                        // removed again.
                        finishDownload(id);
                    }
                }, TAG + "-" + id).start();
            }
            cursor.close();
        }
        finishDownload(-1);
    }

    private void finishDownload(long id) {
        synchronized (runningIds) {
            runningIds.remove(id);
            if (runningIds.isEmpty()) {
                stopSelf(lastStartId);
            }
        }
    }

    private void download(long id, String url, String path) {
        Uri row = ContentUris.withAppendedId(XDownloads.getContentUri(), id);
        ContentValues values = new ContentValues();
        values.put("status", 2);
        // 行已被暂停或删除
        if (getContentResolver().update(row, values, "status=? OR status=?", new String[]{"1", "2"}) == 0) {
            return;
        }
        File file = new File(path);
        // The bytes already on disk decide whether a Range request is sent; this is 0 when the
        // file does not exist.
        long current = file.length();
        // Failure is the default, and reason moves forward as each step succeeds, so an exception
        // leaves the code of the last step reached.
        int status = 16;
        int reason = 1001;
        HttpURLConnection connection = null;
        RandomAccessFile out = null;
        try {
            out = new RandomAccessFile(file, "rw");
            reason = 1004;
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (current > 0) {
                // For example, 1000 bytes on disk send bytes=1000-, asking only for the rest.
                connection.setRequestProperty("Range", "bytes=" + current + "-");
            }
            int code = connection.getResponseCode();
            if (code == 200 || code == 206) {
                // 服务端不支持 Range 时返回 200，从头下载
                if (code == 200) {
                    current = 0;
                    out.setLength(0);
                }
                long length = connection.getContentLength();
                // With 206 the content length covers only the rest, so total adds what is on disk:
                // 1000 + 4000 = 5000. An unknown length gives -1.
                long total = length < 0 ? -1 : current + length;
                // Only the bytes still to come are compared with the free space in the file's
                // directory.
                if (length > 0 && file.getAbsoluteFile().getParentFile().getUsableSpace() < length) {
                    reason = 1006;
                    throw new IOException("insufficient space");
                }
                values.put("total_size", total);
                values.put("mimetype", connection.getContentType());
                // Returns without a final status when the row is no longer running, so a pause or
                // removal is not overwritten.
                if (!updateRunning(row, values)) {
                    return;
                }
                out.seek(current);
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[8192];
                long lastUpdate = SystemClock.uptimeMillis();
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    // Progress is written at most every 500 ms, and each write also serves as the
                    // check for a pause or removal.
                    if (SystemClock.uptimeMillis() - lastUpdate >= 500) {
                        lastUpdate = SystemClock.uptimeMillis();
                        values.clear();
                        values.put("bytes_so_far", current);
                        if (!updateRunning(row, values)) {
                            return;
                        }
                    }
                }
                in.close();
                // A stream that ends early, for example at 4500 of 5000 bytes, gets 16; with an
                // unknown total any end gets 8.
                status = total < 0 || current == total ? 8 : 16;
            } else if (code == 416 && current > 0) {
                // 文件已完整
                values.put("total_size", current);
                status = 8;
            } else {
                // Any other HTTP code is kept as the reason.
                reason = code;
            }
        } catch (IOException e) {
            NTLog.error(TAG, "download " + id + " failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                NTLog.error(TAG, e.getMessage());
            }
        }
        // values may still hold columns put earlier, and these are written again; these puts set
        // the final status, reason and progress.
        values.put("status", status);
        values.put("reason", status == 8 ? 0 : reason);
        values.put("bytes_so_far", current);
        // The broadcast is sent only if the row was still running, so a row paused or deleted in
        // the meantime gets none; setPackage limits it to this app.
        if (updateRunning(row, values)) {
            Intent intent = new Intent("android.intent.action.XDOWNLOAD_COMPLETE");
            intent.setPackage(getPackageName());
            intent.putExtra("extra_download_id", id);
            systemFacade.sendBroadcast(intent);
        }
    }

    /**
     * 只更新仍在下载中的行；返回false表示行已被暂停或删除
     */
    private boolean updateRunning(Uri row, ContentValues values) {
        return getContentResolver().update(row, values, "status=?", new String[]{"2"}) > 0;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The channel is created before the notification that uses it; before O no foreground
            // notification is shown.
            String channelId = getPackageName() + ".xdownload";
            manager.createNotificationChannel(NotificationsUtils.createChannel(this, channelId));
            Notification notification = new Notification.Builder(this, channelId)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .build();
            // 与下载 id（通知 id 的取值）区分开
            startForeground(Integer.MAX_VALUE, notification);
        }
    }
}
