/*
 * Declares every service the unit page needs from its host. These cover navigation to other pages,
 * login and enrollment, and loading course data from the server or the database. They also cover
 * player, live, question and web Fragments, collections, evaluation, sharing, courseware download
 * queries and tracking. UnitPageInstance looks up one implementation named in the manifest and
 * hands it out through getScope. Every load method takes its OnLoadDataCompletedListener wrapped
 * in a WeakReference, so a listener with no other strong reference may be collected before its
 * result arrives.
 */
package com.netease.edu.unitpage.scope;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.netease.edu.coursedetail.box.courseware.horizontal.model.HorizonContentItemData;
import com.netease.edu.coursedetail.box.courseware.model.ContentItemData;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;
import com.netease.edu.study.request.base.StudyBaseError;
import com.netease.edu.unitpage.comment.scope.ICommentScope;
import com.netease.edu.unitpage.model.Container;
import com.netease.edu.unitpage.model.EvaluateInfo;
import com.netease.edu.unitpage.model.PlayerResourceInfo;
import com.netease.edu.unitpage.model.Unit;
import com.netease.edu.unitpage.tool.BaseUnitPageLaunchData;
import com.netease.edu.unitpage.tool.UnitPageLaunchData;
import com.netease.edu.unitpage.tool.UnitPageLaunchData.CourseType;
import com.netease.framework.scope.SceneScope;
import com.netease.framework.util.NoProguard;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;

/**
 * Module 课程内容播放页面模块
 *
 */
public interface IUnitPageScope extends NoProguard {

    /**
     * 跳转至h5地址
     *
     * @param context
     * @param thirdPartyUrl
     */
    void jumpToTarget(Context context, String thirdPartyUrl);

    /**
     * 当前用户是否已登录
     *
     * @return
     */
    boolean isLogin();

    /**
     * 打开指定课程的简要信息页
     *
     * @param context
     * @param launchData
     */
    void launchCourseDetail(Context context, UnitPageLaunchData launchData);

    /**
     * 打开专栏详情页面
     *
     * @param context
     * @param columnId
     */
    void launchColumnDetail(Context context, long columnId);

    /**
     * 加载HTML页面
     * @param context
     * @param url
     * @param title
     */
    void launchWebView(Context context, String url, String title);

    /**
     * 打开专辑详情页面
     */
    void launchBookDetail(Context context, long bookId);

    /**
     * 发起选课，启动选课流程
     *
     * @param context
     * @param courseId
     * @param canStudy 是否是可学习状态下的选课
     */
        void enrollCourse(Context context, UnitPageLaunchData unitPageLaunchData, boolean canStudy, boolean isFree, long courseId);

    /**
     * 查询课程选课信息
     *
     * @param courseId
     * @param listener
     */
    void loadCourseEnrollInfo(long courseId, CourseType courseType, WeakReference<OnLoadDataCompletedListener> listener);


    /**
     * 支付成功
     *
     * @param launchData
     */
    void paySuccess(UnitPageLaunchData launchData);

    /**
     * 设置所有选课监听
     *
     * @param onEnrollListener
     */
    void addEnrollListener(WeakReference<OnEnrollListener> onEnrollListener);

    /**
     * 移除所有选课监听
     *
     * @param onEnrollListener
     */
    void removeEnrollListener(WeakReference<OnEnrollListener> onEnrollListener);

    /**
     * Takes the listener directly, unlike add/removeEnrollListener, which take WeakReferences.
     */
    void setStoreListener(OnStoreListener onStoreListener);

    /**
     * Paired with addLearnProgressListener below; both take the listener as a plain reference
     * rather than a WeakReference.
     */
    void removeLearnProgressListener(LearnProgressListener learnProgressListener);

    void addLearnProgressListener(LearnProgressListener learnProgressListener);

    void onRelease();

    /**
     * 根据id加载courseId
     *
     * @param containerId
     * @param listener
     */
    void loadCourseIdFromServer(UnitPageLaunchData launchData, long containerId, WeakReference<OnLoadDataCompletedListener> listener);

    /**
     * 根据courseid加载课程UnitPage相关信息
     *
     * @param courseId
     * @param listener
     */
    void loadUnitPageInfoFromServer(UnitPageLaunchData launchData, long courseId, WeakReference<OnLoadDataCompletedListener> listener);

    /**
     * 根据courseid加载营销信息
     *
     * @param courseId
     * @param courseType
     * @param listener
     */
    void loadCourseMarketingInfo(long courseId, CourseType courseType, WeakReference<OnLoadDataCompletedListener> listener);

    /**
     * 获取收藏夹
     *
     * @param courseType
     * @param listener
     */
    void loadShelfFolderList(CourseType courseType, long courseId, WeakReference<OnLoadDataCompletedListener> listener);

    /**
     * 收藏课程到文件夹中
     *
     * @param courseId
     * @param courseName
     * @param courseType
     * @param folderId
     */
    void collectToShelfFolder(long courseId, String courseName, CourseType courseType, long folderId);

