/*
 * Gives the login module the browser, main and app modules and the account service. Each one is
 * looked up from ModuleFactory or ServiceFactory on every call rather than kept in a field, so the
 * result always matches what the factories hold at that moment.
 */
package com.netease.edu.study.enterprise.app.module.dependency;

import com.netease.edu.study.account.IAccountService;
import com.netease.edu.study.app.IAppModule;
import com.netease.edu.study.browser.module.IBrowserModule;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.enterprise.login.module.ILoginScope;
import com.netease.edu.study.enterprise.main.module.IMainModule;

public class EnterpriseLoginScopeImpl implements ILoginScope {
    @Override
    public IBrowserModule getBrowserModule() {
        return ModuleFactory.getInstance().getBrowserModule();
    }

    @Override
    public IAccountService getAccountService() {
        // The account service comes from ServiceFactory, unlike the modules, which all come from
        // ModuleFactory.
        return ServiceFactory.getInstance().getAccountService();
    }

    @Override
    public IMainModule getMainModule() {
        return ModuleFactory.getInstance().getMainModule();
    }

    @Override
    public IAppModule getAppModule() {
        return ModuleFactory.getInstance().getAppModule();
    }
}
