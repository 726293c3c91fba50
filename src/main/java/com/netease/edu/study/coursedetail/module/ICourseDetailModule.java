/*
 * Public entry point the host uses to open course detail screens, enroll, clear cached models,
 * read sub-session ids and manage the concurrency heartbeat. CourseDetailModuleImpl implements it,
 * forwarding most calls to the CourseDetailInstance singleton.
 */
package com.netease.edu.study.coursedetail.module;

import android.content.Context;
import android.os.Bundle;

import com.netease.framework.module.IModule;

import java.util.List;

public interface ICourseDetailModule extends IModule{

    Class getActivityCourseDetailClass();
    void launchCourseDetail(Context activity, long courseId, long termId);

    void launchCourseDetailTab(Context activity, long courseId, long termId, TabType tabType);

    void launchCourseDetailPage(Context activity, long courseId, long termId);

    void launchCourseDetailWithBundle(Context activity, Bundle bundle);

    void launchCourseDetailTertiary(Context activity, long termId, long unitId);

    void launchCourseDetailSecondary(Context activity, long courseId, long termId);

    /**
     * The listener receives the enrollment outcome; it may be null.
     */
    void enrollCourse(long courseId, OnEnrollCourseListener onEnrollCourseListener);

    void clearCaches();

    /**
     * Empty when the course has no sub-sessions with a linked session.
     */
    List<Long> getSubSessionIds(long courseId);

    // 发送并发心跳
    void sendHeartBeat();

    void postRefreshEvent();

    boolean isNeedSendHeartBeat();
    void setNeedHeartBeatFlag(boolean flag);

    /**
     * The implementation only stores the id as the singleton's session id.
     */
    void enterQuestionnaire(long questionnaireId);

    /**
     * CourseDetailModuleImpl maps its enroll helper's five callbacks onto these one for one.
     */
    interface OnEnrollCourseListener {
        void onEnrollCancel();

        void onEnrollFailure(int errorType);

        void onEnrollRetry(int errorType);

        void onEnrollComplete();

        void onEnrollSuccess();
    }

    /**
     * Tab to select when opening the screen through launchCourseDetailTab.
     */
    enum TabType {
        TAB_DEFAULT,
        TAB_INTRO,
        TAB_COURSEWARE,
        TAB_EVALUATE,
        TAB_ANNOUNCE,
        TAB_EXERCISE,
        TAB_EXAM,
        TAB_DISCUSS,
        TAB_QUESTIONNAIRE,
        TAB_SCORE,
        TAB_GRADUATION
    }

}
