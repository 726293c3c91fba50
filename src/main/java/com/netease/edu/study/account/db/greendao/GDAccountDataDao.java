/*
 * Maps GDAccountData to the GDACCOUNT_DATA table for greenDAO. Properties fixes each field's
 * column index and name. createTable builds the same columns in the same order, bindValues writes
 * an entity into statement positions, and the readEntity methods read a cursor back into an
 * entity. Column index, statement position minus one, and constructor argument position must all
 * agree. Inserts take their key from SQLite and write it back to the entity.
 */
package com.netease.edu.study.account.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GDACCOUNT_DATA".
 */
public class GDAccountDataDao extends AbstractDao<GDAccountData, Long> {

    public static final String TABLENAME = "GDACCOUNT_DATA";

    /**
     * Properties of entity GDAccountData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor column index and the statement position minus one; Id is
         * the primary key stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property Pwd = new Property(3, String.class, "pwd", false, "PWD");
        public final static Property LoginType = new Property(4, String.class, "loginType", false, "LOGIN_TYPE");
        public final static Property Email = new Property(5, String.class, "email", false, "EMAIL");
        public final static Property NickName = new Property(6, String.class, "nickName", false, "NICK_NAME");
        public final static Property LargeFaceUrl = new Property(7, String.class, "largeFaceUrl", false, "LARGE_FACE_URL");
        public final static Property SmallFaceUrl = new Property(8, String.class, "smallFaceUrl", false, "SMALL_FACE_URL");
        public final static Property MobTokenEntrypt = new Property(9, String.class, "mobTokenEntrypt", false, "MOB_TOKEN_ENTRYPT");
        public final static Property PTokenEntrypt = new Property(10, String.class, "pTokenEntrypt", false, "PTOKEN_ENTRYPT");
        public final static Property JsonProviderMobVo = new Property(11, String.class, "jsonProviderMobVo", false, "JSON_PROVIDER_MOB_VO");
        public final static Property LastLogin = new Property(12, Long.class, "lastLogin", false, "LAST_LOGIN");
        public final static Property GDEXTRA = new Property(13, String.class, "GDEXTRA", false, "GDEXTRA");
    }

    public GDAccountDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // onCreate passes false, so a plain CREATE TABLE is issued.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'GDACCOUNT_DATA' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'UID' TEXT," + // 1: uid
                "'USER_NAME' TEXT," + // 2: userName
                "'PWD' TEXT," + // 3: pwd
                "'LOGIN_TYPE' TEXT," + // 4: loginType
                "'EMAIL' TEXT," + // 5: email
                "'NICK_NAME' TEXT," + // 6: nickName
                "'LARGE_FACE_URL' TEXT," + // 7: largeFaceUrl
                "'SMALL_FACE_URL' TEXT," + // 8: smallFaceUrl
                "'MOB_TOKEN_ENTRYPT' TEXT," + // 9: mobTokenEntrypt
                "'PTOKEN_ENTRYPT' TEXT," + // 10: pTokenEntrypt
                "'JSON_PROVIDER_MOB_VO' TEXT," + // 11: jsonProviderMobVo
                "'LAST_LOGIN' INTEGER," + // 12: lastLogin
                "'GDEXTRA' TEXT);"); // 13: GDEXTRA
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GDACCOUNT_DATA'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GDAccountData entity) {
        // The statement is reused, and null fields below are skipped rather than bound, so without
        // clearing, a null field would keep the previous entity's value.
        stmt.clearBindings();

        // Positions are the property ordinal plus 1, since SQLite binds from 1; for example, uid
        // with ordinal 1 binds at 2. A null id leaves _id NULL so that SQLite generates the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }

        String pwd = entity.getPwd();
        if (pwd != null) {
            stmt.bindString(4, pwd);
        }

        String loginType = entity.getLoginType();
        if (loginType != null) {
            stmt.bindString(5, loginType);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(6, email);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(7, nickName);
        }

        String largeFaceUrl = entity.getLargeFaceUrl();
        if (largeFaceUrl != null) {
            stmt.bindString(8, largeFaceUrl);
        }

        String smallFaceUrl = entity.getSmallFaceUrl();
        if (smallFaceUrl != null) {
            stmt.bindString(9, smallFaceUrl);
        }

        String mobTokenEntrypt = entity.getMobTokenEntrypt();
        if (mobTokenEntrypt != null) {
            stmt.bindString(10, mobTokenEntrypt);
        }

        String pTokenEntrypt = entity.getPTokenEntrypt();
        if (pTokenEntrypt != null) {
            stmt.bindString(11, pTokenEntrypt);
        }

        String jsonProviderMobVo = entity.getJsonProviderMobVo();
        if (jsonProviderMobVo != null) {
            stmt.bindString(12, jsonProviderMobVo);
        }

        // lastLogin is unboxed and bound as a long at position 13.
        Long lastLogin = entity.getLastLogin();
        if (lastLogin != null) {
            stmt.bindLong(13, lastLogin);
        }

        String gdExtra = entity.getGDEXTRA();
        if (gdExtra != null) {
            stmt.bindString(14, gdExtra);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GDAccountData readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL value becomes null rather than a
        // primitive default from getLong or a value from getString.
        return new GDAccountData(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pwd
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // loginType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // email
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nickName
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // largeFaceUrl
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // smallFaceUrl
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // mobTokenEntrypt
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // pTokenEntrypt
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // jsonProviderMobVo
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // lastLogin
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // GDEXTRA
        );
    }

    @Override
    public void readEntity(Cursor cursor, GDAccountData entity, int offset) {
        // Refills an existing entity in place, using the same column order as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPwd(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLoginType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNickName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLargeFaceUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSmallFaceUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMobTokenEntrypt(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPTokenEntrypt(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setJsonProviderMobVo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLastLogin(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setGDEXTRA(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected Long updateKeyAfterInsert(GDAccountData entity, long rowId) {
        // Writes SQLite's row id back so later updates and deletes by key find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDAccountData entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Allows update() on entities that already have keys.
        return true;
    }
}
