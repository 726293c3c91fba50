/*
 * Declares the services and modules the main module obtains from its host, with one getter for
 * each. An implementation is passed to the EnterpriseMainModuleImpl constructor and held by
 * MainInstance for later lookups. The account service and login module drive the login check
 * before the main screen opens. The account service also supplies the pToken that
 * MemberExchangeTokenRequest sends.
 */
package com.netease.edu.study.enterprise.main.module;

import com.netease.edu.module.question.module.IQuestionModule;
import com.netease.edu.study.account.IAccountService;
import com.netease.edu.study.app.IAppModule;
import com.netease.edu.study.coursedetail.module.ICourseDetailModule;
import com.netease.edu.study.enterprise.login.module.ILoginModule;
import com.netease.edu.study.enterprise.personal.module.IPersonalModule;
import com.netease.edu.study.enterprise.search.module.ISearchModule;
import com.netease.edu.study.message.module.IMessageModule;
import com.netease.edu.study.player.IPlayerModule;
import com.netease.edu.study.scan.IScanModule;
import com.netease.framework.scope.IScope;

public interface IMainScope extends IScope {
    IAccountService getAccountService();
    ILoginModule getLoginModule();
    IAppModule getAppModule();
    IQuestionModule getQuestionModule();
    IMessageModule getMessageModule();
    ICourseDetailModule getCourseDetailsModule();
    IScanModule getScanModule();
    IPlayerModule getPlayerModule();
    IPersonalModule getPersonalModule();
    ISearchModule getSearchModule();
}
