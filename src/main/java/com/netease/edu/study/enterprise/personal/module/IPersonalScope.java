/*
 * Lists what the personal module needs from its host: a way to open the settings screen from a
 * given Context, plus accessors for the account, learn record, course download, app, question,
 * questionnaire and login services. PersonalInstance gets its implementation through
 * ManifestDIParser.
 */
package com.netease.edu.study.enterprise.personal.module;

import android.content.Context;

import com.netease.edu.learnrecord.ILearnRecordService;
import com.netease.edu.module.question.module.IQuestionModule;
import com.netease.edu.study.account.IAccountService;
import com.netease.edu.study.app.IAppModule;
import com.netease.edu.study.coursedownload.ICourseDownloadModule;
import com.netease.edu.study.enterprise.login.module.ILoginModule;
import com.netease.edu.study.questionnaire.module.IQuestionnaireModule;
import com.netease.framework.scope.IScope;

public interface IPersonalScope extends IScope {
    void launchActivitySetting(Context context);

    IAccountService getAccountService();

    ILearnRecordService getLearnRecordService();

    ICourseDownloadModule getCourseDownloadModule();

    IAppModule getAppModule();

    IQuestionModule getQuestionModule();

    IQuestionnaireModule getQuestionnaireModule();

    ILoginModule getLoginModule();

}
