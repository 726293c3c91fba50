/*
 * Supplies the database module with the app's DAO session, the token key from the account service
 * and download paths from the shared cache path provider, each forwarded without change.
 */
package com.netease.edu.study.enterprise.app.module.config;

import com.netease.edu.study.database.IDatabaseConfig;
import com.netease.edu.study.database.greendao.DaoSession;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;

public class EnterpriseDatabaseConfigImpl implements IDatabaseConfig {

    @Override
    public DaoSession getDaoSeesion() {
        return ModuleFactory.getInstance().getAppModule().getDaoSession();
    }

    @Override
    public String getTokenDes3EntryptKey() {
        return ServiceFactory.getInstance().getAccountService().getTokenDes3EncryptKey();
    }

    @Override
    public String getAbsoluteDownloadPath(String staticName, int moduleType) throws Exception {
        // Uses the same cache path provider call as
        // EnterpriseCourseDownloadConfig.buildDownloadPath, with moduleType in the escape
        // position; exceptions from the provider pass through.
        return ModuleFactory.getInstance().getAppModule().getCachePathProvider().getOrCreateCacheDir(staticName, moduleType);
    }

}
