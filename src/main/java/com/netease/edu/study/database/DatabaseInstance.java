/*
 * Holds one IDatabaseConfig for the database module. DatabaseModuleImpl sets it, and other classes
 * read it through the synchronized singleton.
 */
package com.netease.edu.study.database;

/**
 * 单例类，缓存数据库模块的外部配置，供模块内部各类使用
 */
public class DatabaseInstance {
    private static DatabaseInstance instance;
    private IDatabaseConfig databaseHelper;

    private DatabaseInstance() {
    }

    public static synchronized DatabaseInstance getInstance() {
        if (instance == null) {
            instance = new DatabaseInstance();
        }
        return instance;
    }

    public void setDatabaseHelper(IDatabaseConfig databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    /**
     * Returns null until setDatabaseHelper has run.
     */
    public IDatabaseConfig getDatabaseHelper() {
        return databaseHelper;
    }
}
