package com.netease.edu.study.coursedetail.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Open helper of coursedetail_database.db; the table only caches server data, so an upgrade
 * drops and recreates it.
 */
public class CourseDetailGDHelper extends DaoMaster.OpenHelper {

    public CourseDetailGDHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
