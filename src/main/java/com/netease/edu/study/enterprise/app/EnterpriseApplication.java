/*
 * Application class for the enterprise build that wires modules, services and SDKs through the
 * startup and cleanup hooks inherited from StudyApplication. initConfigurations builds the config
 * and scope objects that initModules and registerServices hand to ModuleFactory and
 * ServiceFactory. Most other hooks look modules and services up from those factories, so they rely
 * on that registration. Statistics files are uploaded, and real-time events encrypted and sent,
 * through AppRequestManager, with results reported through callbacks. In the main process a daemon
 * timer checks downloads every minute to send course heartbeats.
 */
package com.netease.edu.study.enterprise.app;

import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.netease.auto.Stat;
import com.netease.edu.filedownload.FileDownloadClient;
import com.netease.edu.hotfix.HotFixManager;
import com.netease.edu.learnrecord.ILearnRecordServiceConfig;
import com.netease.edu.learnrecord.LearnRecordServiceImpl;
import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.model.course.utils.TermScheduleUtil;
import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.INetConfigurations;
import com.netease.edu.study.NetWorkConfigInstance;
import com.netease.edu.study.account.AccountServiceImpl;
import com.netease.edu.study.account.IAccountServiceScope;
import com.netease.edu.study.account.db.greendao.OldAccountDbUtils;
import com.netease.edu.study.app.IAppConfig;
import com.netease.edu.study.app.ICachePathProvider;
import com.netease.edu.study.app.StudyApplication;
import com.netease.edu.study.app.scope.IAppScope;
import com.netease.edu.study.base.IRequestErrorHandler;
import com.netease.edu.study.coursedetail.module.ICourseDetailConfig;
import com.netease.edu.study.database.DatabaseModuleImpl;
import com.netease.edu.study.database.IDatabaseConfig;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.module.EnterpriseAppModuleImpl;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.app.module.ModuleType;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseAppConfigImpl;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseConfigurations;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseCourseDetailModuleConfigImpl;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseDatabaseConfigImpl;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseFileDownloadConfig;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseLearnRecordServiceConfigImpl;
import com.netease.edu.study.enterprise.app.module.config.NetWorkConfigurations;
import com.netease.edu.study.enterprise.app.module.dependency.EnterpriseAccountServiceScopeImpl;
import com.netease.edu.study.enterprise.app.module.dependency.EnterpriseAppScope;
import com.netease.edu.study.enterprise.app.request.AppRequestManager;
import com.netease.edu.study.enterprise.config.ServerConfig;
import com.netease.edu.study.enterprise.db.greendao.DaoMaster;
import com.netease.edu.study.enterprise.db.greendao.DaoSession;
import com.netease.edu.study.enterprise.db.greendao.EnterpriseGDHelper;
import com.netease.edu.study.enterprise.hotfix.PatchDownloader;
import com.netease.edu.study.enterprise.hotfix.PatchInfoRequest;
import com.netease.edu.study.enterprise.login.activity.ActivityEnterpriseSite;
import com.netease.edu.study.enterprise.main.activity.ActivityMain;
import com.netease.edu.study.player.util.XFileDownloader;
import com.netease.edu.study.request.error.StudyErrorFactory;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.edu.xdownload.XDownloadManagerInitializer;
import com.netease.framework.app.AppLocaleManager;
import com.netease.framework.app.AppModuleProxy;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.app.ConfigurationInstance;
import com.netease.framework.app.IConfigurations;
import com.netease.framework.encryption.AESCipherUtils;
import com.netease.framework.log.NTLog;
import com.netease.framework.statistics.LogStatistics;
import com.netease.framework.util.FileUtils;
import com.netease.framework.util.ManifestUtils;
import com.netease.framework.util.PlatformUtil;
import com.netease.framework.util.StudyPrefHelper;
import com.netease.framework.util.Util;
import com.netease.loginapi.NELoginAPIFactory;
import com.netease.mam.agent.MamAgent;
import com.netease.router.EduRouter;
import com.netease.skinswitch.SkinManager;
import com.netease.skinswitch.SkinManagerConfig;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;

