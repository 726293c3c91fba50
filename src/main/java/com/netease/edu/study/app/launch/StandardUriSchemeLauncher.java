/*
 * Routes deep-link requests to app screens in two ways. launch takes a VIEW intent, checks its
 * URI's scheme, host and path, and maps the lowercased path to a course tab, lecture, discussion,
 * live room, questionnaire, article, certificate or question-list screen through the application's
 * launch scope, reading ids from query parameters. launchIntent takes a VIEW intent whose extras
 * carry a URI type and an original URI, and hands them to one of four abstract hooks that
 * subclasses implement. Both paths return false for input they reject and throw
 * UnsupportAppVersionException for a route or type they do not recognize. isHttpUri and
 * launchFromBundle let subclasses open http(s) links in the in-app browser.
 */
package com.netease.edu.study.app.launch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.edu.study.app.StudyApplication;
import com.netease.edu.study.app.scope.ILaunchScope;
import com.netease.edu.study.app.scope.LaunchData;
import com.netease.framework.exception.UnsupportAppVersionException;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.DataTypeCastUtils;

/**
 * 标准uri scheme 处理
 *
 * 新的路由规范 {@code scheme://host/path&...}
 *
 */
public abstract class StandardUriSchemeLauncher extends SchemeLauncherBase {

    /**
     * Entry point for external deep links: the intent must be non-null and carry ACTION_VIEW, and
     * its data URI plus its extras go on to dispatchUri.
     */
    @Override
    public boolean launch(Context context, Intent intent, ResultAction resultAction)
            throws UnsupportAppVersionException {
        NTLog.debug("StandardUriSchemeLauncher", "launch");
        if (null == context || null == intent) {
            return false;
        }

        if (!Intent.ACTION_VIEW.equals(intent.getAction())) {
            return false;
        }

        Uri uri = intent.getData();
        // Extras travel along because the questionnaire route reads the original URI from them and
        // the article route receives the whole bundle.
        return dispatchUri(context, uri, resultAction, intent.getExtras());
    }

