/*
 * Migrates the signed-in account out of the old account table in the given database. It finds the
 * table through a sqlite_master lookup and reads it with a greenDAO session on that same database.
 * The table is dropped on the first read whether or not a row qualified, so later calls find no
 * table and return null.
 */
package com.netease.edu.study.account.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.account.model.AccountDataImpl;

import java.util.List;

/**
 * 旧版本把账号表放在应用主数据库中，升级后迁到账号数据库
 */
public class OldAccountDbUtils {

    /**
     * 取出旧账号表中的登录账号（没有时为 null），并删除旧表，所以只在升级后第一次返回账号。返回的账号
     * 没有行 id，保存时插入账号数据库
     */
    public static AccountData readAccountData(SQLiteDatabase db) {
        // Checks sqlite_master first, since querying a missing table through the DAO would fail in
        // SQLite. The cursor is closed before either return.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{GDAccountDataDao.TABLENAME});
        boolean exists = cursor.moveToFirst();
        cursor.close();
        if (!exists) {
            return null;
        }
        // Only rows with a stored mob token count as a login; descending LastLogin with limit 1
        // picks the most recent one.
        List<GDAccountData> rows = new DaoMaster(db).newSession().getGDAccountDataDao().queryBuilder()
                .where(GDAccountDataDao.Properties.MobTokenEntrypt.isNotNull())
                .orderDesc(GDAccountDataDao.Properties.LastLogin).limit(1).list();
        // The table is dropped before the empty check, so a table with no qualifying rows is
        // removed too. The true argument drops it only if it exists.
        GDAccountDataDao.dropTable(db, true);
        if (rows.isEmpty()) {
            return null;
        }
        AccountDataImpl accountData = new AccountDataImpl(rows.get(0));
        accountData.setId(null);
        return accountData;
    }
}