import de.greenrobot.dao.query.QueryBuilder;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class EnterpriseApplication extends StudyApplication {

    private ICachePathProvider cachePathProvider;

    /**
     * The config and scope fields below are set in initConfigurations; the three database fields
     * are set in openDatabase.
     */
    private IConfigurations configurations;
    private IAppConfig appConfig;
    private EnterpriseAppScope appScope;
    public ICourseDetailConfig courseDetailConfig;
    private ILearnRecordServiceConfig learnRecordServiceConfig;
    private IAccountServiceScope accountServiceScope;
    private IDatabaseConfig databaseConfig;
    private DaoMaster enterpriseDaoMaster;
    private SQLiteDatabase enterpriseDatabase;
    private DaoSession enterpriseDaoSession;
    private INetConfigurations netConfigurations;

    /**
     * Runs initMamAgent, which reads the current login account for the user id it reports.
     */
    public Runnable mamInitTask = new Runnable() {

        @Override
        public void run() {
            initMamAgent();
        }
    };

    public Runnable routerInitTask = new Runnable() {
        @Override
        public void run() {
            initRouter();
        }
    };
    /**
     * Process-wide singleton that checks the course download list once a minute and sends course
     * heartbeats for matching video items.
     */
    private static class DownloadChecker {
        private static DownloadChecker instance;

        /**
         * Daemon timer, so its thread does not keep the process alive on its own.
         */
        private Timer timer = new Timer(true);

        /**
         * Creates the singleton on first use, then schedules its task.
         */
        public static void start() {
            if (instance == null) {
                instance = new DownloadChecker();
            }
            instance.schedule();
        }

        /**
         * Does nothing if start was never called.
         */
        public static void stop() {
            if (instance != null) {
                if (instance.timer != null) {
                    instance.timer.cancel();
                    instance.timer = null;
                }
                if (instance.timerTask != null) {
                    instance.timerTask.cancel();
                    instance.timerTask = null;
                }
                // A cancelled timer cannot be scheduled again, so a later start builds a new checker.
                instance = null;
            }
        }

        /**
         * The first run is immediate (delay 0), then it repeats every 60 * 1000 ms, which is 60
         * seconds. Both timer and timerTask are initialized during construction, so timerTask is
         * set here even though it is declared below.
         */
        private void schedule() {
            timer.schedule(timerTask, 0, 60 * 1000);
        }

        /**
         * A null manager or a null item list skips the tick. When the detail module needs
         * heartbeats, each matching video item triggers its own sendHeartBeat call, so three such
         * items give three calls per minute.
         */
        private TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (ModuleFactory.getInstance().getCourseDownloadModule().getManager() != null)
                {
                    List<CourseDownloadItem> itemList = ModuleFactory.getInstance().getCourseDownloadModule().getManager().getAllItems();
                    if (itemList != null) {
                        NTLog.debug("EnterpriseApplication", "IsNeedSendHeartBeat() = " + ModuleFactory.getInstance().getCourseDetailModule().isNeedSendHeartBeat());
                        if (ModuleFactory.getInstance().getCourseDetailModule().isNeedSendHeartBeat()) {

                            for (CourseDownloadItem item : itemList) {
                                // 视频项处于状态 2 时发送心跳
                                if (item.isVideo() && item.getStatusInt() == 2) {
                                    ModuleFactory.getInstance().getCourseDetailModule().sendHeartBeat();
                                }
                            }
                        }
                    }
                }
            }
        };
    }
    /**
     * Returns null, after logging an error, when the base app instance is missing or is not this
     * class, so callers must handle null.
     */
    public static EnterpriseApplication getInstance() {
        EnterpriseApplication app = null;
        if (sBaseApp == null || !(sBaseApp instanceof EnterpriseApplication)) {
            NTLog.error("EnterpriseApplication", "sBaseApp not create or be terminated!");
        } else {
            app = (EnterpriseApplication) sBaseApp;
        }
        return app;
    }

    /**
     * The download checker and the ServerConfig sync run only in the main process, while the file
     * download client is initialized in every process.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        AppLocaleManager.init(true);
        if (Util.isMainProcess()) {
            DownloadChecker.start();
            ServerConfig.getInstance().synchronize();
        }
        FileDownloadClient.init(this, new EnterpriseFileDownloadConfig());
    }

    /**
     * Stops the checker and the monitoring agent before the base teardown runs.
     */
    @Override
    public void onTerminate() {
        DownloadChecker.stop();
        MamAgent.get().stop();
        super.onTerminate();
    }

    /**
     * Failures while setting up crash reporting are caught and printed, so launch continues
     * without it.
     */
    @Override
    protected void initBeforeLaunch() {
        try {
            Fabric.with(this, new Crashlytics());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initAppModules() {

    }

    /**
     * Created on the first call and reused afterwards.
     */
    public ICachePathProvider getCachePathProvider() {
        if (cachePathProvider == null) {
            cachePathProvider = new EnterpriseCachePathProviderImpl();
        }
        return cachePathProvider;
    }

    /**
     * Null until initConfigurations has run.
     */
    @Override
    public IAppConfig getAppConfig() {
        return appConfig;
    }

    @Override
    public IAppScope getAppScope() {
        return appScope;
    }

    /**
     * Global request errors (forced logout, expired platform -10015, ...) go to the enterprise
     * handler that the app config supplies.
     */
    @Override
    public IRequestErrorHandler getRequestErrorHandler() {
        // appConfig is set in initConfigurations, so calling this earlier throws
        // NullPointerException.
        return appConfig.getRequestErrorHandler();
    }

    /**
     * After the base clearing, asks ModuleFactory for the quiz module again through
     * initSecondaryModule.
     */
    @Override
    public void clearAllCaches() {
        super.clearAllCaches();
        initSecondaryModule();
    }

    /**
     * Flushes buffered statistics when the app goes to the background; if LogStatistics was never
     * initialized, it only logs an error.
     */
    @Override
    public void onEnterBackgroundState() {
        NTLog.debug(EnterpriseApplication.class.getSimpleName(), "onEnterBackgroundState");
        if (LogStatistics.getInstance() != null) {
            LogStatistics.getInstance().flush();
        } else {
            NTLog.error(EnterpriseApplication.class.getSimpleName(), "LogStatistics 未初始化");
        }
    }

    /**
     * A non-null login account opens the main screen; otherwise the enterprise site screen is
     * launched.
     */
    @Override
    public void openHomePage(Context context) {
        if(ServiceFactory.getInstance().getAccountService().getLoginAccountData() != null){
            ActivityMain.start(context);
        }else{
            ActivityEnterpriseSite.launch(context);
        }
    }


    public DaoSession getEnterpriseDaoSession() {
        return enterpriseDaoSession;
    }

    /**
     * Sets up file-based statistics, where each log file is sent as one request. It then attaches
     * real-time statistics, which calls LogStatistics.getInstance and so needs LogStatistics.init
     * to have run first.
     */
    @Override
    protected void initLogStatistics() {
        String path = BaseApplication.getInstance().getFilesDir().getAbsolutePath();
        path += "LogStatistics";
        LogStatistics.Request request = new LogStatistics.Request() {
            @Override
            public int upload(final File file, final Callback callback) {
                final String content = FileUtils.readFile(file.getPath());
                // An empty file returns 0 without sending anything and without calling the
                // callback.
                if (TextUtils.isEmpty(content)) {
                    return 0;
                }
                String wrappedContent = wrapInBrackets(content);
                // The send is asynchronous, and upload always returns 0. Success or failure
                // arrives later through callback.onResult with the file's absolute path.
                AppRequestManager.getInstance().sendStatistic(wrappedContent, new Response.Listener<Void>() {
                    @Override
                    public void onResponse(Void voidT) {
                        callback.onResult(file.getAbsolutePath(), true, 0);
                    }
                }, new StudyErrorListenerImp("EnterpriseApplication") {
                    @Override
                    public void onError(int errorType, String errorMessage, VolleyError error, boolean showMessage) {
                        // Passes false for showMessage whatever value was given, then reports the
                        // failure for this file.
                        super.onError(errorType, errorMessage, error, false);
                        callback.onResult(file.getAbsolutePath(), false, 0);
                    }
                });
                return 0;
            }
        };
        LogStatistics.Config config = new LogStatistics.Config().setProduct("study_enterprise").setLogDir(path).setRequest(request);
        // Login id and user id are set only when a user is logged in, and site domain and provider
        // id also need a provider object. Otherwise init gets the config without them.
        if (ServiceFactory.getInstance().getAccountService() != null) {
            AccountData data = ServiceFactory.getInstance().getAccountService().getLoginAccountData();
            if (data != null) {
                config.setLoginId(data.getLoginId());
                config.setUserId(data.getUidLong() + "");
                if (data.getProviderMobVo() != null) {
                    config.setSiteDomain(ServiceFactory.getInstance().getAccountService().getLoginAccountData().getProviderMobVo().getEnterpriseSiteDomain());
                    config.setProviderId(data.getProviderMobVo().getProviderId() + "");
                }
            }
        }
        LogStatistics.init(config);
        initRealTimeStatistics();
    }

    /**
     * Starts the stat library with product, version, OS and channel info, debug off and collection
     * on. The user id is null when nobody is logged in.
     */
    @Override
    protected void initServices() {
        AccountData accountData = ServiceFactory.getInstance().getAccountService().getLoginAccountData();
        Stat.Config statConfig = new Stat.Config()
                .setProduct("study_enterprise")
                .setAppVersion(PlatformUtil.getAppVersionName(getApplicationContext()))
                .setUserId(accountData == null ? null : accountData.getUidLong() + "")
                .setOsVersion(PlatformUtil.getOsVersion(getApplicationContext()))
                .setChannel(ManifestUtils.getChannel(getApplicationContext()))
                .setDebug(false)
                .setEnabled(true);
        Stat.getInstance().init(getApplicationContext(), statConfig);
        Stat.start();
    }

    /**
     * Drops the last character and wraps the rest in brackets, so "{a},{b}," becomes "[{a},{b}]".
     * content must be non-empty, which upload checks, because substring would throw on an empty
     * string.
     */
    private String wrapInBrackets(String content) {
        return "[" + content.substring(0, content.length() - 1) + "]";
    }

    /**
     * Each real-time event's content is encrypted with AESCipherUtils before sending. The outcome
     * is only logged, and send always returns 0.
     */
    private void initRealTimeStatistics() {
        LogStatistics.RealTimeStatisticRequest request = new LogStatistics.RealTimeStatisticRequest() {
            @Override
            public int send(String eventId, String content) {
                final String encryptContent = encryptText(content);
                NTLog.debug("EnterpriseApplication", "加密的字符串为: " + encryptContent);
                AppRequestManager.getInstance().sendRealTimeStatistic(eventId, encryptContent, new Response.Listener<Void>() {
                    @Override
                    public void onResponse(Void voidT) {
                        NTLog.debug("EnterpriseApplication", "实时统计日志发送成功: ");
                    }
                }, new StudyErrorListenerImp("EnterpriseApplication") {
                    @Override
                    public void onError(int errorType, String errorMessage, VolleyError error, boolean showMessage) {
                        NTLog.debug("EnterpriseApplication", "实时统计日志发送失败: ");
                        super.onError(errorType, errorMessage, error, false);
                    }
                });
                return 0;
            }
        };
        LogStatistics.getInstance().setRealTimeStatisticRequest(request);
    }


    private String encryptText(String content) {
        return AESCipherUtils.encrypt(content);
    }

    /**
     * Opens the enterprise database after the base one. On a lock error, any open handle is closed
     * and the open is tried once more; a second lock error propagates. SQL and value logging is
     * turned off afterwards.
     */
    @Override
    protected void initGreenDao() {
        super.initGreenDao();
        EnterpriseGDHelper helper = null;
        try {
            openDatabase();
        } catch (SQLiteDatabaseLockedException e) {
            NTLog.error(EnterpriseApplication.class.getSimpleName(), e.getMessage());
            if (helper != null) {
                helper.close();
            }

            if (enterpriseDatabase != null && enterpriseDatabase.isOpen()) {
                enterpriseDatabase.close();
            }

            openDatabase();

        }

        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;

        // 将老账号数据 存入 老登录分支 过渡用
        AccountData accountData = OldAccountDbUtils.readAccountData(getDatabase());
        if (accountData != null) {
            ServiceFactory.getInstance().getAccountService().saveAccountData(accountData);
        }
    }

    private EnterpriseGDHelper openDatabase() {
        // Each call creates a new helper and overwrites enterpriseDatabase, enterpriseDaoMaster and enterpriseDaoSession.
        EnterpriseGDHelper db = new EnterpriseGDHelper(this, "enterprise_database.db", null);
        enterpriseDatabase = db.getWritableDatabase();
        enterpriseDaoMaster = new DaoMaster(enterpriseDatabase);
        enterpriseDaoSession = enterpriseDaoMaster.newSession();
        return db;
    }

    /**
     * Registers push with the app id and key from string resources, and routes the push SDK's log
     * output to the debug log.
     */
    @Override
    protected void initPush() {
        ModuleFactory.getInstance().getMessageModule().registerPush(this, this.getResources().getString(R.string.MiPush_AppId),this.getResources().getString(R.string.MiPush_AppKey));
        Logger.setLogger(this, new LoggerInterface() {
            @Override
            public void log(String s) {
                NTLog.debug("MiPush",s);
            }

            @Override
            public void log(String s, Throwable throwable) {
                // Only the message is logged; the throwable is not passed on.
                NTLog.debug("MiPush",s);
            }
        } );
    }

    @Override
    protected void initAccountService() {
        // Uses the account service, so the SAccount registration in registerServices must come
        // first.
        ServiceFactory.getInstance().getAccountService().init();
    }

    @Override
    protected boolean initConfigurations() {
        // Builds every config and scope object. The fields set here are passed to modules in
        // initModules and registerServices and stay null until this runs.
        configurations = new EnterpriseConfigurations();
        ConfigurationInstance.getInstance().setConfigurations(configurations);
        netConfigurations = new NetWorkConfigurations();
        NetWorkConfigInstance.getInstance().setConfigurations(netConfigurations);

        appConfig = new EnterpriseAppConfigImpl();
        appScope = new EnterpriseAppScope();

        courseDetailConfig = new EnterpriseCourseDetailModuleConfigImpl();
        // Must follow the courseDetailConfig assignment above, since it reads that config's
        // offline-term flag.
        TermScheduleUtil.setSupportOfflineTerm(courseDetailConfig.isSupportOfflineTerm());
        accountServiceScope = new EnterpriseAccountServiceScopeImpl();
        learnRecordServiceConfig = new EnterpriseLearnRecordServiceConfigImpl();
        databaseConfig = new EnterpriseDatabaseConfigImpl();
        // Adds the platform-expired handler to StudyErrorFactory.
        registerErrorHandler();
        return true;
    }

    /**
     * Sets up skin switching with skins stored under files/skin, the archive blueskin.zip, the
     * skin name blueskin, and a locale built from the current app language.
     */
    @Override
    protected void initExtras() {
        String skinFileDir = this.getFilesDir() + File.separator + "skin";
        String mainLocale = AppLocaleManager.getInstance().getLanguage();
        SkinManagerConfig config = new SkinManagerConfig(skinFileDir, "blueskin.zip", "blueskin", new Locale(mainLocale));

        SkinManager.getInstance().init(getApplicationContext(), config, true);
    }

    /**
     * The database and app modules, built from configs made in initConfigurations, are put into
     * the factory before initAllModules runs.
     */
    @Override
    protected boolean initModules() {
        ModuleFactory.getInstance().putModule(ModuleType.MDatabase, new DatabaseModuleImpl(databaseConfig));
        ModuleFactory.getInstance().putModule(ModuleType.MApp, new EnterpriseAppModuleImpl(appConfig));
        ModuleFactory.getInstance().initAllModules();
        return true;
    }

    /**
     * Registers the account and learn-record services, built from the scope and config made in
     * initConfigurations.
     */
    @Override
    protected boolean registerServices() {
        ServiceFactory.getInstance().registerService(ModuleType.SAccount, new AccountServiceImpl(accountServiceScope));
        ServiceFactory.getInstance().registerService(ModuleType.SLearnRecord, new LearnRecordServiceImpl(learnRecordServiceConfig));
        return true;
    }

    /**
     * Initializes the login API with a product name and two key strings, passed as given.
     */
    @Override
    protected void initLoginApi() {
        NELoginAPIFactory.init(getApplicationContext(),
                "study_client",
                "30819f300d06092a864886f70d010101050003818d0030818902818100955f6078cc20fc5888a76c431928b982906036dcbda9e98cca07cd280d16302a17b5e1129e3822bf459e5680b68e693f63e72b6a0f95708bbc28b83c8bba3d9d6a46f06d77f78514099b017848732b1d9c5b90428436a1f18dd698c40a028f69d4b88e7c04b984b8d8609eaae1f7b5d77d3e9ba24ad06d2d187107a797a90afd0203010001",
                "YOUR_CLIENT_PRIVATE_KEY");
    }
     /**
      * Sets up hot fixes with the patch request and downloader, keyed by the app version code as a
      * string, and allows 3 retries.
      */
     @Override
     protected void initBaseComponents() {
           HotFixManager.getInstance().init(
           new PatchInfoRequest(),
          new PatchDownloader(),
          PlatformUtil.getVersionCode(this) +""
          );
           HotFixManager.getInstance().setRetryCount(3);
     }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void clearTermCaches() {
        ModuleFactory.getInstance().getCourseDetailModule().clearCaches();
    }

    /**
     * Clears every stored download item through the course download manager.
     */
    @Override
    protected void clearDownloadCaches() {
        ModuleFactory.getInstance().getCourseDownloadModule().getManager().clearAllData();
    }

    @Override
    protected void clearUserCaches() {
        ServiceFactory.getInstance().getLearnRecordService().clearRecords();
    }

    private void initSecondaryModule(){
        ModuleFactory.getInstance().getQuizModule();
    }

    private void registerErrorHandler() {
        StudyErrorFactory.registerErrorHandler(new PlatformExpiredErrorHandler());
    }

    /**
     * Stores a download path from the cache path provider, then initializes the download manager
     * with debug off. Its proxies read the path and the mobile-download setting from
     * StudyPrefHelper on each call.
     */
    @Override
    protected void initDownloadManager() {
        try {
            // If resolving the directory throws, the exception is printed and the previously
            // stored download path stays in effect.
            StudyPrefHelper.setDownloadPath(ModuleFactory.getInstance().getAppModule().getCachePathProvider().getOrCreateCacheDir(StudyPrefHelper.getStorageRootPath(), 5));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new XDownloadManagerInitializer()
                .setContext(this)
                .setDebugProxy(new AppModuleProxy.DebugProxy() {
                    @Override
                    public boolean isDebug() {
                        return false;
                    }
                })
                .setAppConfigProxy(new AppModuleProxy.AppConfigProxy() {
                    @Override
                    public String getDownloadPath() {
                        return StudyPrefHelper.getDownloadPath();
                    }

                    @Override
                    public boolean isMobileNetworkAllowed() {
                        return StudyPrefHelper.isAllowMobileDownload();
                    }

                    @Override
                    public int getProductId() {
                        return 1000;
                    }
                })
                .init();
        //初始化状态管理类
        ModuleFactory.getInstance().getCourseDownloadModule().getManager().restoreDownloadItems();

        XFileDownloader.getInstance().removeApkBindTask();
    }

    /**
     * Initializes the live module once the app has been created.
     */
    @Override
    protected void onAppCreated() {
        NTLog.debug("EnterpriseApplication", "NIM 初始化");
        ModuleFactory.getInstance().getLiveModule().init();
    }

    /**
     * Starts the monitoring agent with the logged-in user's id, or an empty string when nobody is
     * logged in, plus the device id.
     */
    protected void initMamAgent() {
        AccountData accountData = ServiceFactory.getInstance().getAccountService().getLoginAccountData();
        MamAgent.setProductKey("YOUR_MAM_PRODUCT_KEY").withUserId(accountData != null ? Long.toString(accountData.getUidLong()) : "").withDeviceId(PlatformUtil.getDeviceId(this)).start(this);
    }

    protected void initRouter() {
        EduRouter.init(this);
    }

    /**
     * MultiDex is installed right after the base context is attached, before code from secondary
     * dex files is loaded.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Reapplies the app's chosen locale after a system configuration change, which can reset it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLocaleManager.getInstance().updateLocale(this);
    }
}