    /**
     * Returns false when the uri, scheme, host or path is rejected, otherwise the chosen handler's
     * result; an unknown path throws instead.
     */
    private boolean dispatchUri(Context context, Uri uri, ResultAction resultAction, Bundle extras)
            throws UnsupportAppVersionException {
        if (null == uri) {
            return false;
        }

        NTLog.debug("StandardUriSchemeLauncher", "uri=" + uri.toString());

        String scheme = uri.getScheme();
        // The scheme must equal one of the four listed values, ignoring case; a missing scheme
        // fails here too.
        if (TextUtils.isEmpty(scheme) || (!scheme.equalsIgnoreCase("eyktaphone")
                && !scheme.equalsIgnoreCase("eyktphone") && !scheme.equalsIgnoreCase("android") && !scheme
                .equalsIgnoreCase("mobile"))) {
            return false;
        }

        String host = uri.getHost();
        // The host must match the single accepted value, ignoring case.
        if (TextUtils.isEmpty(host) || !host.equalsIgnoreCase("deeplink.example")) {
            return false;
        }

        String path = uri.getPath();
        // The path needs at least one character after its leading slash, so "/" alone is rejected.
        if (TextUtils.isEmpty(path) || path.length() < 2) {
            return false;
        }

        // Defaults to Uri.EMPTY so the questionnaire handler always gets a non-null Uri; with no
        // original URI its string is empty and openQuestionnaire returns false.
        Uri onriginalUri = Uri.EMPTY;
        if (null != extras && null != extras.getParcelable("key_original_uri")) {
            onriginalUri = extras.getParcelable("key_original_uri");
        }

        boolean result = false;
        // Dropping the leading slash and lowercasing makes matching case-insensitive:
        // "/CourseQuiz" becomes "coursequiz" and opens the exercise tab, while "/course/x" becomes
        // "course/x" and matches none of the exact names.
        String path_short = path.substring(1, path.length()).toLowerCase();
        // Exact names are tested before prefixes, and "questionnaire" before the "question"
        // prefix, because "questionnaire" also starts with "question"; moving the prefix test up
        // would send questionnaires to the question list.
        if (path_short.equals("course")) {
            // 课程首页
            result = openCourseTab(context, uri, ILaunchScope.TabType.TAB_DEFAULT);
        } else if (path_short.equals("coursecontent")) {
            // 课程内容
            result = openCourseTab(context, uri, ILaunchScope.TabType.TAB_COURSEWARE);
        } else if (path_short.equals("coursenotice")) {
            // 课程公告
            result = openCourseTab(context, uri, ILaunchScope.TabType.TAB_ANNOUNCE);
        } else if (path_short.equals("coursequiz")) {
            // 随堂练习
            result = openCourseTab(context, uri, ILaunchScope.TabType.TAB_EXERCISE);
        } else if (path_short.equals("courseexam")) {
            // 考试
            result = openCourseTab(context, uri, ILaunchScope.TabType.TAB_EXAM);
        } else if (path_short.equals("courselecture")) {
            // 课程讲义
            result = openCourseLecture(context, uri);
        } else if (path_short.equals("coursepost")) {
            // 课程讨论区
            result = openCoursePost(context, uri);
        } else if (path_short.equals("coursepostreply")) {
            // 课程讨论区回复
            result = openCoursePostReply(context, uri);
        } else if (path_short.equals("liveroom")) {
            //直播间
            result = openLiveRoom(context, uri);
        } else if (path_short.equals("questionnaire")) {
            //问卷，使用原始uri
            result = openQuestionnaire(context, onriginalUri);
        } else if (path_short.startsWith("article")) {
            //专栏文章
            result = openArticle(context, uri, extras);
        } else if (path_short.startsWith("cert")) {
            //开课课程证书
            result = openCertificate(context, uri);
        } else if (path_short.startsWith("question")) {
            //问答路由
            result = openQuestionList(context, uri);
        } else {
            // Unlike the validation failures above, which return false, an unrecognized path
            // throws.
            throw new UnsupportAppVersionException("设备版本过低, 请更新查看");
        }

        return result;
    }

    /**
     * 提供特定的页面下(App唤起已有的App)，设置特定的uri处理能力
     */
    public boolean launchIntent(Context context, Intent intent) throws UnsupportAppVersionException {
        // Same null and action checks as launch, but here the URI to handle comes from the extras
        // rather than the intent data.
        if (null == context || null == intent) {
            return false;
        }

        if (!Intent.ACTION_VIEW.equals(intent.getAction())) {
            return false;
        }

        Bundle extras = intent.getExtras();
        return dispatchByUriType(context, extras);
    }

    /**
     * 根据UriType的不同， 分发到不同的处理逻辑
     */
    private boolean dispatchByUriType(Context context, Bundle extras) throws UnsupportAppVersionException {
        // Both the uri-type string and the original URI must be present in the extras; if either
        // is missing it returns false before any hook runs.
        if (null == context || extras == null) {
            return false;
        }

        String uriType = extras.getString("keyuritype");
        if (TextUtils.isEmpty(uriType)) {
            return false;
        }
        // The two Uri hooks receive originUri directly; the filtered and unmatched hooks get the
        // whole bundle and read the URI from it again.
        Uri originUri = extras.getParcelable("key_original_uri");
        if (originUri == null) {
            return false;
        }
        NTLog.debug("StandardUriSchemeLauncher", "launchUri--" + uriType);

        boolean result = false;
        switch (uriType) {
            case "uriblacklist":
                result = handleDefaultUri(context, originUri);
                break;

            case "urispecial":
                result = startUriActivity(context, originUri);
                break;

            case "urifilter":
                result = handleFilteredUri(context, extras);
                break;

            case "uriunmatch":
                result = handleUnmatchedUri(context, extras);
                break;

            default:
                // An unknown uri type throws, just as an unknown path does in dispatchUri.
                throw new UnsupportAppVersionException("设备版本过低, 请更新查看");
        }

        return result;
    }

