/*
 * Runs app-wide startup for the main process: it detects a version upgrade, opens the greenDAO
 * database, initializes logging, image loading, downloads and the URL interceptor, and registers
 * on EventBus. Subclasses supply the concrete services through abstract init and release methods
 * that onCreate calls in a fixed order. Back-end errors posted as global events reach the lazily
 * created RequestErrorHandler, with a toast as fallback. The database and DAO session opened here
 * are exposed to the rest of the app and closed in onTerminate.
 */
package com.netease.edu.study.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.net.NetworkInfo;
import android.os.Handler;

import com.handmark.pulltorefresh.LoadingLayoutFactory;
import com.handmark.pulltorefresh.library.Config;
import com.netease.edu.study.app.launch.urlinterceptor.UrlInterceptorHelper;
import com.netease.edu.study.app.launch.urlinterceptor.UrlInterceptorRunnable;
import com.netease.edu.study.app.scope.IAppScope;
import com.netease.edu.study.base.IRequestErrorHandler;
import com.netease.edu.study.base.R;
import com.netease.edu.study.database.greendao.DaoMaster;
import com.netease.edu.study.database.greendao.DaoSession;
import com.netease.edu.study.database.model.CourseDownloadItemImpl;
import com.netease.edu.study.database.model.MobMessageDto;
import com.netease.edu.study.database.model.MyCourseTermIndexMobPo;
import com.netease.edu.study.database.model.StudyGreenDaoHelper;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.base.StudyBaseError;
import com.netease.edu.xdownload.task.XTaskManager;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.common.AppGeneralParams;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.log.NTLog;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.ManifestUtils;
import com.netease.framework.util.PlatformUtil;
import com.netease.framework.util.StudyImageLoaderUtil;
import com.netease.framework.util.StudyPrefHelper;
import com.netease.framework.util.StudyUtil;
import com.netease.framework.util.Util;
import com.netease.mobidroid.DATracker;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * Abstract; subclasses must supply the app config and scope and every init, release and
 * cache-clearing step.
 */
public abstract class StudyApplication extends BaseApplication {

    private SQLiteDatabase database;
    private DaoSession     daoSession;
    private DaoMaster daoMaster;
    private Handler handler = new Handler();
    private IRequestErrorHandler requestErrorHandler;
    /**
     * Computed once by checkUpgrade during onCreate and read later by AppGeneralParams and
     * startUrlInterceptor.
     */
    private boolean mIsUpgrade = false;

    /**
     * Empty hooks that subclasses may override; each is invoked at a fixed point in onCreate.
     */
    protected void initAppModules() {
    }
    protected void onAppCreated() {
    }

    protected void initBeforeLaunch() {
    }

    protected void initExtras() {
    }

    /**
     * The cast holds only because the running Application is a subclass of this class.
     */
    public static StudyApplication getInstance() {
        return (StudyApplication) BaseApplication.getInstance();
    }

    /**
     * Opens the writable database and creates one DAO session for the process, retrying once after
     * a lock error.
     */
    protected void initGreenDao() {
        StudyGreenDaoHelper helper = null;
        try {
            helper = new StudyGreenDaoHelper(this, "netease_cloud_study.db", null);
            database = helper.getWritableDatabase();
            daoMaster = new DaoMaster(database);
            daoSession = daoMaster.newSession();
        } catch (SQLiteDatabaseLockedException e) {
            // On a lock error, whatever was opened is closed before the second attempt; if that
            // attempt throws again, the exception leaves onCreate.
            NTLog.error("StudyApplication", e.getMessage());
            if (helper != null) {
                helper.close();
            }
            if (database != null && database.isOpen()) {
                database.close();
            }
            helper = new StudyGreenDaoHelper(this, "netease_cloud_study.db", null);
            database = helper.getWritableDatabase();
            daoMaster = new DaoMaster(database);
            daoSession = daoMaster.newSession();
        }
        // Turns off greenDAO's SQL and value logging for all query builders.
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;
    }
    
