/*
 * Implements the app and launch scopes by turning each launch request into a call on the matching
 * module from ModuleFactory, on the router or on the account service. Browser launches copy the
 * app's launch data into the browser module's own LaunchData type, and course tabs are mapped from
 * the app's TabType enum to the course detail module's enum. Several methods drop arguments that
 * the target call does not take, either passing 0 for a course or post id or ignoring subject and
 * user ids. The object returns itself as its launch scope.
 */
package com.netease.edu.study.enterprise.app.module.dependency;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.edu.study.account.IAccountService;
import com.netease.edu.study.account.request.result.MemberLogonResult;
import com.netease.edu.study.app.scope.IAppScope;
import com.netease.edu.study.app.scope.ILaunchScope;
import com.netease.edu.study.app.scope.LaunchData;
import com.netease.edu.study.coursedetail.module.ICourseDetailModule;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.enterprise.main.statistics.UserActionParam;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.unitpage.tool.SimpleUnitPageLaunchData;
import com.netease.framework.scope.SceneScope;
import com.netease.framework.util.DataTypeCastUtils;
import com.netease.router.EduRouter;

public class EnterpriseAppScope implements IAppScope, ILaunchScope
{

    @Override
    public void launchBrowser(Context context, LaunchData data) {
        // Unlike tryLaunchBrowser, this method launches even when the context is already the
        // browser activity, and it does not check its arguments for null.
        ModuleFactory.getInstance().getBrowserModule()
                .launch(context, toBrowserLaunchData(data));
    }

    @Override
    public boolean tryLaunchBrowser(Context context, LaunchData data) {
        if (context == null || data == null) {
            return false;
        }
        // The check compares exact classes: a context whose class is the browser module's activity
        // class returns false, while a subclass of that class would still launch.
        if (context.getClass().equals(ModuleFactory.getInstance().getBrowserModule()
                .getActivityClass())) {
            // eybrowser 内不跳转
            return false;
        }
        launchBrowser(context, data);
        // Returns true only when the browser launch was actually started from here.
        return true;
    }

    @Override
    public void launchLiveRoom(Context context, long id) {
        // DependencyUtil does not use the room url, so an empty one is passed.
        DependencyUtil.launchLiveRoom(context, id, "");
    }

    @Override
    public void launchMainActivity(Context context) {
        ModuleFactory.getInstance().getMainModule().launchMainActivity(context);
    }

    @Override
    public void launchCourseDetailSecondary(Context context, long courseId, long termId) {
        ModuleFactory.getInstance().getCourseDetailModule()
                .launchCourseDetailSecondary(context, courseId, termId);
    }

    @Override
    public void launchCourseDetailTab(Context context, long termId, TabType tab) {
        // The course detail module receives 0 as the course id, together with the term id and the
        // mapped tab.
        ModuleFactory.getInstance().getCourseDetailModule()
                .launchCourseDetailTab(context, 0L, termId, toCourseDetailTabType(tab));
    }

    @Override
    public void launchCourseDetail(Context context, long termId, long courseId) {
        // The argument order differs: this method takes termId before courseId, while the module
        // call takes courseId first.
        ModuleFactory.getInstance().getCourseDetailModule().launchCourseDetail(context, courseId, termId);
    }

    /**
     * The lecture is the courseware tab of the term; userId is not used.
     */
    @Override
    public void launchCourseLecture(Context context, long termId, long userId) {
        ModuleFactory.getInstance().getCourseDetailModule()
                .launchCourseDetailTab(context, 0L, termId, ICourseDetailModule.TabType.TAB_COURSEWARE);
    }

    /**
     * The course forum is the discussion tab of the course detail page.
     */
    @Override
    public void launchCourseForum(Context context, long subjectId, long termId) {
        ModuleFactory.getInstance().getCourseDetailModule()
                .launchCourseDetailTab(context, 0L, termId, ICourseDetailModule.TabType.TAB_DISCUSS);
    }

    @Override
    public void launchCoursePost(Context context, long termId, long postId) {
        // termId is dropped, and the post is opened by its id alone.
        ModuleFactory.getInstance().getForumModule().openPostDetail(context, postId);
    }

    @Override
    public void launchCoursePostDetail(Context context, long termId, long postId, long replyId) {
        ModuleFactory.getInstance().getForumModule().openPostDetailAt(context, postId, replyId);
    }

    @Override
    public void launchCoursePostReply(Context context, long termId, long postId, long replyId) {
        ModuleFactory.getInstance().getForumModule().openReplyDetail(context, postId, replyId);
    }

    @Override
    public void launchForumTopic(Context context, long topicId, long subjectId, long courseId) {
        // A forum topic opens as a post detail using the topic id; the subject id and course id
        // are dropped.
        ModuleFactory.getInstance().getForumModule().openPostDetail(context, topicId);
    }

    @Override
    public void launchForumReply(Context context, long replyId, long subjectId, long courseId) {
        // No post id is known here, so 0 is passed along with the reply id.
        ModuleFactory.getInstance().getForumModule().openReplyDetail(context, 0L, replyId);
    }

    @Override
    public void launchCourseDetailTertiary(Context context, long termId, long unitId) {
        ModuleFactory.getInstance().getCourseDetailModule()
                .launchCourseDetailTertiary(context, termId, unitId);
    }