    /**
     * Looks for the term id under termId, then termid, then tid; an empty value or the literal
     * "null" in any case counts as missing, and "0" is the last fallback. uid is handled the same
     * way, and the result is always true.
     */
    private boolean openCourseLecture(Context context, Uri uri) {
        //termId
        String termId = uri.getQueryParameter("termId");
        if (TextUtils.isEmpty(termId) || termId.equalsIgnoreCase("null")) {
            termId = uri.getQueryParameter("termid");
        }

        if (TextUtils.isEmpty(termId) || termId.equalsIgnoreCase("null")) {
            termId = uri.getQueryParameter("tid");
        }

        if (TextUtils.isEmpty(termId) || termId.equalsIgnoreCase("null")) {
            termId = "0";
        }

        String userId = uri.getQueryParameter("uid");
        if (TextUtils.isEmpty(userId) || userId.equalsIgnoreCase("null")) {
            userId = "0";
        }

        StudyApplication.getInstance().getAppScope().getLaunchScope().launchCourseLecture(context,
                DataTypeCastUtils.toLong(termId), DataTypeCastUtils.toLong(userId));
        return true;
    }

    /**
     * liveId is tried before liveid, with the same missing-value rule and a "0" fallback; always
     * returns true.
     */
    private boolean openLiveRoom(Context context, Uri uri) {
        //liveId
        String liveId = uri.getQueryParameter("liveId");
        if (TextUtils.isEmpty(liveId) || liveId.equalsIgnoreCase("null")) {
            liveId = uri.getQueryParameter("liveid");
        }
        if (TextUtils.isEmpty(liveId) || liveId.equalsIgnoreCase("null")) {
            liveId = "0";
        }
        StudyApplication.getInstance().getAppScope().getLaunchScope().launchLiveRoom(context,
                DataTypeCastUtils.toLong(liveId));
        return true;
    }

    /**
     * Uses the same three-name term lookup as the lecture route; the tab comes from the path that
     * dispatchUri matched.
     */
    private boolean openCourseTab(Context context, Uri uri, ILaunchScope.TabType tab) {
        //termId
        String termId = uri.getQueryParameter("termId");
        if (TextUtils.isEmpty(termId) || termId.equalsIgnoreCase("null")) {
            termId = uri.getQueryParameter("termid");
        }

        if (TextUtils.isEmpty(termId) || termId.equalsIgnoreCase("null")) {
            termId = uri.getQueryParameter("tid");
        }

        if (TextUtils.isEmpty(termId) || termId.equalsIgnoreCase("null")) {
            termId = "0";
        }

        StudyApplication.getInstance().getAppScope().getLaunchScope().launchCourseDetailTab(context,
                DataTypeCastUtils.toLong(termId), tab);
        return true;
    }

    private boolean openCoursePost(Context context, Uri uri) {

        String termId = uri.getQueryParameter("termId");
        if (TextUtils.isEmpty(termId) || termId.equalsIgnoreCase("null")) {
            termId = uri.getQueryParameter("termid");
        }

        if (TextUtils.isEmpty(termId) || termId.equalsIgnoreCase("null")) {
            termId = uri.getQueryParameter("tid");
        }

        if (TextUtils.isEmpty(termId) || termId.equalsIgnoreCase("null")) {
            termId = "0";
        }

        //bbsId
        String bbsId = uri.getQueryParameter("postId");
        if (TextUtils.isEmpty(bbsId) || bbsId.equalsIgnoreCase("null")) {
            bbsId = uri.getQueryParameter("postid");
        }

        if (TextUtils.isEmpty(bbsId) || bbsId.equalsIgnoreCase("null")) {
            bbsId = "0";
        }

        // With a usable reply parameter, e.g. "?tid=5&postId=7&reply=9", it opens the post detail
        // with 5, 7 and 9; otherwise it opens post 7 of term 5.
        String replyId = uri.getQueryParameter("reply");
        if (TextUtils.isEmpty(replyId) || replyId.equalsIgnoreCase("null")) {
            StudyApplication.getInstance().getAppScope().getLaunchScope().launchCoursePost(context,
                    DataTypeCastUtils.toLong(termId), DataTypeCastUtils.toLong(bbsId));
        } else {
            StudyApplication.getInstance().getAppScope().getLaunchScope().launchCoursePostDetail(context,
                    DataTypeCastUtils.toLong(termId), DataTypeCastUtils.toLong(bbsId),
                    DataTypeCastUtils.toLong(replyId));
        }
        return true;
    }

