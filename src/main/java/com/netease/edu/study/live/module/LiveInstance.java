/*
 * Process-wide singleton shared by the live module: LiveModuleImpl pushes the app's config and
 * providers into it, and live room code reads them back. It also keeps per-live-id maps of launch
 * options and EDS info, the current NIM account and app type, a set of dismiss observers, and
 * which launch holds the single live resource. Only getInstance is synchronized, so any caller
 * that uses the maps and fields from several threads needs its own locking.
 */
package com.netease.edu.study.live.module;

import com.netease.edu.study.live.dependency.ICourseDetailProvider;
import com.netease.edu.study.live.dependency.IIndependentPlayBackPlayVideoProvider;
import com.netease.edu.study.live.dependency.ILoginProvider;
import com.netease.edu.study.live.dependency.IRequestProvider;
import com.netease.edu.study.live.dependency.IShareProvider;
import com.netease.edu.study.live.interal.LiveFrameService;
import com.netease.edu.study.live.model.vo.LiveEdsInfo;
import com.netease.edu.study.live.request.common.LiveRequestManager;
import com.netease.edu.study.live.statistics.LiveStatistics;
import com.netease.framework.scope.SceneScope;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 直播模块入口：配置与应用提供的依赖、各直播间的启动选项和 EDS 信息、当前云信帐号，
 * 以及直播间资源（同一时间只给一个直播间用）的占用
 */
public class LiveInstance {

    /**
     * Created lazily by getInstance.
     */
    private static LiveInstance instance;

    /**
     * Starts as the default config, and setDependencies replaces null with a new default, so
     * getConfig never returns null, even before any dependencies are set.
     */
    private ILiveModuleConfig config = new DefaultLiveConfigImpl();
    private ICourseDetailProvider courseDetailProvider;
    private IIndependentPlayBackPlayVideoProvider playbackVideoProvider;
    private ILoginProvider loginProvider;
    private IRequestProvider requestProvider;
    private IShareProvider shareProvider;
    private ILiveModule.PlayStatistics statistics;
    private ILiveModule.RoomObserver roomObserver;

    /**
     * Keyed by live id, so opening the same live id again overwrites the earlier options;
     * releaseLaunchConfig checks the launch id so it does not remove the newer options.
     */
    private final Map<Long, LiveLaunchConfig> launchConfigs = new HashMap<>();
    /**
     * EDS info per live id; entries stay until clearLiveEdsInfo removes them.
     */
    private final Map<Long, LiveEdsInfo> edsInfos = new HashMap<>();
    /**
     * A HashSet, so adding the same observer twice keeps one entry.
     */
    private final Set<IDismissObserver> dismissObservers = new HashSet<>();
    /**
     * The observer and launch id that hold the shared live resource now; a launch id of 0 means
     * none, which is safe because launch ids start at 1.
     */
    private LiveResourceObserver resourceObserver;
    private long resourceLaunchId;
    private String account;
    private int appType;

    /**
     * Synchronized so two threads that call it first at the same time still get one instance.
     */
    public static synchronized LiveInstance getInstance() {
        if (instance == null) {
            instance = new LiveInstance();
        }
        return instance;
    }

    private LiveInstance() {
    }

    /**
     * 由 LiveModuleImpl 设置；config 为 null 时用缺省配置，requestProvider 为 null 时由模块自己发请求
     */
    void setDependencies(ILiveModuleConfig config, ICourseDetailProvider courseDetailProvider,
                         IIndependentPlayBackPlayVideoProvider playbackVideoProvider, ILoginProvider loginProvider,
                         IRequestProvider requestProvider, IShareProvider shareProvider,
                         ILiveModule.PlayStatistics statistics, ILiveModule.RoomObserver roomObserver) {
        this.config = config != null ? config : new DefaultLiveConfigImpl();
        this.courseDetailProvider = courseDetailProvider;
        this.playbackVideoProvider = playbackVideoProvider;
        this.loginProvider = loginProvider;
        this.requestProvider = requestProvider;
        this.shareProvider = shareProvider;
        this.statistics = statistics;
        this.roomObserver = roomObserver;
    }

    /**
     * 打开直播间时记下它的启动选项
     */
    public void init(long liveId, LiveLaunchConfig launchConfig) {
        // Replaces any earlier options for the same live id; a null config is stored as it is.
        launchConfigs.put(liveId, launchConfig);
    }

