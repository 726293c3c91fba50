/*
 * Stores downloads in one SQLite table and exposes it through the ContentProvider query, insert,
 * update and delete calls. A Uri with more than one path segment names a single row. Its last
 * segment becomes an extra _id=? condition placed in front of any caller selection, and the id
 * goes first among the selection arguments.
 */
package com.netease.edu.xdownload;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 下载表的内容提供者（authority 为“包名.xdownloads”），地址末尾带 id 时只作用于该行
 */
public class XDownloadProvider extends ContentProvider {

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The helper opens the database on the first getReadableDatabase or getWritableDatabase
        // call; onUpgrade does nothing, so version 1 is the only schema.
        helper = new SQLiteOpenHelper(getContext(), "xdownloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // AUTOINCREMENT：删除后的 id 不再复用，任务中保存的旧 id 不会指向新下载
                db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, _data TEXT,"
                        + " mimetype TEXT, visibility INTEGER, status INTEGER, reason INTEGER DEFAULT 0,"
                        + " total_size INTEGER DEFAULT -1, bytes_so_far INTEGER DEFAULT 0,"
                        + " notificationpackage TEXT, notificationclass TEXT, is_public_api INTEGER DEFAULT 1)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query("downloads", projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure, and that -1 then appears as the id in the
        // returned Uri.
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert("downloads", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete("downloads", where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update("downloads", values, where(uri, selection),
                whereArgs(uri, selectionArgs));
    }

    private static boolean isRowUri(Uri uri) {
        // A collection Uri with one segment returns false; the same path with /5 appended returns
        // true.
        return uri.getPathSegments().size() > 1;
    }

    private static String where(Uri uri, String selection) {
        if (!isRowUri(uri)) {
            return selection;
        }
        // The parentheses keep a caller's OR inside the row filter, because "_id=? AND status=? OR
        // status=?" would also match other rows that have the second status.
        return selection == null ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (!isRowUri(uri)) {
            return selectionArgs;
        }
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        // The id goes first because _id=? is the first placeholder: row 5 with args {"1","2"}
        // yields {"5","1","2"}.
        args[0] = uri.getLastPathSegment();
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }
}