    @Override
    public void launchArticle(Context context, Bundle extras, Uri uri) {
        // Nothing is launched when the uri has no articleId query parameter or when that parameter
        // is empty.
        String articleId = uri.getQueryParameter("articleId");
        if (!TextUtils.isEmpty(articleId)) {
            String recommendId = uri.getQueryParameter("recommendRequestId");
            String scene = uri.getQueryParameter("recommendScene");
            String algInfo = uri.getQueryParameter("recommendAlgInfo");
            String text = uri.getQueryParameter("text");

            // The recommendation query parameters and the search text travel to the unit page as
            // one UserActionParam, and any parameter that is absent stays null.
            UserActionParam actionParam = new UserActionParam();
            actionParam.setKeyWord(text);
            actionParam.setAlgInfo(algInfo);
            actionParam.setRecommendId(recommendId);
            actionParam.setScene(scene);

            // extras must hold a parcelable under key_original_uri, because its string form
            // becomes the web url; the title and the description come from the articalTitle and
            // articalDesc keys.
            SimpleUnitPageLaunchData launchData = new SimpleUnitPageLaunchData.Builder()
                    .setUnitId(DataTypeCastUtils.toLong(articleId))
                    .setWebUrl(extras.getParcelable("key_original_uri").toString())
                    .setArticleProviderImgUrl(extras.getString("articleProviderImgUrl"))
                    .setArticleProvider(extras.getString("articleProvider"))
                    .setTitle(extras.getString("articalTitle"))
                    .setDescription(extras.getString("articalDesc"))
                    .setUserActionParam(actionParam)
                    .build();
            ModuleFactory.getInstance().getUnitPageModule().launchUnitPage(context, launchData);
        }
    }

    @Override
    public void launchCertificateDetail(Context context, long certificateId) {
        // Opens the personal page through the router, passing frame_type 2 and the certificate id;
        // the context argument is not used.
        EduRouter.getInstance().build("/personal")
                .withInt("frame_type", 2)
                .withLong("certificate_id", certificateId)
                .navigation();
    }

    @Override
    public void launchPaperList(Context context) {
        // The scene is built from the fixed values shown and the current provider id as a string,
        // which is read at the time of the call.
        SceneScope scope = new SceneScope(
                "enterprise", "101", StudyRequestBase.IdentifyToken.getProviderId() + "");
        ModuleFactory.getInstance().getQuestionModule()
                .startPaperList(context, scope);
    }

    @Override
    public ILaunchScope getLaunchScope() {
        return this;
    }

    /**
     * Passes the account module's logon result on; a null result counts as not found.
     */
    @Override
    public void getMemberByToken(String mobPToken, final OnGetMemberByTokenCallback callback) {
        // The fromLocal flag is dropped, so the caller learns only whether a result came back at
        // all.
        ServiceFactory.getInstance().getAccountService().getMemberByToken(mobPToken,
                new IAccountService.OnGetMemberByTokenCallback() {
                    @Override
                    public void onGetMember(boolean fromLocal, MemberLogonResult memberLogonResult) {
                        callback.onGetMember(memberLogonResult != null, memberLogonResult);
                    }
                });
    }

    private com.netease.edu.study.browser.module.launch.LaunchData toBrowserLaunchData(
            LaunchData data) {
        // A field-by-field copy, so a field added to either LaunchData type is not carried across
        // unless it is copied here.
        com.netease.edu.study.browser.module.launch.LaunchData webData = new com.netease.edu.study.browser.module.launch.LaunchData();
        webData.setUrl(data.getUrl());
        webData.setTitle(data.getTitle());
        webData.setSubtitle(data.getSubtitle());
        webData.setFullScreen(data.isFullScreen());
        webData.setLegacyShare(data.isLegacyShare());
        // 浏览器模块以此标记在浏览器页之上打开新的页面
        webData.setShowShare(data.isShowShare() || data.isForceOpenNewActivity());
        webData.setHideNav(data.isHideNav());
        webData.setAllowBack(data.isAllowBack());
        return webData;
    }

    private ICourseDetailModule.TabType toCourseDetailTabType(TabType tabType) {
        ICourseDetailModule.TabType courseTabType;
        // Each value maps to the tab of the same name, and any value not listed falls back to
        // TAB_DEFAULT.
        switch (tabType) {
            case TAB_DEFAULT:
                courseTabType = ICourseDetailModule.TabType.TAB_DEFAULT;
                break;
            case TAB_INTRO:
                courseTabType = ICourseDetailModule.TabType.TAB_INTRO;
                break;
            case TAB_ANNOUNCE:
                courseTabType = ICourseDetailModule.TabType.TAB_ANNOUNCE;
                break;
            case TAB_COURSEWARE:
                courseTabType = ICourseDetailModule.TabType.TAB_COURSEWARE;
                break;
            case TAB_DISCUSS:
                courseTabType = ICourseDetailModule.TabType.TAB_DISCUSS;
                break;
            case TAB_EVALUATE:
                courseTabType = ICourseDetailModule.TabType.TAB_EVALUATE;
                break;
            case TAB_EXAM:
                courseTabType = ICourseDetailModule.TabType.TAB_EXAM;
                break;
            case TAB_EXERCISE:
                courseTabType = ICourseDetailModule.TabType.TAB_EXERCISE;
                break;
            default:
                courseTabType = ICourseDetailModule.TabType.TAB_DEFAULT;
        }
        return courseTabType;
    }
}
