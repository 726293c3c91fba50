/*
 * Opens the study database through greenDAO, and on any schema version change drops every
 * generated table and recreates them, so all stored rows are discarded.
 */
package com.netease.edu.study.database.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.netease.edu.study.database.greendao.DaoMaster;

/**
 * @deprecated 该功能已废弃
 */
@Deprecated
public class StudyGreenDaoHelper extends DaoMaster.OpenHelper {

    public StudyGreenDaoHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 升级时删除所有表并重建
        DaoMaster.dropAllTables(db, true);
        // Recreating right after the drop leaves the schema matching the current generated tables.
        onCreate(db);
    }
}
