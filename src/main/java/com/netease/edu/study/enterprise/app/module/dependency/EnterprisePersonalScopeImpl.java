/*
 * Serves the personal module by opening the settings screen through the settings module and by
 * handing out other modules and services. Each of these is looked up afresh on every call from
 * ModuleFactory or ServiceFactory, and nothing is held in fields.
 */
package com.netease.edu.study.enterprise.app.module.dependency;

import android.content.Context;

import com.netease.edu.learnrecord.ILearnRecordService;
import com.netease.edu.module.question.module.IQuestionModule;
import com.netease.edu.study.account.IAccountService;
import com.netease.edu.study.app.IAppModule;
import com.netease.edu.study.coursedownload.ICourseDownloadModule;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.enterprise.login.module.ILoginModule;
import com.netease.edu.study.enterprise.personal.module.IPersonalScope;
import com.netease.edu.study.questionnaire.module.IQuestionnaireModule;

public class EnterprisePersonalScopeImpl implements IPersonalScope {

    @Override
    public void launchActivitySetting(Context context) {
        // Opening settings is the only action in this class; every other method only returns a
        // dependency.
        ModuleFactory.getInstance().getSettingsModule().launchSetting(context);
    }

    @Override
    public ICourseDownloadModule getCourseDownloadModule() {
        return ModuleFactory.getInstance().getCourseDownloadModule();
    }

    @Override
    public ILearnRecordService getLearnRecordService() {
        // The learn-record service and the account service come from ServiceFactory, while every
        // other getter uses ModuleFactory.
        return ServiceFactory.getInstance().getLearnRecordService();
    }

    @Override
    public IQuestionModule getQuestionModule() {
        return ModuleFactory.getInstance().getQuestionModule();
    }

    @Override
    public IAccountService getAccountService() {
        return ServiceFactory.getInstance().getAccountService();
    }

    @Override
    public ILoginModule getLoginModule() {
        return ModuleFactory.getInstance().getLoginModule();
    }

    @Override
    public IAppModule getAppModule() {
        return ModuleFactory.getInstance().getAppModule();
    }

    @Override
    public IQuestionnaireModule getQuestionnaireModule() {
        return ModuleFactory.getInstance().getQuestionnaireModule();
    }
}