    public LiveLaunchConfig getLaunchConfig(long liveId) {
        return launchConfigs.get(liveId);
    }

    /**
     * 直播间关闭：只在启动选项仍是这次打开的时才去掉（同一直播间可能已被再次打开）
     */
    public void releaseLaunchConfig(long liveId, long launchId) {
        // Example: live 7 is opened with launch 3 and then again with launch 4; when the first
        // screen closes with launch 3, the stored launch 4 does not match, so the entry stays.
        LiveLaunchConfig launchConfig = launchConfigs.get(liveId);
        if (launchConfig != null && launchConfig.getLaunchId() == launchId) {
            launchConfigs.remove(liveId);
        }
    }

    public ILiveModuleConfig getConfig() {
        return config;
    }

    public ILoginProvider getAccountDelegate() {
        return loginProvider;
    }

    public IShareProvider getShareProvider() {
        return shareProvider;
    }

    public IIndependentPlayBackPlayVideoProvider getIndependentPlayBackPlayVideoProvider() {
        return playbackVideoProvider;
    }

    /**
     * The live id is not used; every room gets the same provider.
     */
    public ICourseDetailProvider getCourseDetailProvider(long liveId) {
        return courseDetailProvider;
    }

    public IRequestProvider getRequestProvider(long liveId) {
        // Falls back to the module's own LiveRequestManager when the app gave no request provider;
        // the live id is not used.
        return requestProvider != null ? requestProvider : LiveRequestManager.getInstance();
    }

    /**
     * 承载直播间的界面没有提供框架服务时为 null
     */
    public LiveFrameService getLiveFrameService(long liveId) {
        return null;
    }

    public ILiveModule.PlayStatistics getStatistics() {
        return statistics;
    }

    public ILiveModule.RoomObserver getRoomObserver() {
        return roomObserver;
    }

    /**
     * Returns the LiveStatistics singleton, separate from the app-supplied PlayStatistics that
     * getStatistics returns.
     */
    public LiveStatistics getStatisticsReporter() {
        return LiveStatistics.getInstance();
    }

    public void putLiveEdsInfo(long liveId, LiveEdsInfo edsInfo) {
        edsInfos.put(liveId, edsInfo);
    }

    public String getEdsAuthorization(long liveId) {
        LiveEdsInfo edsInfo = edsInfos.get(liveId);
        // null when no EDS info was stored for this live id.
        return edsInfo != null ? edsInfo.getEdsAuthorization() : null;
    }

    public SceneScope getSceneScope(long liveId) {
        LiveEdsInfo edsInfo = edsInfos.get(liveId);
        return edsInfo != null ? edsInfo.getSceneScope() : null;
    }

    public void clearLiveEdsInfo(long liveId) {
        edsInfos.remove(liveId);
    }

    /**
     * 当前登录云信的帐号
     */
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void addDismissObserver(IDismissObserver observer) {
        dismissObservers.add(observer);
    }

    public void removeDismissObserver(IDismissObserver observer) {
        dismissObservers.remove(observer);
    }

    /**
     * 直播间开始使用资源；之前占用资源的另一次打开得到 onResourceCleared
     */
    public void useLiveResource(long launchId, LiveResourceObserver observer) {
        // State is updated before the callback, so a cleared observer that calls
        // isUsingLiveResource already sees the new holder.
        LiveResourceObserver previous = resourceObserver;
        boolean otherLaunch = resourceLaunchId != launchId;
        resourceObserver = observer;
        resourceLaunchId = launchId;
        // The old holder is notified only if it is a different observer and a different launch.
        // Example: launch 5 holds the resource and launch 6 calls in with a new observer, so
        // launch 5's observer gets onResourceCleared. If launch 5 calls again with a new observer,
        // the old one is replaced without a callback.
        if (previous != null && previous != observer && otherLaunch) {
            previous.onResourceCleared();
        }
    }

    public boolean isUsingLiveResource(LiveResourceObserver observer) {
        // Identity check; a null observer gives false even when nobody holds the resource.
        return observer != null && resourceObserver == observer;
    }

    public void releaseLiveResource(LiveResourceObserver observer) {
        // Only the current holder can release; a release from an old observer after another launch
        // took over changes nothing.
        if (resourceObserver == observer) {
            resourceObserver = null;
            resourceLaunchId = 0;
        }
    }
}
