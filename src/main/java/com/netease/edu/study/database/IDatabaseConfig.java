/*
 * Declares what the host supplies: the DAO session, the key string used for token encryption, and
 * download file paths.
 */
package com.netease.edu.study.database;

import com.netease.edu.study.database.greendao.DaoSession;

/**
 * 数据库模块外部配置，由宿主应用实现
 */
public interface IDatabaseConfig {

    DaoSession getDaoSeesion();

    String getTokenDes3EntryptKey();

    String getAbsoluteDownloadPath(String staticName, int moduleType) throws Exception;
}