    /**
     * Unlike openCoursePost, this always calls the reply launcher, with a missing reply id
     * becoming "0".
     */
    private boolean openCoursePostReply(Context context, Uri uri) {

        //termId
        String termId = uri.getQueryParameter("termId");
        if (TextUtils.isEmpty(termId) || termId.equalsIgnoreCase("null")) {
            termId = uri.getQueryParameter("termid");
        }

        if (TextUtils.isEmpty(termId) || termId.equalsIgnoreCase("null")) {
            termId = uri.getQueryParameter("tid");
        }

        if (TextUtils.isEmpty(termId) || termId.equalsIgnoreCase("null")) {
            termId = "0";
        }

        //bbsId
        String bbsId = uri.getQueryParameter("postId");
        if (TextUtils.isEmpty(bbsId) || bbsId.equalsIgnoreCase("null")) {
            bbsId = uri.getQueryParameter("postid");
        }

        if (TextUtils.isEmpty(bbsId) || bbsId.equalsIgnoreCase("null")) {
            bbsId = "0";
        }

        //replyId
        String replyId = uri.getQueryParameter("reply");
        if (TextUtils.isEmpty(replyId) || replyId.equalsIgnoreCase("null")) {
            replyId = "0";
        }

        StudyApplication.getInstance().getAppScope().getLaunchScope().launchCoursePostReply(context,
                DataTypeCastUtils.toLong(termId), DataTypeCastUtils.toLong(bbsId),
                DataTypeCastUtils.toLong(replyId));


        return true;
    }

    /**
     * 专栏跳转
     */
    protected boolean openArticle(Context context, Uri uri, Bundle extras) {
        // Hands the deep-link uri and the extras to the launch scope unchanged and always reports
        // success.
        StudyApplication.getInstance().getAppScope().getLaunchScope().launchArticle(context, extras, uri);
        return true;
    }

    /**
     * 问卷跳转
     */
    protected boolean openQuestionnaire(Context context, Uri uri) {
        // Here uri is the original URI taken from the extras, not the deep link that matched the
        // route.
        String mUrl = uri.toString();
        if (TextUtils.isEmpty(mUrl) || mUrl.equalsIgnoreCase("null")) {
            NTLog.error("StandardUriSchemeLauncher", "url为空");
            return false;
        }

        try {
            LaunchData launchData = new LaunchData();
            launchData.setShowShare(false);
            // The URL passes through redirectUrlWithMobTokenOrign and sharing is hidden; the
            // result is tryLaunchBrowser's answer, and any exception while building or launching
            // is logged and gives false.
            launchData.setUrl(StudyApplication.getInstance().getAppConfig().redirectUrlWithMobTokenOrign(mUrl));
            return StudyApplication.getInstance().getAppScope().getLaunchScope().tryLaunchBrowser(context,
                    launchData);
        } catch (Exception e) {
            NTLog.error("StandardUriSchemeLauncher", "url解码错误,url=" + mUrl);
            return false;
        }
    }

