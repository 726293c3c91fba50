/*
 * Declares the page navigation that the app shell implements. Each launch method takes a Context
 * plus the ids of its target and opens the matching screen. Browser pages are opened from a
 * LaunchData instead of ids, and TabType chooses the tab on which course detail opens.
 */
package com.netease.edu.study.app.scope;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * 应用壳实现的页面跳转，链接（scheme、拦截的 url）经它打开对应页面
 */
public interface ILaunchScope {

    /**
     * 课程详情打开时所在的页签
     */
    enum TabType {
        TAB_DEFAULT,
        TAB_INTRO,
        TAB_COURSEWARE,
        TAB_EVALUATE,
        TAB_ANNOUNCE,
        TAB_EXERCISE,
        TAB_EXAM,
        TAB_DISCUSS
    }

    void launchMainActivity(Context context);

    /**
     * Unlike tryLaunchBrowser, this gives no result about whether a page was opened.
     */
    void launchBrowser(Context context, LaunchData data);

    /**
     * 已在浏览器页内时不再打开新的浏览器页
     *
     * @return 打开了浏览器页
     */
    boolean tryLaunchBrowser(Context context, LaunchData data);

    void launchLiveRoom(Context context, long id);

    void launchCourseDetail(Context context, long termId, long courseId);

    /**
     * Opens the course detail of termId on the given tab; no courseId is passed here.
     */
    void launchCourseDetailTab(Context context, long termId, TabType tab);

    /**
     * Parameter order is courseId then termId, the reverse of launchCourseDetail.
     */
    void launchCourseDetailSecondary(Context context, long courseId, long termId);

    void launchCourseDetailTertiary(Context context, long termId, long unitId);

    /**
     * 课程讲义
     */
    void launchCourseLecture(Context context, long termId, long userId);

    /**
     * Takes subjectId before termId, while the course post methods take termId first.
     */
    void launchCourseForum(Context context, long subjectId, long termId);

    /**
     * 课程讨论区的帖子
     */
    void launchCoursePost(Context context, long termId, long postId);

    /**
     * 帖子详情，定位到回复 replyId
     */
    void launchCoursePostDetail(Context context, long termId, long postId, long replyId);

    /**
     * 回复详情
     */
    void launchCoursePostReply(Context context, long termId, long postId, long replyId);

    /**
     * Topic and reply pages are addressed by subjectId and courseId, with no termId.
     */
    void launchForumTopic(Context context, long topicId, long subjectId, long courseId);

    void launchForumReply(Context context, long replyId, long subjectId, long courseId);

    /**
     * 专栏文章：uri 带 articleId，extras 带原始链接 key_original_uri 和文章信息
     */
    void launchArticle(Context context, Bundle extras, Uri uri);

    void launchCertificateDetail(Context context, long certificateId);

    /**
     * 试卷（问答）列表
     */
    void launchPaperList(Context context);
}
