/*
 * Wraps the download table behind a ContentResolver. enqueue inserts a waiting row and starts
 * XDownloadService, pause and resume rewrite the status column, remove deletes the file and the
 * row, and query returns a cursor filtered by a Query. The service learns about pauses and
 * removals only through these table changes, and every call takes its Context from AppModuleProxy.
 */
package com.netease.edu.xdownload;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.netease.framework.app.AppModuleProxy;

import java.io.File;

/**
 * 下载表的操作：登记、暂停、继续、删除与查询，需先由 XDownloadManagerInitializer 设置 Context
 */
public class XDownloadManager {

    /**
     * 登记一个等待中的下载并唤起下载服务，返回下载id；visible 为 true 时 visibility 记为 1（完成后可见）
     */
    public long enqueue(String uri, String path, boolean visible) {
        Context context = AppModuleProxy.getInstance().getContext();
        ContentValues values = new ContentValues();
        values.put("uri", uri);
        values.put("_data", path);
        values.put("visibility", visible ? 1 : 2);
        // Status 1 marks the row as waiting, one of the two values XDownloadService scans for.
        values.put("status", 1);
        values.put("notificationpackage", context.getPackageName());
        // The row is inserted before the service starts, so the service's scan finds it.
        long id = ContentUris.parseId(resolver().insert(XDownloads.getContentUri(), values));
        startService(context);
        return id;
    }

    /**
     * 等待中或下载中的行改为暂停，下载线程在下次写进度时停止
     */
    public void pause(long id) {
        ContentValues values = new ContentValues();
        values.put("status", 4);
        // Finished, failed or already paused rows match neither status and are left unchanged.
        resolver().update(rowUri(id), values, "status=? OR status=?", new String[]{"1", "2"});
    }

    /**
     * 这一行重新排队，从已下载的部分续传；下载中的行不变（服务启动时接着下载上次进程未下完的行）。
     * 没有这一行时返回false
     */
    public boolean resume(long id) {
        ContentValues values = new ContentValues();
        values.put("status", 1);
        // Clearing reason drops an earlier failure code, and the status<>2 guard leaves a running
        // row untouched.
        values.put("reason", 0);
        resolver().update(rowUri(id), values, "status<>?", new String[]{"2"});
        // A separate query is needed because the update returns 0 both for a missing row and for a
        // running one.
        Cursor cursor = resolver().query(rowUri(id), new String[]{"_id"}, null, null, null);
        boolean exists = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        if (exists) {
            // Starting the service for a row that is already running adds no second thread,
            // because the service skips ids it is already handling.
            startService(AppModuleProxy.getInstance().getContext());
        }
        return exists;
    }

    /**
     * 删除这些下载的文件与行，返回删除的行数
     */
    public int remove(long... ids) {
        int count = 0;
        for (long id : ids) {
            Uri row = rowUri(id);
            Cursor cursor = resolver().query(row, new String[]{"_data"}, null, null, null);
            if (cursor != null) {
                // The path is read before the row is deleted; a row with no path has no file to
                // delete, and a missing row adds 0 to the count.
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    new File(cursor.getString(0)).delete();
                }
                cursor.close();
            }
            count += resolver().delete(row, null, null);
        }
        return count;
    }

    /**
     * 列：_id、uri、local_uri（文件路径）、status、reason、total_size、bytes_so_far
     */
    public Cursor query(Query query) {
        // With neither filter set the selection is null and all rows are returned.
        return resolver().query(XDownloads.getContentUri(), new String[]{"_id", "uri", "_data AS local_uri",
                "status", "reason", "total_size", "bytes_so_far"}, query.getSelection(), query.getSelectionArgs(), null);
    }

    private static ContentResolver resolver() {
        return AppModuleProxy.getInstance().getContext().getContentResolver();
    }

    private static Uri rowUri(long id) {
        return ContentUris.withAppendedId(XDownloads.getContentUri(), id);
    }

    private static void startService(Context context) {
        Intent intent = new Intent(context, XDownloadService.class);
        // O 起后台启动须用 startForegroundService，服务在 onCreate 中调用 startForeground
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static class Query {

        /**
         * null means no id filter.
         */
        private long[] ids;

        /**
         * 0 means no status filter.
         */
        private int statusFlags;

        public Query setFilterById(long... ids) {
            this.ids = ids;
            return this;
        }

        /**
         * flags 为状态位的组合，如 8|16 查询已结束的下载
         */
        public Query setFilterByStatus(int flags) {
            statusFlags = flags;
            return this;
        }

        String getSelection() {
            StringBuilder where = new StringBuilder();
            // For example, ids {5, 7} with flags 8|16 give "_id IN (?,?) AND (status & ?) != 0".
            if (ids != null) {
                where.append("_id IN (");
                for (int i = 0; i < ids.length; i++) {
                    where.append(i == 0 ? "?" : ",?");
                }
                where.append(")");
            }
            // The bit test matches a row whose status shares any bit with the flags, so combined
            // flags select several statuses.
            if (statusFlags != 0) {
                where.append(where.length() == 0 ? "" : " AND ").append("(status & ?) != 0");
            }
            return where.length() == 0 ? null : where.toString();
        }

        String[] getSelectionArgs() {
            // Arguments follow the placeholder order of getSelection, ids first and flags last, so
            // the example above yields {"5", "7", "24"}.
            int count = ids == null ? 0 : ids.length;
            String[] args = new String[count + (statusFlags != 0 ? 1 : 0)];
            for (int i = 0; i < count; i++) {
                args[i] = String.valueOf(ids[i]);
            }
            if (statusFlags != 0) {
                args[count] = String.valueOf(statusFlags);
            }
            return args;
        }
    }
}
