/*
 * Holds the process-wide unit page singleton. On the first getInstance call it reads the
 * IUnitPageScope implementation named in the manifest and builds the instance through
 * UnitPageInstanceBuilder. Building opens the greenDAO database and creates one
 * PlayerExplorerManager. Later calls return the same object, which exposes the scope and the
 * player manager.
 */
package com.netease.edu.unitpage.module;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;

import com.netease.edu.unitpage.db.greendao.DaoMaster;
import com.netease.edu.unitpage.db.greendao.DaoSession;
import com.netease.edu.unitpage.scope.IUnitPageScope;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.util.ManifestDIParser;

import de.greenrobot.dao.query.QueryBuilder;

public class UnitPageInstance {
    /**
     * volatile so that a thread passing the unsynchronized null check sees a fully constructed
     * instance.
     */
    private static volatile UnitPageInstance instance;
    private IUnitPageScope scope;
    private PlayerExplorerManager playerExplorerManager;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase database;

    private UnitPageInstance(UnitPageInstanceBuilder builder) {
        playerExplorerManager = new PlayerExplorerManager();
        // The database opens before the scope check, so a null scope still opens the database and
        // only then throws.
        initDatabase();

        if (null == builder.scope) {
            throw new RuntimeException("error IUnitPageScope cannot be null");
        }

        this.scope = builder.scope;

    }

    public static UnitPageInstance getInstance() {
        if (instance == null) {
            synchronized (UnitPageInstance.class) {
                if (instance == null) {

                    //从清单文件中读取需要注入的Scope
                    IUnitPageScope scope = ManifestDIParser.getImplementation("com.netease.edu.unitpage.scope.IUnitPageScope", IUnitPageScope.class);

                    final UnitPageInstanceBuilder builder = new UnitPageInstanceBuilder();
                    builder.setScope(scope);

                    // If the constructor throws, instance stays null and the next getInstance call
                    // retries the lookup and construction.
                    instance = builder.build();
                }
            }
        }
        return instance;
    }

    public IUnitPageScope getScope() {
        return scope;
    }

    public PlayerExplorerManager getPlayerExplorerManager() {
        return playerExplorerManager;
    }

    public static final class UnitPageInstanceBuilder {
        private IUnitPageScope scope;

        public UnitPageInstanceBuilder setScope(IUnitPageScope scope) {
            this.scope = scope;
            return this;
        }

        /**
         * Package-private, so only code in this package can create the singleton.
         */
        UnitPageInstance build() {
            return new UnitPageInstance(UnitPageInstanceBuilder.this);
        }
    }

    /**
     * 初始化数据库
     */
    private void initDatabase() {

        DaoMaster.DevOpenHelper helper = null;

        // On SQLiteDatabaseLockedException the helper and any open database are closed and the
        // open is retried once; a second failure propagates out of the constructor.
        try {
            //创建数据库
            helper = new DaoMaster.DevOpenHelper(BaseApplication.getInstance(), "netease_edu_unit_page.db", null);
            database = helper.getWritableDatabase();

            daoMaster = new DaoMaster(database);
            daoSession = daoMaster.createSession();

        } catch (SQLiteDatabaseLockedException e) {
            e.printStackTrace();
            if (null != helper) {
                helper.close();
            }

            if (null != database && database.isOpen()) {
                database.close();
            }

            helper = new DaoMaster.DevOpenHelper(BaseApplication.getInstance(), "netease_edu_unit_page.db", null);
            database = helper.getWritableDatabase();
            daoMaster = new DaoMaster(database);
            daoSession = daoMaster.createSession();
        }

        // These static greenDAO flags turn off SQL and bound-value logging for every QueryBuilder
        // in the process, not just this session.
        QueryBuilder.LOG_SQL = false;

        QueryBuilder.LOG_VALUES = false;
    }
}
