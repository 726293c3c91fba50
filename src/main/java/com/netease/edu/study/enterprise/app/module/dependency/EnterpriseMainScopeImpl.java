/*
 * Hands the main module the other feature modules it relies on, together with the account service.
 * Every getter looks up its target again on each call, using ModuleFactory for modules and
 * ServiceFactory for the account service. Nothing is cached here, so each result follows whatever
 * the factories return at that moment, and this class keeps no state of its own.
 */
package com.netease.edu.study.enterprise.app.module.dependency;

import com.netease.edu.module.question.module.IQuestionModule;
import com.netease.edu.study.account.IAccountService;
import com.netease.edu.study.app.IAppModule;
import com.netease.edu.study.coursedetail.module.ICourseDetailModule;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.enterprise.login.module.ILoginModule;
import com.netease.edu.study.enterprise.main.module.IMainScope;
import com.netease.edu.study.enterprise.personal.module.IPersonalModule;
import com.netease.edu.study.enterprise.search.module.ISearchModule;
import com.netease.edu.study.message.module.IMessageModule;
import com.netease.edu.study.player.IPlayerModule;
import com.netease.edu.study.scan.IScanModule;

public class EnterpriseMainScopeImpl implements IMainScope {

    @Override
    public IScanModule getScanModule() {
        return ModuleFactory.getInstance().getScanModule();
    }

    @Override
    public IMessageModule getMessageModule() { return ModuleFactory.getInstance().getMessageModule();}

    @Override
    public IPlayerModule getPlayerModule() {
        return ModuleFactory.getInstance().getPlayerModule();
    }

    @Override
    public ICourseDetailModule getCourseDetailsModule() {
        // Returns the factory's course detail module under the scope's getCourseDetailsModule
        // name.
        return ModuleFactory.getInstance().getCourseDetailModule();
    }

    @Override
    public ISearchModule getSearchModule() {
        return ModuleFactory.getInstance().getSearchModule();
    }

    @Override
    public IAppModule getAppModule() {
        return ModuleFactory.getInstance().getAppModule();
    }

    @Override
    public IPersonalModule getPersonalModule() {
        return ModuleFactory.getInstance().getPersonalModule();
    }

    @Override
    public IAccountService getAccountService() {
        // The only getter here backed by ServiceFactory; all the others use ModuleFactory.
        return ServiceFactory.getInstance().getAccountService();
    }

    @Override
    public ILoginModule getLoginModule() {
        return ModuleFactory.getInstance().getLoginModule();
    }

    @Override
    public IQuestionModule getQuestionModule() {
        return ModuleFactory.getInstance().getQuestionModule();
    }
}
