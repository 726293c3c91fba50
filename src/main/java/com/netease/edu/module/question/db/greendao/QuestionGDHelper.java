/*
 * Opens the question module's greenDAO database and creates its tables through
 * DaoMaster.OpenHelper.onCreate. onUpgrade is empty, so a schema version change leaves the
 * existing tables and data as they are.
 */
package com.netease.edu.module.question.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class QuestionGDHelper extends DaoMaster.OpenHelper {

    public QuestionGDHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
