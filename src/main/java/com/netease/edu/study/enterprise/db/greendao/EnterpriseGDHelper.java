/*
 * Opens the app's greenDAO database under a name the caller gives, and on any schema version
 * change drops all tables and recreates them, discarding existing rows.
 */
package com.netease.edu.study.enterprise.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class EnterpriseGDHelper extends DaoMaster.OpenHelper {

    public EnterpriseGDHelper(Context context,String name, SQLiteDatabase.CursorFactory cursorFactory) {
        super(context, name, cursorFactory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }

}