    /********
     * pulltorefresh
     */
    private void initPullToRefresh(){
        Config.getInstance().setLoadingLayoutFactory(new LoadingLayoutFactory());
    }
    
    /**
     * Enables tracking with the app key, channel and tracker version read for this package.
     */
    private void initAnalytics() {
        DATracker.enableTracker(this, StudyUtil.getTrackerAppKey(this), ManifestUtils.getChannel(this), StudyUtil.getTrackerVersion(this));
    }
    /********
     * OnCreate Method
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Full setup runs only in the main process; other processes skip straight to onAppCreated.
        if(Util.isMainProcess()){
            initBeforeLaunch();
            initAppModules();
            NTLog.init(getPackageName(), getExternalFilesDir(null));
            // Must run before AppGeneralParams.init, which receives mIsUpgrade, and before
            // startUrlInterceptor, which also reads it.
            checkUpgrade();
            AppGeneralParams.getInstance().init(mIsUpgrade, this);
            initConfigurations();
            registerServices();
            initModules();
            NTLog.debug("StudyApplication", "onCreate");

            initBaseComponents();
            RequestManager.getInstance();
            initLoginApi();
            initGreenDao();

            StudyImageLoaderUtil.getInstance().init(true);
            initAccountService();
            // A download-manager failure is logged and ignored so the rest of startup still runs.
            try {
                initDownloadManager();
            } catch (Exception e) {
                NTLog.error("StudyApplication", "下载管理初始化失败!!!!");
            }
            initExtras();
            onNetworkChanged();
            initPullToRefresh();
            initPush();
            startUrlInterceptor();
            // Registration is what delivers GlobalEvent posts to onEventMainThread; onTerminate
            // unregisters.
            EventBus.getDefault().register(this);
            initLogStatistics();
            initServices();
            initAnalytics();
        }
        // Runs in every process, after setup when this is the main process.
        onAppCreated();
    }
    @Override
    public void onLowMemory() {

        NTLog.error("StudyApplication", "onLowMemory");

        super.onLowMemory();
    }

    protected abstract void initBaseComponents();

    protected abstract void initLoginApi();

    public abstract IAppConfig getAppConfig();

    public abstract IAppScope getAppScope();

    protected abstract void initPush();

    protected abstract void initAccountService();

    protected abstract boolean initConfigurations();

    protected abstract void initLogStatistics();

    protected abstract boolean registerServices();

    protected abstract boolean initModules();

    protected abstract void initServices();

    protected abstract void releaseResources();

    protected abstract void initDownloadManager() throws Exception;

    /**
     * Compares this version name with the last one stored, then stores the current name so the
     * next launch compares against it.
     */
    private void checkUpgrade() {

        final String thisVersion = PlatformUtil.getAppVersionName(this);
        final String lastVersion = StudyPrefHelper.getLastVersion();
        // With no stored version, mIsUpgrade stays false, so a fresh install is not treated as an
        // upgrade.
        if (lastVersion.equals("")) {
            mIsUpgrade = false;
        } else if (thisVersion.compareToIgnoreCase(lastVersion) > 0) {
            mIsUpgrade = true;
        }

        StudyPrefHelper.setLastVersion(thisVersion);

        NTLog.debug("StudyApplication", "checkUpgrade mIsUpgrade = " + mIsUpgrade);
    }