    /**
     * 证书跳转
     */
    protected boolean openCertificate(Context context, Uri uri) {
        String mUrl = uri.toString();
        if (TextUtils.isEmpty(mUrl) || mUrl.equalsIgnoreCase("null")) {
            NTLog.error("StandardUriSchemeLauncher", "url为空");
            return false;
        }
        // A certificate id is required; without a usable certId no screen opens and the result is
        // false.
        String certId = uri.getQueryParameter("certId");
        if (TextUtils.isEmpty(certId) || certId.equalsIgnoreCase("null")) {
            NTLog.error("StandardUriSchemeLauncher", "certId为空");
            return false;
        } else {
            StudyApplication.getInstance().getAppScope().getLaunchScope().launchCertificateDetail(context,
                    DataTypeCastUtils.toLong(certId));
            return true;
        }
    }

    /**
     * 问答列表
     */
    private boolean openQuestionList(Context context, Uri uri) {
        String mUrl = uri.toString();
        if (context == null || TextUtils.isEmpty(mUrl)) {
            NTLog.error("StandardUriSchemeLauncher", "url为空");
            return false;
        }
        // getPath is not lowercased here, so "/question/list" opens the paper list but
        // "/question/List" does not; either way the method returns true once the URL is non-empty.
        if (uri.getPath() != null && uri.getPath().endsWith("list")) {
            StudyApplication.getInstance().getAppScope().getLaunchScope().launchPaperList(context);
        }
        return true;
    }

    /**
     * 普通页通用跳转
     */
    protected boolean launchFromBundle(Context context, Bundle extras) {
        // Reads the original URI plus three flags, each false when absent, and opens it in the
        // in-app browser.
        if (null != context && extras != null) {
            Uri uri = extras.getParcelable("key_original_uri");
            if (null != uri && !TextUtils.isEmpty(uri.toString())) {
                boolean redirect = extras.getBoolean("redirect", false);
                boolean shareable = extras.getBoolean("shareable", false);
                boolean forceNewActivity = extras.getBoolean("force_open_new_activity", false);
                try {
                    LaunchData launchData = new LaunchData();
                    launchData.setForceOpenNewActivity(forceNewActivity);
                    launchData.setShowShare(shareable);
                    // With redirect set, the URL passes through redirectUrlWithMobTokenOrign and
                    // the skip flag is false; without it, the raw URL is used and the skip flag is
                    // true.
                    launchData.setUrl(redirect ? StudyApplication.getInstance().getAppConfig().
                            redirectUrlWithMobTokenOrign(uri.toString()) : uri.toString());
                    launchData.setSkipRedirect(!redirect);

                    StudyApplication.getInstance().getAppScope().getLaunchScope().launchBrowser(context, launchData);
                    // Success means launchBrowser returned; an exception is logged and control
                    // falls through to return false.
                    return true;
                } catch (Exception e) {
                    NTLog.error("StandardUriSchemeLauncher", "url解码错误,url=" + uri);
                }
            }

            return false;
        }

        return false;
    }

    // 是否是http（s）协议
    protected boolean isHttpUri(Bundle extras) {
        if (extras == null) {
            return false;
        }
        if (extras.getParcelable("key_original_uri") == null
                || !(extras.getParcelable("key_original_uri") instanceof Uri)) {
            return false;
        }

        Uri uri = extras.getParcelable("key_original_uri");
        // Uri.EMPTY is compared by reference, so only that shared instance is caught here; other
        // empty URIs fail the scheme and host check below.
        if (uri == null || uri == Uri.EMPTY) {
            return false;
        }

        if (TextUtils.isEmpty(uri.getScheme()) || TextUtils.isEmpty(uri.getHost())) {
            return false;
        }

        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * 处理urispecial， 特殊跳转需求
     */
    protected abstract boolean startUriActivity(Context context, Uri uri);

    /**
     * 处理uriblacklist类型的Uri
     */
    protected abstract boolean handleDefaultUri(Context context, Uri uri);

    /**
     * 处理urifilter， 被过滤的Uri
     */
    protected abstract boolean handleFilteredUri(Context context, Bundle extras);


    /**
     * 处理uriunmatch， 未完全匹配的Uri
     */
    protected abstract boolean handleUnmatchedUri(Context context, Bundle extras);

}