    /**
     * 从文件夹中取消收藏课程
     *
     * @param courseId
     * @param courseName
     * @param courseType
     * @param folderId
     */
    void unCollectFromFolder(long courseId, String courseName, CourseType courseType, long folderId);

    /**
     * 加载DB端UnitPage信息
     *
     * @param courseId
     * @param termId
     * @param unitId
     * @param dataLoadListener
     */
    void loadCourseDataFromDB(UnitPageLaunchData launchData, long courseId, long termId, long unitId,
                              WeakReference<OnLoadDataCompletedListener> dataLoadListener);

    /**
     * 向服务端加载UnitPag数据
     *
     * @param courseId
     * @param termId
     * @param unitId
     * @param dataLoadListener
     */
    void loadCourseDataFromRemote(UnitPageLaunchData launchData, long courseId, long termId, long unitId,
                                  WeakReference<OnLoadDataCompletedListener> dataLoadListener);

    /**
     * 向服务端加载推荐数据
     *
     * @param launchData
     * @param unitType
     * @param unitId
     * @param listener
     */
    void loadRecommendDataFromServer(BaseUnitPageLaunchData launchData, Unit.UnitType unitType, long unitId,
                                     WeakReference<OnLoadDataCompletedListener> listener);

    /**
     * Returns the ITrackScope through which learn records are submitted and item clicks,
     * exposures, course plays and course state changes are tracked.
     */
    ITrackScope getTrackScope();

    /**
     * Builds the player Fragment for one unit of a container. Events reach the caller as strings
     * through Listener.onEvent, and the listener arrives wrapped in a WeakReference, so it may
     * stop receiving events once the caller drops it.
     */
    Fragment getPlayerFrame(UnitPageLaunchData launchData, Container container,
                            Unit unit, WeakReference<Listener> listener);

    /**
     * Overload that builds the player from a PlayerResourceInfo instead of launch data, container
     * and unit, and takes the Listener as a plain reference.
     */
    Fragment getPlayerFrame(PlayerResourceInfo playerResourceInfo, Listener listener);

    void removePlayerObserver(long unitId);

    /**
     * 获取直播页面
     *
     * @param launchData
     * @param unitId
     * @return
     */
    Fragment getLiveFrame(UnitPageLaunchData launchData, long unitId);

    /**
     * Unlike the player and web frames, this takes no listener; it receives a SceneScope and a
     * question id, and its cleanup goes through removeQuestionObserver, which takes no argument.
     */
    Fragment getQuestionFrame(UnitPageLaunchData launchData, Unit unit, SceneScope sceneScope, long questionId);

    void removeQuestionObserver();

    /**
     * Takes the base launch data type, as do loadRecommendDataFromServer and showAndReportShare,
     * and passes the listener as a WeakReference.
     */
    Fragment getWebViewFrame(BaseUnitPageLaunchData launchData, WeakReference<Listener> listener);

    /**
     * Keyed by unit id like removePlayerObserver, whereas removeQuestionObserver takes no id.
     */
    void removeWebViewObserver(long unitId);

    /**
     * 跳转学习地图
     * @param context
     * @param lessonId
     */
    void openLearningMap(Context context, String lessonId);

    /**
     * 获取随堂测验评论的scope
     * @return
     */
    ICommentScope getCommentScope();

    /**
     * 显示评价界面
     *
     * @param context
     * @param launchData
     * @param evaluateInfo
     */
    void showEvaluateFrame(FragmentActivity context, UnitPageLaunchData launchData, EvaluateInfo evaluateInfo);

    /**
     * 加载是否需要评价的信息
     *
     * @param launchData
     * @param listener
     */
    void loadIfNeedEvaluate(UnitPageLaunchData launchData, WeakReference<OnLoadDataCompletedListener<EvaluateInfo>> listener);

    /**
     * 设置文章为已学习
     *
     * @param unitId
     * @param courseId
     */
    void setArticleLearned(long unitId, long courseId);

    /**
     * 获取业务站点域名
     *
     * @return
     */
    String getBusinessSiteDomain();

    /**
     * 课程收藏
     *
     * @param context
     * @param containerType
     * @param launchData
     * @param isStore
     */
    void storeCourse(Context context, Container.ContainerType containerType, UnitPageLaunchData launchData, boolean isStore);

    void checkAppVersion(Context context);

    /**
     * A single flag drives both directions, so one method serves for registering and
     * unregistering.
     */
    void registerToLearnRecordService(boolean register);

    boolean pressBackKey();

    /**
     * 对直播，视频，音频等学习资源的阅读数进行数据上报
     *
     * @param launchData
     * @param unit
     * @param usedTimeSeconds
     */
    void saveUnitLearnRecord(UnitPageLaunchData launchData, Unit unit, int usedTimeSeconds);

    /**
     * Declares no callback method of its own; it only scopes the EnrollState enum, whose five
     * constants are start, success, failed, loginSuccess and finish.
     */
    interface OnEnrollListener {
        public enum EnrollState {
            start,
            success,
            failed,
            loginSuccess,
            finish
        }
    }

