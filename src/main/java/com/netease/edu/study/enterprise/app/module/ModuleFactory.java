/*
 * Keeps one registry of app modules. Each getter looks its ModuleType up in a HashMap and, on a
 * miss, builds the module with the enterprise config, scope or provider objects it needs, stores
 * it, and returns that same instance on every later call. initAllModules builds a fixed subset up
 * front, and the rest appear on first use. findModule's unchecked cast depends on each key holding
 * the type its getter returns; putModule does not check this, so a wrong entry fails with
 * ClassCastException in the getter. Some builds need a follow-up step, such as registering a web
 * view observer or a JS plugin.
 */
package com.netease.edu.study.enterprise.app.module;

import com.netease.edu.module.question.module.IQuestionModule;
import com.netease.edu.module.question.module.impl.QuestionModuleImpl;
import com.netease.edu.settings.ISettingsModule;
import com.netease.edu.settings.SettingsModuleImpl;
import com.netease.edu.share.module.IShareModule;
import com.netease.edu.share.module.impl.ShareModuleImpl;
import com.netease.edu.study.app.IAppModule;
import com.netease.edu.study.browser.module.BrowserModuleImpl;
import com.netease.edu.study.browser.module.IBrowserModule;
import com.netease.edu.study.coursedetail.module.ICourseDetailModule;
import com.netease.edu.study.coursedetail.module.impl.CourseDetailModuleImpl;
import com.netease.edu.study.coursedownload.CourseDownloadModuleImpl;
import com.netease.edu.study.coursedownload.ICourseDownloadModule;
import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseAppConfigImpl;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseCourseDetailAccountProvider;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseCourseDetailBrowserProvider;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseCourseDetailCourseDownloadProvider;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseCourseDetailForumProvider;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseCourseDetailLiveProvider;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseCourseDetailPlayerProvider;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseCourseDetailQuestionProvider;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseCourseDownloadConfig;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseCourseDownloadProvider;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseForumConfigImpl;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseNativeLiveConfigImpl;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseQuestionnaireProvider;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseQuestionnaireScopeImpl;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseQuizProvider;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseSettingsScopeImpl;
import com.netease.edu.study.enterprise.app.module.dependency.EnterpriseLoginScopeImpl;
import com.netease.edu.study.enterprise.app.module.dependency.EnterpriseMainScopeImpl;
import com.netease.edu.study.enterprise.app.module.dependency.EnterpriseQuestionScopeImpl;
import com.netease.edu.study.enterprise.app.module.dependency.EnterpriseQuizScopeImpl;
import com.netease.edu.study.enterprise.app.module.dependency.LiveModuleDenpendency;
import com.netease.edu.study.enterprise.jsplugin.JsPostAnswer;
import com.netease.edu.study.enterprise.login.module.EnterpriseLoginModuleImpl;
import com.netease.edu.study.enterprise.login.module.ILoginModule;
import com.netease.edu.study.enterprise.main.module.EnterpriseMainModuleImpl;
import com.netease.edu.study.enterprise.main.module.IMainModule;
import com.netease.edu.study.enterprise.personal.module.EnterprisePersonalModuleImpl;
import com.netease.edu.study.enterprise.personal.module.IPersonalModule;
import com.netease.edu.study.enterprise.search.module.EnterpriseSearchModuleImpl;
import com.netease.edu.study.enterprise.search.module.ISearchModule;
import com.netease.edu.study.forum.ForumModuleImpl;
import com.netease.edu.study.forum.IForumModule;
import com.netease.edu.study.live.module.ILiveModule;
import com.netease.edu.study.live.module.LiveModuleImpl;
import com.netease.edu.study.message.module.IMessageModule;
import com.netease.edu.study.message.module.MessageModuleImpl;
import com.netease.edu.study.player.IPlayerModule;
import com.netease.edu.study.player.PlayerModuleImpl;
import com.netease.edu.study.questionnaire.module.IQuestionnaireModule;
import com.netease.edu.study.questionnaire.module.QuestionnaireModuleImpl;
import com.netease.edu.study.quiz.module.IQuizModule;
import com.netease.edu.study.quiz.module.impl.QuizModuleImpl;
import com.netease.edu.study.scan.IScanModule;
import com.netease.edu.study.scan.ScanModuleImpl;
import com.netease.edu.unitpage.module.IUnitPageModule;
import com.netease.edu.unitpage.module.UnitPageModuleImpl;
import com.netease.framework.module.IModule;

import java.util.HashMap;

public class ModuleFactory {

    /**
     * Holds at most one module per ModuleType, because put replaces any earlier entry for the same
     * key.
     */
    private HashMap<ModuleType, IModule> modules;

    /**
     * Created when the class loads; with the constructor private, getInstance always returns this
     * one object.
     */
    private static ModuleFactory instance = new ModuleFactory();

    private ModuleFactory(){
        modules = new HashMap<ModuleType, IModule>();
    }

    public static ModuleFactory getInstance(){
        return instance;
    }

