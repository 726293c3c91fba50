/*
 * Connects the course detail screen to the questionnaire and quiz modules obtained from
 * ModuleFactory. Calls from course detail are passed straight to the questionnaire module. Three
 * module-side listeners, kept as fields, carry events back: home data results go to the registered
 * Observer, quiz entry and exit go to the quiz-enter observer, and questionnaire item clicks open
 * the questionnaire through the course detail module. Each observer slot holds one object, so
 * registering again replaces the previous one.
 */
package com.netease.edu.study.enterprise.app.module.config;

import android.content.Context;

import com.netease.edu.study.coursedetail.dependency.IQuestionnaireProvider;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.questionnaire.module.IQuestionnaireHomePageInfo;
import com.netease.edu.study.questionnaire.module.IQuestionnaireModule;
import com.netease.edu.study.quiz.module.IQuizModule;

public class EnterpriseQuestionnaireProvider implements IQuestionnaireProvider {

    /**
     * The only target for home data results; while null, those results are dropped.
     */
    IQuestionnaireProvider.Observer observer = null;
    /**
     * The only target for quiz enter and exit events, set by registerQuizEnterObserver.
     */
    IQuestionnaireProvider.IQuizEnterObserver quizEnterObserver = null;

    @Override
    public void registerObserver(IQuestionnaireProvider.Observer o) {
        observer = o;
    }

    @Override
    public void unregisterObserver(IQuestionnaireProvider.Observer o) {
        // Clears the slot whatever observer is passed in, even one that was never registered.
        observer = null;
    }

    /**
     * 获取一个新的HomePageInfo
     */
    @Override
    public HomePageInfo createHomePageInfo(Context context) {

        // The module builds the page; the wrapper below captures it, so position lookups and
        // refreshes reach this same instance.
        final IQuestionnaireHomePageInfo homePageInfo = ModuleFactory.getInstance().getQuestionnaireModule().createHomePage(context);
        IQuestionnaireProvider.HomePageInfo info = new IQuestionnaireProvider.HomePageInfo() {
            @Override
            public int getPositionById(long id) {
                return homePageInfo.getPositionById(id);
            }

            @Override
            public void refresh() {
                homePageInfo.refreshData();
            }

        };

        // View and adapter references are taken once, when the info is created.
        info.headerView = homePageInfo.getHomePageView();
        info.listView = homePageInfo.getListView();
        info.adapter = homePageInfo.getAdapter();

        return info;
    }

    /**
     * 释放HomePage
     */
    @Override
    public void releaseHomePage() {
        ModuleFactory.getInstance().getQuestionnaireModule().releaseHomePage();
    }

    /**
     * 加载HomePage数据
     * termId 加载数据
     */
    @Override
    public void loadQuestionnaire(long termId) {

        // The result is not returned here; it arrives later through homeDataCallback.
        ModuleFactory.getInstance().getQuestionnaireModule().requestHomeData(termId, homeDataCallback);
    }

    private IQuestionnaireModule.OnRequestHomeDataCallback homeDataCallback = new IQuestionnaireModule.OnRequestHomeDataCallback() {
        @Override
        public void onRequestHomeData(boolean isSuccess, int count) {

            if (observer != null) {
                observer.onResult(isSuccess, count);
            }

        }
    };

    /**
     * 加载练习的业务观察者
     */
    @Override
    public void registerQuizEnterObserver(IQuestionnaireProvider.IQuizEnterObserver observer) {
        quizEnterObserver = observer;
        // Hands the quiz module the shared quizObserver field, which relays to whichever observer
        // is stored just above; unregisterQuizEnterObserver removes that same instance.
        ModuleFactory.getInstance().getQuizModule().addQuizObserver(quizObserver);
    }

    @Override
    public void unregisterQuizEnterObserver(IQuestionnaireProvider.IQuizEnterObserver observer) {

        quizEnterObserver = null;
        ModuleFactory.getInstance().getQuizModule().removeQuizObserver(quizObserver);
    }


    /**
     * 通知问卷更新数据
     * bUpdateNow 立即更新还是异步更新
     */
    @Override
    public void notifyUpdate(boolean bUpdateNow) {
        ModuleFactory.getInstance().getQuestionnaireModule().notifyUpdate(bUpdateNow);
    }

    /**
     * 不再向调用方的观察者转发
     */
    @Override
    public void clearObservers() {
        // Only the forwarding targets are cleared. quizObserver stays registered with the quiz
        // module and its events are dropped by its null checks, and the item click registration is
        // left as it is.
        observer = null;
        quizEnterObserver = null;
    }

    /**
     * 立即重新加载当前问卷列表
     */
    @Override
    public void notifyUpdateNow() {
        ModuleFactory.getInstance().getQuestionnaireModule().notifyUpdate(true);
    }

    /**
     * 注册问卷进入
     */
    @Override
    public void registerItemClickListener() {
        // Clicks then reach itemClickListener, which opens the questionnaire through the course
        // detail module.
        ModuleFactory.getInstance().getQuestionnaireModule().addItemClickListener(itemClickListener);
    }

    @Override
    public void unregisterItemClickListener() {
        ModuleFactory.getInstance().getQuestionnaireModule().removeItemClickListener(itemClickListener);

    }

    // 加载练习的业务观察者
    private IQuizModule.IQuizObserver quizObserver = new IQuizModule.IQuizObserver() {

        @Override
        public void onQuizEntered() {
            if (quizEnterObserver != null) {
                quizEnterObserver.onQuizEnter();
            }
        }

        @Override
        public void onQuizExited() {
            if (quizEnterObserver != null) {
                quizEnterObserver.onQuizExit();
            }
        }
    };

    // 问卷 item 可以点击（进入问卷）
    IQuestionnaireModule.OnQuestionnaireItemClickListener itemClickListener = new IQuestionnaireModule.OnQuestionnaireItemClickListener() {
        @Override
        public void onItemClick(long questionnaireId) {
            // 这个是调用 coursedetail中的接口，进入问卷事件
            ModuleFactory.getInstance().getCourseDetailModule().enterQuestionnaire(questionnaireId);
        }

    };
}
