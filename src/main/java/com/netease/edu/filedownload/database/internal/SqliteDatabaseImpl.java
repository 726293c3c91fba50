/*
 * Keeps download records in one SQLite table, with one row per task and the task id as primary
 * key. A single lazily created helper is shared through getInstance, which reads its context from
 * FileDownloadInstance, so FileDownloadInstance.init must run first. find rebuilds a
 * FileDownloadModel column by column. The write methods share toValues; insert adds the id, while
 * update and remove match rows on it.
 */
package com.netease.edu.filedownload.database.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.edu.filedownload.database.FileDownloadDatabase;
import com.netease.edu.filedownload.internal.FileDownloadInstance;
import com.netease.edu.filedownload.model.internal.FileDownloadModel;

/**
 * 下载记录存在 SQLite 表 filedownload 中（服务进程使用）
 */
public class SqliteDatabaseImpl extends SQLiteOpenHelper implements FileDownloadDatabase {

    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static SqliteDatabaseImpl instance;

    private SqliteDatabaseImpl(Context context) {
        // Schema version 1 with an empty onUpgrade, so raising the version would leave the
        // existing table as it is.
        super(context, "filedownload.db", null, 1);
    }

    /**
     * Synchronized so that two threads making the first call still build only one helper.
     */
    public static synchronized SqliteDatabaseImpl getInstance() {
        if (instance == null) {
            instance = new SqliteDatabaseImpl(FileDownloadInstance.getInstance().getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id holds the task id itself rather than a generated value, because insert always puts
        // model.getId().
        db.execSQL("CREATE TABLE filedownload (_id INTEGER PRIMARY KEY, groupId INTEGER, url TEXT, path TEXT,"
                + " fileName TEXT, status INTEGER, soFar INTEGER, total INTEGER, connectionCount INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public FileDownloadModel find(int id) {
        Cursor cursor = getReadableDatabase().query("filedownload", null, "_id=?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            // _id is the primary key, so the cursor has at most one row; an empty cursor means no
            // record.
            if (!cursor.moveToFirst()) {
                return null;
            }
            FileDownloadModel model = new FileDownloadModel();
            model.setId(id);
            model.setGroupId(cursor.getInt(cursor.getColumnIndex("groupId")));
            model.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            model.setPath(cursor.getString(cursor.getColumnIndex("path")));
            model.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
            // status is stored as INTEGER and narrowed back to the byte the model keeps.
            model.setStatus((byte) cursor.getInt(cursor.getColumnIndex("status")));
            model.setSoFar(cursor.getLong(cursor.getColumnIndex("soFar")));
            model.setTotal(cursor.getLong(cursor.getColumnIndex("total")));
            model.setConnectionCount(cursor.getInt(cursor.getColumnIndex("connectionCount")));
            return model;
        } finally {
            // Runs on every path, including the early null return.
            cursor.close();
        }
    }

    @Override
    public void insert(FileDownloadModel model) {
        ContentValues values = toValues(model);
        // Only insert writes _id; toValues leaves it out, so update never rewrites the key.
        values.put("_id", model.getId());
        // With no conflict algorithm, inserting an id that already has a row fails inside
        // SQLiteDatabase.insert without throwing, and the stored row stays as it was.
        getWritableDatabase().insert("filedownload", null, values);
    }

    @Override
    public void update(FileDownloadModel model) {
        // Changes only the row whose _id matches; for an id with no row it changes nothing, which
        // matches the interface's rule.
        getWritableDatabase().update("filedownload", toValues(model), "_id=?",
                new String[]{String.valueOf(model.getId())});
    }

    @Override
    public void remove(int id) {
        getWritableDatabase().delete("filedownload", "_id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Maps every column except _id; the status byte and the soFar and total longs go into INTEGER
     * columns.
     */
    private static ContentValues toValues(FileDownloadModel model) {
        ContentValues values = new ContentValues();
        values.put("groupId", model.getGroupId());
        values.put("url", model.getUrl());
        values.put("path", model.getPath());
        values.put("fileName", model.getFileName());
        values.put("status", model.getStatus());
        values.put("soFar", model.getSoFar());
        values.put("total", model.getTotal());
        values.put("connectionCount", model.getConnectionCount());
        return values;
    }
}