    /**
     * Builds eleven modules in this order, starting with the app module. Player, personal, search,
     * browser, share, quiz, unit page and scan are not touched here and are built when their
     * getters are first called. Calling it again only returns the cached instances.
     */
    public void initAllModules() {
        getAppModule();
        getCourseDetailModule();
        getCourseDownloadModule();
        getLoginModule();
        getMainModule();
        getMessageModule();
        getSettingsModule();
        getForumModule();
        getQuestionnaireModule();
        getQuestionModule();
        getLiveModule();
    }

    public IAppModule getAppModule(){
        // A null result means nothing is registered yet for this key, which triggers construction
        // below; every getter follows this same check, build and store pattern.
        IAppModule appModule = findModule(ModuleType.MApp);
        if (appModule == null) {
            // The app module receives a new EnterpriseAppConfigImpl whenever it is built, which
            // happens once unless the entry is replaced.
            appModule = new EnterpriseAppModuleImpl(new EnterpriseAppConfigImpl());
            putModule(ModuleType.MApp, appModule);
        }
        return appModule;
    }

    public ICourseDetailModule getCourseDetailModule(){
        ICourseDetailModule courseDetailModule = findModule(ModuleType.MCourseDetail);
        if (courseDetailModule == null) {
            EnterpriseCourseDetailBrowserProvider browserProvider = new EnterpriseCourseDetailBrowserProvider();
            // The config comes from the application's courseDetailConfig field, followed by eleven
            // enterprise providers in the order the constructor expects; the browser provider is
            // kept in a local because it needs one more call after construction.
            courseDetailModule = new CourseDetailModuleImpl(
                    EnterpriseApplication.getInstance().courseDetailConfig,
                    new EnterpriseCourseDetailCourseDownloadProvider(),
                    new EnterpriseCourseDetailPlayerProvider(),
                    new EnterpriseCourseDetailForumProvider(),
                    new EnterpriseQuizProvider(),
                    new EnterpriseQuestionnaireProvider(),
                    new EnterpriseCourseDetailLiveProvider(),
                    browserProvider,
                    new EnterpriseCourseDetailShareProvider(),
                    new EnterpriseCourseDetailLearnRecordProvider(),
                    new EnterpriseCourseDetailQuestionProvider(),
                    new EnterpriseCourseDetailAccountProvider()
                    );
            // The observer is registered before the module is stored, so the module is never
            // cached without it.
            browserProvider.registerWebViewObserver();
            putModule(ModuleType.MCourseDetail, courseDetailModule);
        }
        return courseDetailModule;
    }

    public ICourseDownloadModule getCourseDownloadModule(){
        ICourseDownloadModule courseDownloadModule = findModule(ModuleType.MCourseDownload);
        if(courseDownloadModule == null){
            EnterpriseCourseDownloadProvider downloadProvider = new EnterpriseCourseDownloadProvider();
            // One provider object fills both provider slots of the download module, so both roles
            // are served by the same object.
            courseDownloadModule = new CourseDownloadModuleImpl(new EnterpriseCourseDownloadConfig(), downloadProvider, downloadProvider);
            putModule(ModuleType.MCourseDownload, courseDownloadModule);
        }
        return courseDownloadModule;
    }

    public IPlayerModule getPlayerModule(){
        IPlayerModule playerModule = findModule(ModuleType.MPlayer);
        if(playerModule == null){
            playerModule = new PlayerModuleImpl();
            putModule(ModuleType.MPlayer, playerModule);
        }
        return playerModule;
    }

    public ILoginModule getLoginModule(){
        ILoginModule loginModule = findModule(ModuleType.MLogin);
        if (loginModule == null) {
            // The login scope is created together with the module and handed only to its
            // constructor.
            EnterpriseLoginScopeImpl loginScopeImpl = new EnterpriseLoginScopeImpl();
            loginModule = new EnterpriseLoginModuleImpl(loginScopeImpl);
            putModule(ModuleType.MLogin, loginModule);
        }
        return loginModule;
    }

    public IMainModule getMainModule(){
        IMainModule mainModule = findModule(ModuleType.MMain);
        if(mainModule == null){
            // Same for the main module: a fresh scope passed only to its constructor.
            EnterpriseMainScopeImpl mainScopeImpl = new EnterpriseMainScopeImpl();
            mainModule = new EnterpriseMainModuleImpl(mainScopeImpl);
            putModule(ModuleType.MMain, mainModule);
        }
        return mainModule;
    }

    public IPersonalModule getPersonalModule(){
        IPersonalModule personalModule = findModule(ModuleType.MPersonal);
        if(personalModule == null){
            personalModule = new EnterprisePersonalModuleImpl();
            putModule(ModuleType.MPersonal, personalModule);
        }
        return personalModule;
    }

    public ISearchModule getSearchModule(){
        ISearchModule searchModule = findModule(ModuleType.MSearch);
        if(searchModule == null){
            searchModule = new EnterpriseSearchModuleImpl();
            putModule(ModuleType.MSearch, searchModule);
        }
        return searchModule;
    }