    interface OnStoreListener {

    }

    /**
     * Generic over the payload type: loadIfNeedEvaluate fixes it to EvaluateInfo, while the other
     * loaders use the raw type, so their data arrives untyped.
     */
    interface OnLoadDataCompletedListener<T> {
        /**
         * One method carries both outcomes, with success telling which one applies; the error and
         * the action id travel alongside the data.
         */
        public void onLoadCompleted(boolean success, T data, StudyBaseError error, long actionId);
    }

    /**
     * Produces the courseware list items for the launch data; updateItemDataAttribute takes such a
     * collection together with a ContentItemData.Attribute to apply.
     */
    Collection<ItemData> buildCoursewareItems(UnitPageLaunchData launchData);

    void updateItemDataAttribute(UnitPageLaunchData launchData, Collection<ItemData> itemDatas, ContentItemData.Attribute attribute);

    /**
     * Starting a query needs a Context and a Handler as well as the listener, while
     * stopQueryDownloadItem takes only the same launch data and listener pair.
     */
    void startQueryDownloadItem(UnitPageLaunchData launchData, ICoursewareDownloadListener coursewareDownloadListener, Context mContext, Handler handler);

    void stopQueryDownloadItem(UnitPageLaunchData launchData, ICoursewareDownloadListener iCoursewareDownloadListener);

    void launchDownloadPage(Context mContext, UnitPageLaunchData launchData, long currentUnitId);

    void launchFreeCardPage(Context context);

    /**
     * Unlike showShareDialog, this also takes the launch data and a ShareCallback, which is told
     * of success, of failure with the platform name as a String, or of cancellation.
     */
    void showAndReportShare(FragmentManager fragmentManager, ShareData shareData, BaseUnitPageLaunchData unitPageLaunchData, IUnitPageScope.ShareCallback callback);

    void showShareDialog(FragmentManager fragmentManager, ShareData shareData);

    void doLogin(Context context);

    /**
     * Events are identified only by a String name, so sender and receiver must use the same names.
     */
    interface Listener {
        public void onEvent(String eventName);
    }

    interface ICoursewareDownloadListener {

    }

    /**
     * Takes and returns lists of HorizonContentItemData: the caller passes the current unit items
     * and uses the list that comes back.
     */
    List<HorizonContentItemData> buildHorizonCoursewareItems(UnitPageLaunchData launchData, List<HorizonContentItemData> unitItemViews);

    interface LearnProgressListener {

    }

    /**
     * Both pay codes hold the value 1; as interface fields they are implicitly public static
     * final.
     */
    int RESULT_CODE_PAY = 1;
    int REQUESTCODE_PAY = 1;
    /**
     * Interface constant, implicitly public static final, so every implementer and caller sees the
     * same key string.
     */
    String KEY_SHOULD_RELOAD_PRE_ACTIVITY = "reload_pre";

    /**
     * Plain mutable holder passed to showAndReportShare and showShareDialog. Each field stays null
     * or zero until it is set. Getters return the stored references unchanged, so the Bitmap and
     * the extra are shared with whoever set them.
     */
    class ShareData {

        /**
         * 分享标题
         */
        private String title;

        /**
         * 分享描述
         */
        private String description;

        /**
         * 要分享的内容
         */
        private String content;

        /**
         * 链接地址
         */
        private String url;

        /**
         * 配图
         */
        private Bitmap thumbnail;

        /**
         * 配图地址
         */
        private String imageUrl;

        /**
         * 分享文字
         */
        private String shareText;

        private long resourceId;

        private long courseId;

        private String pageUrl;

        /**
         * shareType and shareScene are raw ints with no named values in this interface; both are 0
         * until set.
         */
        private int shareType;

        private int shareScene;

        /**
         * 很其他的一些参数
         */
        private String source;

        private Serializable extra;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Bitmap getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(Bitmap thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getShareText() {
            return shareText;
        }

        public void setShareText(String shareText) {
            this.shareText = shareText;
        }

        public long getResourceId() {
            return resourceId;
        }

        public void setResourceId(long resourceId) {
            this.resourceId = resourceId;
        }

        public long getCourseId() {
            return courseId;
        }

        public void setCourseId(long courseId) {
            this.courseId = courseId;
        }

        public String getPageUrl() {
            return pageUrl;
        }

        public void setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareScene() {
            return shareScene;
        }

        public void setShareScene(int shareScene) {
            this.shareScene = shareScene;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public Serializable getExtra() {
            return extra;
        }

        public String getSource() {
            return source;
        }

        public void setExtra(Serializable extra) {
            this.extra = extra;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }

    /**
     * Exactly one of the three callbacks reports the result of a share started through
     * showAndReportShare.
     */
    interface ShareCallback {

        void onShareSuccess();

        void onShareFailed(String platform);

        void onShareCancel();
    }
}
