/*
 * Stores the host's database config in DatabaseInstance when the module is constructed.
 */
package com.netease.edu.study.database;

import com.netease.framework.module.IModule;

/**
 * 数据库模块 实现类
 */
public class DatabaseModuleImpl implements IModule {

    public DatabaseModuleImpl(IDatabaseConfig config) {
        DatabaseInstance.getInstance().setDatabaseHelper(config);
    }
}