    public IBrowserModule getBrowserModule(){
        IBrowserModule browserModule = findModule(ModuleType.MBrowser);
        if (browserModule == null) {
            browserModule = new BrowserModuleImpl();

            // JsPostAnswer is registered once, when the browser module is built and before it is
            // stored, so every caller gets a module that already has this plugin.
            browserModule.getJsPluginRegistration().registerPlugin(JsPostAnswer.class);
            putModule(ModuleType.MBrowser, browserModule);
        }
        return browserModule;
    }

    public IMessageModule getMessageModule(){
        IMessageModule messageModule = findModule(ModuleType.MMessage);
        if(messageModule == null){
            messageModule = new MessageModuleImpl();
            putModule(ModuleType.MMessage, messageModule);
        }
        return messageModule;
    }

    public ISettingsModule getSettingsModule(){
        ISettingsModule settingsModule = findModule(ModuleType.MSettings);
        if (settingsModule == null) {
            // The settings module is built around a new EnterpriseSettingsScopeImpl.
            settingsModule = new SettingsModuleImpl(new EnterpriseSettingsScopeImpl());
            putModule(ModuleType.MSettings, settingsModule);
        }
        return settingsModule;
    }

    public IShareModule getShareModule(){
        IShareModule shareModule = findModule(ModuleType.MShare);
        if(shareModule == null){
            shareModule = new ShareModuleImpl();
            putModule(ModuleType.MShare, shareModule);
        }
        return shareModule;
    }

    public IForumModule getForumModule(){
        IForumModule forumModule = findModule(ModuleType.MForum);
        if(forumModule == null){
            forumModule = new ForumModuleImpl(new EnterpriseForumConfigImpl());
            putModule(ModuleType.MForum, forumModule);
        }
        return forumModule;
    }

    public IQuizModule getQuizModule(){
        IQuizModule quizModule = findModule(ModuleType.MQuiz);
        if (quizModule == null) {
            // Quiz is not built by initAllModules, so its scope is created on the first
            // getQuizModule call.
            quizModule = new QuizModuleImpl(new EnterpriseQuizScopeImpl());
            putModule(ModuleType.MQuiz, quizModule);
        }
        return quizModule;
    }

    public IQuestionnaireModule getQuestionnaireModule(){
        IQuestionnaireModule questionnaireModule = findModule(ModuleType.MQuestionnaire);
        if(questionnaireModule == null){
            EnterpriseQuestionnaireScopeImpl questionnaireScopeImpl = new EnterpriseQuestionnaireScopeImpl();
            questionnaireModule = new QuestionnaireModuleImpl(questionnaireScopeImpl);
            putModule(ModuleType.MQuestionnaire, questionnaireModule);

            // Unlike the course detail case, registration here happens after the module is stored,
            // so the getter already returns the module while registerWebViewObserver runs.
            questionnaireScopeImpl.registerWebViewObserver();
        }
        return questionnaireModule;
    }

    public IUnitPageModule getUnitPageModule(){
        IUnitPageModule unitPageModule = findModule(ModuleType.MUnitPage);
        if(unitPageModule == null){
            unitPageModule = new UnitPageModuleImpl();
            putModule(ModuleType.MUnitPage, unitPageModule);
        }
        return unitPageModule;
    }

    public IScanModule getScanModule(){
        IScanModule scanModule = findModule(ModuleType.MScan);
        if(scanModule == null){
            scanModule = new ScanModuleImpl();
            putModule(ModuleType.MScan, scanModule);
        }
        return scanModule;
    }

    public IQuestionModule getQuestionModule(){
        IQuestionModule questionModule = findModule(ModuleType.MQuestion);
        if(questionModule == null){
            questionModule = new QuestionModuleImpl(new EnterpriseQuestionScopeImpl());
            putModule(ModuleType.MQuestion, questionModule);
        }
        return questionModule;
    }

    public ILiveModule getLiveModule() {
        ILiveModule liveModule = findModule(ModuleType.MLive);
        if (liveModule == null) {
            EnterpriseNativeLiveConfigImpl liveConfig = new EnterpriseNativeLiveConfigImpl();
            // one dependency instance serves all the live module's dependency slots
            LiveModuleDenpendency liveDependency = new LiveModuleDenpendency();
            // Nine arguments are passed: the config, then eight dependency slots, of which three
            // get null and five get the same LiveModuleDenpendency object.
            liveModule = new LiveModuleImpl(liveConfig,
                    liveDependency, liveDependency, liveDependency,
                    null, liveDependency, liveDependency, null, null);
            putModule(ModuleType.MLive, liveModule);
        }
        return liveModule;
    }

    /**
     * Public and unchecked: it replaces any module already under this key, and later getter calls
     * return the replacement instead of building one.
     */
    public void putModule(ModuleType moduleType, IModule iModule){
        modules.put(moduleType, iModule);
    }

    private <T extends IModule> T findModule(ModuleType moduleType){
        // Returns null for an absent key; the cast to T is not checked here, so a mismatch only
        // surfaces where the caller assigns the result.
        return (T) modules.get(moduleType);
    }

}
