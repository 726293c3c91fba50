/*
 * Implements the unit page scope for the enterprise app, where the real work covers web units,
 * related-item recommendations, link jumps and sharing. getWebViewFrame builds a browser fragment
 * for a unit's web URL and registers a per-unit web view observer that tells the page listener
 * when loading starts. removeWebViewObserver, keyed by the same unit id, unregisters it, so the
 * two calls pair up. Recommendations are fetched only for simple launch data and delivered to a
 * weakly held listener. Sharing maps a platform name to the share module's type, reports the user
 * action and wraps the caller's callback until the share ends.
 */
package com.netease.edu.study.enterprise.app.module.dependency;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.coursedetail.box.courseware.horizontal.model.HorizonContentItemData;
import com.netease.edu.coursedetail.box.courseware.model.ContentItemData;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;
import com.netease.edu.model.recommend.RecommendItem;
import com.netease.edu.share.module.PlatformType;
import com.netease.edu.study.app.launch.UserActionSchemeLaunch;
import com.netease.edu.study.browser.core.webview.IHybridWebView;
import com.netease.edu.study.browser.module.IBrowserModule;
import com.netease.edu.study.browser.module.launch.LaunchData;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.enterprise.main.request.MainRequestManager;
import com.netease.edu.study.enterprise.main.request.ReleateItemsRequest;
import com.netease.edu.study.enterprise.main.request.ReportBrowseRequest;
import com.netease.edu.study.enterprise.main.request.result.RecommendReleateItemResult;
import com.netease.edu.study.enterprise.main.statistics.UserActionParam;
import com.netease.edu.study.enterprise.main.statistics.UserActionReportHelper;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.edu.unitpage.comment.scope.ICommentScope;
import com.netease.edu.unitpage.model.Container;
import com.netease.edu.unitpage.model.EvaluateInfo;
import com.netease.edu.unitpage.model.PlayerResourceInfo;
import com.netease.edu.unitpage.model.Unit;
import com.netease.edu.unitpage.scope.ITrackScope;
import com.netease.edu.unitpage.scope.IUnitPageScope;
import com.netease.edu.unitpage.tool.BaseUnitPageLaunchData;
import com.netease.edu.unitpage.tool.SimpleUnitPageLaunchData;
import com.netease.edu.unitpage.tool.UnitPageLaunchData;
import com.netease.framework.log.NTLog;
import com.netease.framework.scope.SceneScope;
import com.netease.url.interceptor.UrlInterceptor;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnterpriseUnitPageScopeImpl implements IUnitPageScope {

    private static final String TAG = "EnterpriseUnitPageScopeImpl";

    /**
     * Holds the current share wrapper from showAndReportShare until success, failure or
     * cancellation clears it. A newer share replaces it.
     */
    private com.netease.edu.share.module.ShareCallback mRealCallback;

    /**
     * Maps each unit id to the observer registered for that unit's web page, so at most one
     * observer is kept per unit.
     */
    private Map<Long, IBrowserModule.IWebViewObserver> mWebViewObserverMap = new HashMap<Long, IBrowserModule.IWebViewObserver>();

    /**
     * Created once per scope instance, so getTrackScope always returns the same object.
     */
    private final ITrackScope mTrackScope = new SimpleUnitFrameTrackScopeImpl();

    @Override
    public ITrackScope getTrackScope() {
        return mTrackScope;
    }

    @Override
    public ICommentScope getCommentScope() {
        return null;
    }

    @Override
    public void addEnrollListener(WeakReference<OnEnrollListener> listenerRef) {
    }

    @Override
    public void removeEnrollListener(WeakReference<OnEnrollListener> listenerRef) {
    }

    @Override
    public void setStoreListener(OnStoreListener listener) {
    }


    @Override
    public Fragment getLiveFrame(UnitPageLaunchData playerFrameLaunchData, long unitId) {
        return null;
    }

    @Override
    public void checkAppVersion(Context context) {
    }

    @Override
    public void saveUnitLearnRecord(UnitPageLaunchData data, Unit unit, int duration) {

    }

    @Override
    public void loadIfNeedEvaluate(UnitPageLaunchData data, WeakReference<OnLoadDataCompletedListener<EvaluateInfo>> listenerRef) {
    }

    @Override
    public void showEvaluateFrame(FragmentActivity fragmentActivity, UnitPageLaunchData data, EvaluateInfo evaluateInfo) {

    }

    @Override
    public Fragment getQuestionFrame(UnitPageLaunchData data, Unit unit, SceneScope scope, long quiz) {
        return null;
    }

    @Override
    public Fragment getPlayerFrame(UnitPageLaunchData playerFrameLaunchData, Container container, Unit unit, WeakReference<Listener> listenerRef) {
        return null;
    }

    @Override
    public Fragment getPlayerFrame(PlayerResourceInfo playerResourceInfo, Listener listener) {
        return null;
    }

    @Override
    public Fragment getWebViewFrame(BaseUnitPageLaunchData baseUnitPageLaunchData, WeakReference<Listener> browserListenerRef) {
        // Stays null when the launch data has no web URL, so the caller gets no fragment in that
        // case.
        Fragment fragment = null;
        if (!TextUtils.isEmpty(baseUnitPageLaunchData.getWebUrl())) {
            LaunchData launchData = new LaunchData();
            launchData.setShowTitle(false);
            launchData.setWebViewHeight(-2);
            // The observer holds the page listener only weakly, so registering it with the browser
            // module does not keep the listener alive.
            WebViewObserverImpl webViewObserver = new WebViewObserverImpl(browserListenerRef);
            // Only the url produced by buildMobTokenRedirectUrl is loaded. The raw url is used just for the
            // emptiness check.
            String webData = DependencyUtil.buildMobTokenRedirectUrl(baseUnitPageLaunchData.getWebUrl());
            // Suppose unit 42 already has an observer. put returns the old one, which is
            // unregistered from the browser module before the new one is added, so only one
            // observer fires for that unit.
            IBrowserModule.IWebViewObserver oldObserver = mWebViewObserverMap.put(baseUnitPageLaunchData.getUnitId(), webViewObserver);
            if (oldObserver != null) {
                ModuleFactory.getInstance().getBrowserModule().removeWebViewObserver(oldObserver);
            }
            launchData.setUrl(webData);

            // A browse report for the unit is sent every time a frame is built for a non-empty
            // URL.
            UserActionReportHelper.getInstance().report(baseUnitPageLaunchData.getUnitId(), ReportBrowseRequest.ItemType.UNIT.getValue());
            // The observer is both recorded in the map and registered with the browser module,
            // which lets removeWebViewObserver undo both steps later.
            ModuleFactory.getInstance().getBrowserModule().addWebViewObserver(webViewObserver);
            fragment = ModuleFactory.getInstance().getBrowserModule().createFragment(launchData);
        }

        return fragment;
    }

    @Override
    public void removeWebViewObserver(long unitId) {
        // Removes the entry and unregisters it in one step. An unknown unit id, or a second call
        // for the same id, finds nothing and does nothing.
        IBrowserModule.IWebViewObserver webViewObserver = mWebViewObserverMap.remove(unitId);
        if (webViewObserver != null) {
            ModuleFactory.getInstance().getBrowserModule().removeWebViewObserver(webViewObserver);
        }
    }

    @Override
    public void removePlayerObserver(long unitId) {

    }

    @Override
    public void removeQuestionObserver() {

    }

    @Override
    public void registerToLearnRecordService(boolean enable) {

    }

    @Override
    public void addLearnProgressListener(LearnProgressListener listener) {

    }

    @Override
    public void removeLearnProgressListener(LearnProgressListener listener) {

    }

    @Override
    public void loadCourseDataFromRemote(UnitPageLaunchData unitPageLaunchData, long courseId, long termId, long unitId, WeakReference<OnLoadDataCompletedListener> dataLoadRef) {

    }

    @Override
    public void loadCourseIdFromServer(UnitPageLaunchData unitPageLaunchData, long unitId, WeakReference<OnLoadDataCompletedListener> dataLoadRef) {

    }

    @Override
    public void loadCourseDataFromDB(UnitPageLaunchData unitPageLaunchData, long courseId, long termId, long unitId, WeakReference<OnLoadDataCompletedListener> dataLoadRef) {

    }

    @Override
    public void loadRecommendDataFromServer(BaseUnitPageLaunchData baseUnitPageLaunchData, Unit.UnitType unitType, long unitId, WeakReference<OnLoadDataCompletedListener> dataLoadRef) {
        // When the launch data is missing or the listener has already been collected, nothing is
        // requested and the listener is never called.
        if (baseUnitPageLaunchData == null || dataLoadRef == null || dataLoadRef.get() == null) {
            return;
        }

        // Only SimpleUnitPageLaunchData starts a request. The id used comes from the launch data,
        // while the unitType and unitId parameters are not consulted.
        if (baseUnitPageLaunchData instanceof SimpleUnitPageLaunchData) {
            loadSimpleRecommendDataFromServer(baseUnitPageLaunchData.getUnitId(), dataLoadRef);
        }
    }

    @Override
    public void loadUnitPageInfoFromServer(UnitPageLaunchData unitPageLaunchData, long unitId, WeakReference<OnLoadDataCompletedListener> dataLoadRef) {

    }

    @Override
    public void loadShelfFolderList(UnitPageLaunchData.CourseType courseType, long unitId, WeakReference<OnLoadDataCompletedListener> dataLoadRef) {

    }

    @Override
    public void loadCourseMarketingInfo(long courseId, UnitPageLaunchData.CourseType courseType, WeakReference<OnLoadDataCompletedListener> dataLoadRef) {

    }

    @Override
    public void loadCourseEnrollInfo(long courseId, UnitPageLaunchData.CourseType courseType, WeakReference<OnLoadDataCompletedListener> dataLoadRef) {

    }

    @Override
    public void collectToShelfFolder(long courseId, String folderId, UnitPageLaunchData.CourseType courseType, long unitId) {

    }

    @Override
    public void unCollectFromFolder(long courseId, String folderId, UnitPageLaunchData.CourseType courseType, long unitId) {

    }

    @Override
    public void openLearningMap(Context context, String folderId) {

    }

    @Override
    public String getBusinessSiteDomain() {
        // Gives the enterprise site domain of the logged-in account's provider, or an empty string
        // when there is no account data or no provider record. The account data is fetched again
        // for each step.
        if (ServiceFactory.getInstance().getAccountService().getLoginAccountData() != null && ServiceFactory.getInstance().getAccountService().getLoginAccountData().getProviderMobVo() != null) {
            return ServiceFactory.getInstance().getAccountService().getLoginAccountData().getProviderMobVo().getEnterpriseSiteDomain();
        } else {
            return "";
        }
    }

    @Override
    public Collection<ItemData> buildCoursewareItems(UnitPageLaunchData unitPageLaunchData) {
        return null;
    }

    @Override
    public List<HorizonContentItemData> buildHorizonCoursewareItems(UnitPageLaunchData unitPageLaunchData, List<HorizonContentItemData> folders) {
        return null;
    }

    @Override
    public void startQueryDownloadItem(UnitPageLaunchData unitPageLaunchData, ICoursewareDownloadListener currentResultListener, Context context, Handler uiThreadHandler) {

    }

    @Override
    public void stopQueryDownloadItem(UnitPageLaunchData unitPageLaunchData, ICoursewareDownloadListener currentResultListener) {

    }

    @Override
    public void updateItemDataAttribute(UnitPageLaunchData unitPageLaunchData, Collection<ItemData> unzipItemList, ContentItemData.Attribute attribute) {

    }

    @Override
    public void showShareDialog(FragmentManager fm, ShareData shareData) {

    }

    @Override
    public void launchDownloadPage(Context context, UnitPageLaunchData data, long currentUnitId) {
    }

    @Override
    public void launchCourseDetail(Context context, UnitPageLaunchData data) {

    }

    @Override
    public void launchColumnDetail(Context context, long columnId) {
    }

    @Override
    public void launchBookDetail(Context context, long bookId) {
    }

    @Override
    public void enrollCourse(Context context, UnitPageLaunchData data, boolean isAutoEnroll, boolean isEnrolled, long enrollType) {

    }

    @Override
    public void storeCourse(Context context, Container.ContainerType type, UnitPageLaunchData data, boolean isStore) {

    }

    @Override
    public void paySuccess(UnitPageLaunchData data) {

    }

    @Override
    public void jumpToTarget(Context context, String url) {
        // A null or empty URL is ignored.
        if (url != null && !TextUtils.isEmpty(url)) {
            try {
                Bundle bundle = new Bundle();
                bundle.putBoolean("redirect", true);
                bundle.putBoolean("shareable", true);
                // The original URL travels as a Uri in the bundle, together with the redirect and
                // shareable flags, for the scheme launcher.
                bundle.putParcelable("key_original_uri", Uri.parse(url));

                UrlInterceptor.getInstance().intercept(context, url, new UserActionSchemeLaunch(), bundle);
            } catch (Exception e) {
                // Any exception from parsing or interception is logged and swallowed, so a bad
                // link leaves the current screen as it is.
                NTLog.error(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void launchWebView(Context context, String url, String title) {

    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void doLogin(Context context) {

    }

    @Override
    public void showAndReportShare(FragmentManager fm, ShareData shareData, final BaseUnitPageLaunchData baseUnitPageLaunchData, final ShareCallback callback) {
        // Without share data or a fragment manager, nothing is shown, reported or called back.
        if (shareData == null || fm == null) {
            return;
        }

        // map the requested platform name to the share module's platform type
        PlatformType platformType = null;
        // The description field carries the platform name. For example, "wechat" selects WECHAT,
        // while null or any unmatched name such as "qq" leaves platformType null.
        String platformName= shareData.getDescription();
        if (platformName != null) {
            if ("tencentQQ".equals(platformName)) {
                platformType = PlatformType.TENCENT_QQ;
            } else if ("wechat".equals(platformName)) {
                platformType = PlatformType.WECHAT;
            } else if ("wechatMoments".equals(platformName)) {
                platformType = PlatformType.WECHAT_MOMENTS;
            } else if ("weibo".equals(platformName)) {
                platformType = PlatformType.WEIBO;
            } else if ("yixin".equals(platformName)) {
                platformType = PlatformType.YIXIN;
            } else if ("yixinMoments".equals(platformName)) {
                platformType = PlatformType.YIXIN_MOMENTS;
            }
        }

        // The same description string both picks the platform above and is passed on as the
        // module's description.
        com.netease.edu.share.module.ShareData moduleShareData = new com.netease.edu.share.module.ShareData.Builder().
                setPlatformType(platformType).
                setDescription(shareData.getDescription()).
                setLink(shareData.getUrl()).
                setImage(shareData.getThumbnail()).
                setText(shareData.getShareText()).
                setTitle(shareData.getTitle()).
                setImageUrl(shareData.getImageUrl()).build();

        // The report is sent before the share dialog opens, whether or not the user goes on to
        // share. The cast throws ClassCastException if the stored param is of another type.
        UserActionReportHelper.getInstance().report(baseUnitPageLaunchData.getUnitId(), (UserActionParam) baseUnitPageLaunchData.getUserActionParam());

        // Each end event (success, failure or cancel) forwards to the caller's callback and then
        // drops the wrapper. Start, launch and dismiss events are ignored.
        mRealCallback = new com.netease.edu.share.module.ShareCallback() {
            @Override
            public void onShareStart(String s) {

            }

            @Override
            public void onShareSucceeded(String s) {
                callback.onShareSuccess();
                mRealCallback = null;
            }

            @Override
            public void onShareFailed(String s, String message) {
                callback.onShareFailed(message);
                mRealCallback = null;
            }

            @Override
            public void onShareCancelled(String s) {
                callback.onShareCancel();
                mRealCallback = null;
            }

            @Override
            public void onShareLaunched(String s) {

            }

            @Override
            public void onShareDismissed(String s) {

            }
        };

        ModuleFactory.getInstance().getShareModule().share(moduleShareData, mRealCallback, fm);
    }

    @Override
    public void setArticleLearned(long courseId, long unitId) {
    }

    /**
     * Requests items related to the unit and reports to the weakly held listener. It sends success
     * with the list when the result and its list are present, and failure with nulls otherwise.
     * The unit id is passed back each time so the listener can match the answer to its request.
     */
    private void loadSimpleRecommendDataFromServer(final long unitId, final WeakReference<OnLoadDataCompletedListener> dataLoadRef) {
        MainRequestManager.getInstance().requestReleatedItems(ReleateItemsRequest.ItemType.UNIT.getValue(), unitId, 5,
            new Response.Listener<RecommendReleateItemResult>() {
                @Override
                public void onResponse(RecommendReleateItemResult result) {
                    if (result != null && result.getReleatedItemDataList() != null) {
                        List<RecommendItem> itemList = result.getReleatedItemDataList();
                        // The listener is checked again because it may have been collected while
                        // the request was in flight.
                        if (dataLoadRef != null && dataLoadRef.get() != null) {
                            dataLoadRef.get().onLoadCompleted(true, itemList, null, unitId);
                        }
                    } else {
                        if (dataLoadRef != null && dataLoadRef.get() != null) {
                            dataLoadRef.get().onLoadCompleted(false, null, null, unitId);
                        }
                    }
                }
            },
            new StudyErrorListenerImp(TAG) {
                @Override
                public void onError(int statusCode, String busiCode, VolleyError error, boolean isCodeObj) {
                    // The base error handling runs with isCodeObj forced to false, whatever value
                    // arrived.
                    super.onError(statusCode, busiCode, error, false);
                    if (dataLoadRef != null && dataLoadRef.get() != null) {
                        dataLoadRef.get().onLoadCompleted(false, null, null, unitId);
                    }
                }
            });
    }

    @Override
    public void onRelease() {

    }

    @Override
    public boolean pressBackKey() {
        return false;
    }

    @Override
    public void launchFreeCardPage(Context context) {

    }

    /**
     * Holds the page listener weakly. It never overrides URL loading and reacts only to a page
     * starting.
     */
    private static class WebViewObserverImpl implements IBrowserModule.IWebViewObserver {

        public WebViewObserverImpl(WeakReference<Listener> ref) {
            this.listenerRef = ref;
        }

        private final WeakReference<Listener> listenerRef;

        @Override
        public boolean shouldOverrideUrlLoading(Context context, String url, String restoreInfo, String protocol, int flag, int toolbarStatus) {
            return false;
        }

        @Override
        public void onPageStarted(IHybridWebView webview, String url) {
            // Signals each page start with a null event. Once the listener is collected, nothing
            // is sent.
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onEvent(null);
            }
        }

        @Override
        public void onPageFinished(IHybridWebView webview, String url) {

        }

        @Override
        public void onPageClosed(IHybridWebView webview, String url) {

        }
    }

}
