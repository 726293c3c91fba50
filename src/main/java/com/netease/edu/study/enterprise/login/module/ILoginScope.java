/*
 * Lists the services the login module needs from its host: the main, app and browser modules and
 * the account service, stored through LoginInstance when the module is built.
 */
package com.netease.edu.study.enterprise.login.module;

import com.netease.edu.study.account.IAccountService;
import com.netease.edu.study.app.IAppModule;
import com.netease.edu.study.browser.module.IBrowserModule;
import com.netease.edu.study.enterprise.main.module.IMainModule;
import com.netease.framework.scope.IScope;

public interface ILoginScope extends IScope {
    IMainModule getMainModule();

    IAccountService getAccountService();

    IAppModule   getAppModule();

    IBrowserModule getBrowserModule();
}
