/*
 * Implements the module interface by pushing the host's config and providers into the
 * CourseDetailInstance singleton at construction, then forwarding launches, sub-session lookups,
 * the heartbeat flag and questionnaire ids to it. Because the singleton is shared, building a
 * second module replaces the config and every provider. Enrollment keeps one TermEnrollHelperImpl
 * at a time and translates its callbacks for the caller's listener. Refresh requests go out as an
 * InnerEvent on the singleton's EventBus, and clearCaches calls the static clear of four database
 * model classes.
 */
package com.netease.edu.study.coursedetail.module.impl;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.model.course.utils.TermScheduleUtil;
import com.netease.edu.study.coursedetail.dependency.IAccountProvider;
import com.netease.edu.study.coursedetail.dependency.IBrowserProvider;
import com.netease.edu.study.coursedetail.dependency.ICourseDownloadProvider;
import com.netease.edu.study.coursedetail.dependency.IForumProvider;
import com.netease.edu.study.coursedetail.dependency.ILearnRecordProvider;
import com.netease.edu.study.coursedetail.dependency.ILiveProvider;
import com.netease.edu.study.coursedetail.dependency.IPlayerProvider;
import com.netease.edu.study.coursedetail.dependency.IQuestionProvider;
import com.netease.edu.study.coursedetail.dependency.IQuestionnaireProvider;
import com.netease.edu.study.coursedetail.dependency.IQuizProvider;
import com.netease.edu.study.coursedetail.dependency.IShareProvider;
import com.netease.edu.study.coursedetail.logic.ITermEnrollHelper;
import com.netease.edu.study.coursedetail.logic.impl.TermEnrollHelperImpl;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.edu.study.coursedetail.module.ICourseDetailConfig;
import com.netease.edu.study.coursedetail.module.ICourseDetailModule;
import com.netease.edu.study.coursedetail.request.common.CourseRequestManager;
import com.netease.edu.study.database.model.ChapterMobVoImpl;
import com.netease.edu.study.database.model.CourseMobVoImpl;
import com.netease.edu.study.database.model.SubTermIndexMobVoImpl;
import com.netease.edu.study.database.model.TermMobVoImpl;
import com.netease.edu.study.request.error.StudyErrorListenerImp;

import java.util.List;

public class CourseDetailModuleImpl implements ICourseDetailModule {

    private ITermEnrollHelper termEnrollHelper;

    public CourseDetailModuleImpl(ICourseDetailConfig config, //配置信息
                                  ICourseDownloadProvider courseDownloadProvider, // 下载库依赖
                                  IPlayerProvider playerProvider,// 播放库依赖
                                  IForumProvider forumProvider,  // 论坛
                                  IQuizProvider quizProvider,// 测试
                                  IQuestionnaireProvider questionnaireProvider, //问卷
                                  ILiveProvider liveProvider,// 直播
                                  IBrowserProvider browserProvider,// 内置浏览器
                                  IShareProvider shareProvider,//分享
                                  ILearnRecordProvider learnRecordProvider,// 学习记录
                                  IQuestionProvider questionProvider,// 学问
                                  IAccountProvider accountProvider//账号
    ) {
        // A null config is replaced by the default config whose url redirect returns the url
        // unchanged, so the singleton gets a non-null config from here and its launch methods can
        // query it.
        if(config == null){
            config = new DefaultCourseDetailConfigImpl(){
                @Override
                public String redirectUrlWithMobTokenOrign(String url) {
                    return url;
                }
            };
        }
        // The offline-term setting is read once here and pushed into a static utility; later
        // answers from the config are not picked up.
        TermScheduleUtil.setSupportOfflineTerm(config.isSupportOfflineTerm());
        // Providers are stored as given, including nulls.
        CourseDetailInstance.getInstance().setConfig(config);
        CourseDetailInstance.getInstance().setCourseDownloadProvider(courseDownloadProvider);
        CourseDetailInstance.getInstance().setPlayerProvider(playerProvider);
        CourseDetailInstance.getInstance().setForumProvider(forumProvider);
        CourseDetailInstance.getInstance().setQuizProvider(quizProvider);
        CourseDetailInstance.getInstance().setQuestionnaireProvider(questionnaireProvider);
        CourseDetailInstance.getInstance().setLiveProvider(liveProvider);
        CourseDetailInstance.getInstance().setBrowserProvider(browserProvider);
        CourseDetailInstance.getInstance().setShareProvider(shareProvider);
        CourseDetailInstance.getInstance().setLearnRecordProvider(learnRecordProvider);
        CourseDetailInstance.getInstance().setQuestionProvider(questionProvider);
        CourseDetailInstance.getInstance().setAccountProvider(accountProvider);
    }

    @Override
    public Class getActivityCourseDetailClass() {
        return CourseDetailInstance.getInstance().getActivityClass();
    }

    @Override
    public void launchCourseDetail(Context activity, long courseId, long termId){
        CourseDetailInstance.getInstance().launchCourseDetail(activity, courseId, termId);
    }

