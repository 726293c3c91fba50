/*
 * Carries out the home page's user actions. Most handlers record a statistics event, then open
 * their target through a module from MainInstance's scope, the router, an activity, or the home
 * page logic. Actions that switch tabs work only when the context is an ActivityMain; otherwise
 * they do nothing, and their statistics event is skipped with them. QR code handling, clearing
 * messages and loading more courses are passed to the IHomePageLogic given at construction.
 */
package com.netease.edu.study.enterprise.main.box.homepage;

import android.content.Context;
import android.os.Message;

import com.netease.edu.study.enterprise.main.activity.ActivityMain;
import com.netease.edu.study.enterprise.main.activity.ActivityRecommend;
import com.netease.edu.study.enterprise.main.logic.IHomePageLogic;
import com.netease.edu.study.enterprise.main.module.MainInstance;
import com.netease.edu.study.enterprise.main.statistics.EnterpriseMainStatistics;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.scan.IScanModuleObserver;
import com.netease.framework.scope.SceneScope;
import com.netease.router.EduRouter;

import java.util.HashMap;
import java.util.Map;

public class HomeCommandContainerImpl implements IHomePageCommandContainer {
    private Context context;
    private IHomePageLogic logic;

    public HomeCommandContainerImpl(Context context,IHomePageLogic logic) {
        this.context = context;
        this.logic = logic;
    }

    @Override
    public void onScanClicked() {
        // Each report passes a request id, an event label and a scene name, which reportStatistics
        // wraps with the home_page page name.
        reportStatistics(1914,"扫一扫","home_page_saoyisao");
        // The scan result comes back through the observer with its own context, and that context
        // is the one handed to the logic.
        MainInstance.getInstance().getScope().getScanModule().startScan(context, new IScanModuleObserver() {
            @Override
            public void onScanResult(Context context, String qrCode) {
                logic.handleQrCode(qrCode,context);
            }
        });
    }

    @Override
    public void onSearchClicked() {
        reportStatistics(1903,"搜索","home_page_search");
        MainInstance.getInstance().getScope().getSearchModule().launchSearch(context);
    }

    @Override
    public void openMessages() {
        reportStatistics(1901,"消息","home_page_message");
        MainInstance.getInstance().getScope().getMessageModule().launchMessageCenter(context);
    }

    @Override
    public void closeMessage() {
        logic.clearMessages();
    }

    @Override
    public void handleRecommendBooth(long bannerType, String mobLink) {
        // Only banner type 4 is acted on, opening mobLink through the app module; any other type
        // is ignored and records no event.
        if (bannerType == 4l){
            reportStatistics(1902,"焦点图","home_page_banner");
            MainInstance.getInstance().getScope().getAppModule().openUrl(context,mobLink);
        }
    }

    @Override
    public void onShortcutClick(int position) {
        // Positions 1 to 3 switch to tab 1 with a Message saying what to show there: 1 and 2 share
        // what 2567 and differ only by arg1, while 3 uses what 2568 without an arg1. Position 4
        // opens the exam paper list and needs no ActivityMain. Any other position does nothing.
        switch (position){
            case 1:
                if (context != null && context instanceof ActivityMain) {
                    reportStatistics(1904,"在线课程","home_page_onlinecourse");
                    // Message.obtain takes a message from the pool instead of allocating one.
                    Message msg = Message.obtain();
                    msg.what = 2567;
                    msg.arg1 = 1;
                    ((ActivityMain) context).switchToTab(1, msg);
                }
                break;
            case 2:
                if (context != null && context instanceof ActivityMain) {
                    reportStatistics(1905,"线下课程","home_page_offlinecourse");
                    Message msg = Message.obtain();
                    msg.what = 2567;
                    msg.arg1 = 2;
                    ((ActivityMain) context).switchToTab(1, msg);
                }
                break;
            case 3:
                if (context != null && context instanceof ActivityMain) {
                    reportStatistics(1906,"学习项目","home_page_program");
                    Message msg = Message.obtain();
                    msg.what = 2568;
                    ((ActivityMain) context).switchToTab(1, msg);
                }
                break;
            case 4:
                reportStatistics(1907,"考试","home_page_exam");
                // The scene scope is built from fixed labels plus the provider id from
                // StudyRequestBase.IdentifyToken, turned into a string by concatenation.
                SceneScope scope = new SceneScope("enterprise", "101", StudyRequestBase.IdentifyToken.getProviderId() + "");
                MainInstance.getInstance().getScope().getQuestionModule().startPaperList(context, scope);
                break;
        }
    }

    @Override
    public void openRecommend() {
        reportStatistics(1908,"推荐阅读","home_page_recommend");
        ActivityRecommend.start(context);
    }

    @Override
    public void openRecentCourse(long courseContentId, long courserId) {
        reportStatistics(1909,"最近在学","home_page_inlearning");
        MainInstance.getInstance().getScope().getCourseDetailsModule().launchCourseDetail(context, courseContentId,courserId);
    }

    @Override
    public void openMain() {
        if (context != null && context instanceof ActivityMain){
            Message msg = Message.obtain();
            // Uses the same what as shortcuts 1 and 2 but sets no arg1, so arg1 keeps the 0 of a
            // freshly obtained message.
            msg.what = 2567;
            ((ActivityMain)context).switchToTab(1,msg);
        }
    }

    @Override
    public void openMyLearning() {
        if (context != null && context instanceof ActivityMain){
            // Switches to tab 2 and passes no message.
            reportStatistics(1910,"我的学习","home_page_mylearning");
            ((ActivityMain)context).switchToTab(2,null);
        }
    }

    @Override
    public void openRankPage(final int selectType) {
        // selectType goes to the personal route as rank_type_position, alongside a fixed
        // frame_type of 3.
        reportStatistics(1911,"排行","home_page_rank");
        EduRouter.getInstance().build("/personal").withInt("frame_type", 3)
                .withInt("rank_type_position",selectType).navigation();
    }

    @Override
    public void openCourseCard(long courseId, long classId) {
        reportStatistics(1913,"课程卡片","home_page_coursecard");
        MainInstance.getInstance().getScope().getCourseDetailsModule().launchCourseDetail(context,courseId,classId);
    }

    @Override
    public void openProjectCard(long programId, long programClassId) {
        reportStatistics(1912,"项目卡片","home_page_programcard");
        // Project cards open through the same course detail launcher as course cards, with the
        // program and program class ids in the course and class id slots.
        MainInstance.getInstance().getScope().getCourseDetailsModule().launchCourseDetail(context,programId,programClassId);
    }

    @Override
    public void loadMore(String columnKey) {
        logic.loadMoreCustomCourses(columnKey);
    }

    /**
     * Builds a new parameter map on each call, with pageName fixed to home_page and the given
     * scene, then records it under requestId and event.
     */
    private void reportStatistics(int requestId,String event,String scene){
        Map<String,String> params = new HashMap<>();
        params.put("pageName","home_page");
        params.put("scene",scene);
        EnterpriseMainStatistics.getInstance().recordStatisticsWithParam(requestId,event,params);
    }
}