    /**
     * Replaces the base receiver: on every broadcast it runs the network-type hook when the type
     * changed, then notifies listeners.
     */
    @Override
    protected void initNetworkReceiver() {
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // 是否网络类型切换
                final boolean isNetTypeChanged = NetworkHelper.getInstance()
                        .isNetworkTypeChanged();
                if (isNetTypeChanged) {
                    onNetworkChanged();
                }

                final NetworkInfo activeNetwork = NetworkHelper.getInstance()
                        .getActiveNetworkInfo();
                // Logged on every broadcast, including ones where the type did not change.
                NTLog.debug("StudyApplication", "Network Type Changed");

                // Listeners are held weakly, so a listener whose owner was collected is skipped
                // rather than kept alive.
                for (final WeakReference<NetworkHelper.NetworkChangeListener> weakListener : networkChangeListeners) {
                    if (weakListener.get() != null) {
                        weakListener.get().onNetworkChanged(intent, activeNetwork);
                    }
                }
            }
        };
    }

    @Deprecated
    public void onNetworkChanged() {
    }

    /**
     * 主界面已关闭：除当前（拉起应用的）页面外没有存活的页面
     */
    public boolean isMainActivityDestroyed() {
        // For example, a count of 1 means only the page that launched the app is alive, so the
        // main screen counts as closed.
        return getActivityCount() <= 1;
    }

    /**
     * Runs on the main thread for each GlobalEvent; only type 61441 carrying a BackEndRequestError
     * is acted on.
     */
    public void onEventMainThread(GlobalEvent e) {
        switch (e.type) {
        // 全局事件，后台请求错误
            case 61441: {
                if (e.data instanceof GlobalEvent.BackEndRequestError) {
                    final GlobalEvent.BackEndRequestError error = (GlobalEvent.BackEndRequestError) e.data;
                    // The handler returns false when it could not show a dialog (no usable
                    // activity or a NoErrorDialog page); only then is the login-error toast shown.
                    if (!getRequestErrorHandler().handleRequestError(
                            new StudyBaseError(error.getErrorCode(), error.getErrorMessage()))) {
                        ToastUtil.showToast(R.string.app_login_error);
                    }
                }
                break;
            }
            default: {
            }
        }
    }

    public void startUrlInterceptor() {
        Runnable runnable = null;
        // The bundled raw URL file is fed in on first launch, after an upgrade, or when no local
        // copy exists; otherwise the runnable gets an empty string.
        if (StudyPrefHelper.isFirstLaunch(this) || mIsUpgrade || !UrlInterceptorHelper.getInstance().hasLocalFile()) {
            runnable = new UrlInterceptorRunnable(getResources().openRawResource(R.raw.url));
        } else {
            runnable = new UrlInterceptorRunnable("");
        }
        // The interceptor is loaded on its own thread so startup does not wait for it.
        new Thread(runnable).start();
    }

    /**
     * Closes the database, shuts down the download task manager, runs the subclass release and
     * stops receiving events, all before the base teardown.
     */
    @Override
    public void onTerminate() {

        NTLog.debug("StudyApplication", "onTerminate");

        if (database != null && database.isOpen()) {
            database.close();
        }

        XTaskManager.getInstance().shutdown();
        releaseResources();
        EventBus.getDefault().unregister(this);
        super.onTerminate();
    }

    /********
     * greenDao Method
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /********
     * requestHandler Method
     */
    public IRequestErrorHandler getRequestErrorHandler() {
        // Created lazily on first use without locking, so concurrent first calls can each create
        // an instance.
        if (requestErrorHandler == null) {
            requestErrorHandler = new RequestErrorHandler();
        }
        return requestErrorHandler;
    }

    /********
     * Local Cache Clear Method
     */
    /**
     * 清除所有本地缓存
     */
    public void clearAllCaches() {
        // Clears user caches, then message and download-item records, download caches, term index
        // records and finally term caches, in that order.
        clearUserCaches();
        MobMessageDto.clear();
        CourseDownloadItemImpl.clear();
        clearDownloadCaches();
        MyCourseTermIndexMobPo.clear();
        clearTermCaches();
    }

    /**
     * 清除下载相关的缓存
     */
    protected abstract void clearDownloadCaches();

    /**
     * 清除用户相关的缓存
     */
    protected abstract void clearUserCaches();

    /**
     * 清除课程学期相关的缓存
     */
    protected abstract void clearTermCaches();
}