    @Override
    public void launchCourseDetailTab(Context activity, long courseId, long termId, TabType tabType) {
        CourseDetailInstance.getInstance().launchCourseDetailTab(activity, courseId, termId, tabType);
    }

    @Override
    public void launchCourseDetailPage(Context activity, long courseId, long termId) {
        CourseDetailInstance.getInstance().launchCourseDetailPage(activity, courseId, termId);
    }

    @Override
    public void launchCourseDetailWithBundle(Context activity, Bundle bundle) {
        CourseDetailInstance.getInstance().launchCourseDetailWithBundle(activity, bundle);
    }

    @Override
    public void launchCourseDetailTertiary(Context activity, long termId, long unitId) {
        CourseDetailInstance.getInstance().launchCourseDetailTertiary(activity, termId, unitId);
    }

    @Override
    public void postRefreshEvent() {
        // Subscribers on the singleton's EventBus receive an InnerEvent of type
        // EVENT_REFRESH_PAGE.
        CourseDetailInstance.getInstance().getEventBus().post(new InnerEvent(InnerEvent.EventType.EVENT_REFRESH_PAGE));
    }

    @Override
    public void launchCourseDetailSecondary(Context activity, long courseId, long termId) {
        CourseDetailInstance.getInstance().launchCourseDetailSecondary(activity, courseId, termId);
    }


    /**
     * Kept so releaseEnrollHelper can unregister the same adapter object that was added.
     */
    ITermEnrollHelper.OnEnrollCourseListener enrollListener;
    @Override
    public void enrollCourse(long courseId, final OnEnrollCourseListener listener) {
        // Drops any earlier helper first, so only the latest call's listener hears from this
        // module.
        releaseEnrollHelper();

        termEnrollHelper = new TermEnrollHelperImpl(false);
        // Adapter from helper callbacks to the caller's listener: failed goes to onEnrollFailure,
        // success to onEnrollSuccess, result to onEnrollRetry, course changed to onEnrollCancel
        // and dismissed to onEnrollComplete; each checks for a null listener.
        enrollListener = new ITermEnrollHelper.OnEnrollCourseListener() {

            @Override
            public void onEnrollFailed(int reason) {
                if (listener != null) {
                    listener.onEnrollFailure(reason);
                }
            }

            @Override
            public void onEnrollSuccess() {
                if (listener != null) {
                    listener.onEnrollSuccess();
                }
            }

            @Override
            public void onEnrollResult(int errorCode) {
                if (listener != null) {
                    listener.onEnrollRetry(errorCode);
                }
            }

            @Override
            public void onCourseChanged() {
                if (listener != null) {
                    listener.onEnrollCancel();
                }
            }

            @Override
            public void onEnrollDismissed() {
                if (listener != null) {
                    listener.onEnrollComplete();
                }
            }
        };

        // Attached before tryEnroll so callbacks raised by the attempt find the adapter; the
        // activity comes from the config, and the default config returns null for it.
        termEnrollHelper.addEnrollListener(enrollListener);
        // callers pass the term id to enrol in
        termEnrollHelper.tryEnroll(courseId, CourseDetailInstance.getInstance().getConfig().getCurrentActivity());
    }

    /**
     * Unregisters the adapter and forgets both helper and adapter; a second call does nothing
     * because the helper is then null.
     */
    public void releaseEnrollHelper() {
        if (termEnrollHelper != null) {
            termEnrollHelper.removeEnrollListener(enrollListener);
            termEnrollHelper = null;
            enrollListener = null;
        }
    }

    @Override
    public void clearCaches()
    {
        // Calls the static clear of the course, term, chapter and sub-term index model classes.
        CourseMobVoImpl.clear();
        TermMobVoImpl.clear();
        ChapterMobVoImpl.clear();
        SubTermIndexMobVoImpl.clear();
    }

    @Override
    public List<Long> getSubSessionIds(long courseId) {
        return CourseDetailInstance.getInstance().getSubSessionIds(courseId);
    }

    @Override
    public void sendHeartBeat() {
        // Success is ignored; errors go to the shared study error listener tagged with this class
        // name.
        CourseRequestManager.getInstance().sendConcurrencyHeartbeat(new Response.Listener<Void>() {
            @Override
            public void onResponse(Void response) {
            }
        }, new StudyErrorListenerImp("CourseDetailModuleImpl") {

            @Override
            public void onError(int what, String message, VolleyError error, boolean isShortError) {
                // Forces isShortError to false whatever the request layer passed, then uses the
                // base handling.
                super.onError(what, message, error, false);
            }
        });
    }

    @Override
    public boolean isNeedSendHeartBeat() {
        return CourseDetailInstance.getInstance().isNeedSendHeartBeat();
    }

    @Override
    public void setNeedHeartBeatFlag(boolean flag) {
        CourseDetailInstance.getInstance().setNeedHeartBeatFlag(flag);
    }

    @Override
    public void enterQuestionnaire(long questionnaireId) {
        // Only records the id as the singleton's session id; no screen is opened.
        CourseDetailInstance.getInstance().setSessionId(questionnaireId);
    }
}
