/*
 * Declares the public player API as abstract methods, plus the static entry points that set up the
 * SDK. init must run before create: it prepares storage and device info, configures file logging
 * and upload, loads or queries the hardware-decoder whitelist, hands options to the preload,
 * statistics, dynamic-library and decryption subsystems, and sets sInited only as its last step.
 * create then returns a new LivePlayerImpl on each call, and the static preload methods forward to
 * the shared GslbPreloadManager. The nested interfaces are the callbacks that the player and init
 * pass around, and the two raw-data classes carry frame payloads to the filter listeners.
 */
package com.netease.neliveplayer.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.netease.neliveplayer.LivePlayerImpl;
import com.netease.neliveplayer.hwdecoder.DecoderWhiteList;
import com.netease.neliveplayer.hwdecoder.WhiteListConfig;
import com.netease.neliveplayer.hwdecoder.prefs.WhiteListPreferences;
import com.netease.neliveplayer.proxy.config.NEPlayerConfig;
import com.netease.neliveplayer.proxy.decryption.DecryptionConfig;
import com.netease.neliveplayer.proxy.decryption.DecryptionManager;
import com.netease.neliveplayer.proxy.device.DeviceInfo;
import com.netease.neliveplayer.proxy.dynamic.DynamicLoader;
import com.netease.neliveplayer.proxy.log.LogConfig;
import com.netease.neliveplayer.proxy.log.LogDispatcher;
import com.netease.neliveplayer.proxy.log.LogEnvironment;
import com.netease.neliveplayer.proxy.log.LogFacade;
import com.netease.neliveplayer.proxy.log.LogManager;
import com.netease.neliveplayer.proxy.gslb.GlsbSession;
import com.netease.neliveplayer.proxy.gslb.GslbPreloadManager;
import com.netease.neliveplayer.proxy.gslb.GslbRequester;
import com.netease.neliveplayer.proxy.gslb.NEGslbResultListener;
import com.netease.neliveplayer.proxy.gslb.NEGslbServerModel;
import com.netease.neliveplayer.proxy.gslb.RequestOutcome;
import com.netease.neliveplayer.proxy.statistics.StatisticsConfig;
import com.netease.neliveplayer.proxy.statistics.StatisticsManager;
import com.netease.neliveplayer.sdk.model.NEAudioPcmConfig;
import com.netease.neliveplayer.sdk.model.NEAudioTrackInfo;
import com.netease.neliveplayer.sdk.model.NEAutoRetryConfig;
import com.netease.neliveplayer.sdk.model.NEDataSourceConfig;
import com.netease.neliveplayer.sdk.model.NEDefinitionData;
import com.netease.neliveplayer.sdk.model.NEDynamicLoadingConfig;
import com.netease.neliveplayer.sdk.model.NEMediaInfo;
import com.netease.neliveplayer.sdk.model.NEMediaRealTimeInfo;
import com.netease.neliveplayer.sdk.model.NESDKConfig;
import com.netease.neliveplayer.sdk.model.NESDKInfo;
import com.netease.neliveplayer.util.PermissionUtil;
import com.netease.neliveplayer.util.executor.TaskExecutor;
import com.netease.neliveplayer.util.storage.ExternalStorage;
import com.netease.neliveplayer.util.storage.StorageType;
import com.netease.neliveplayer.util.storage.StorageUtil;
import com.netease.neliveplayer.util.sys.SysConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Every abstract method is implemented by the LivePlayerImpl subclass that create returns; this
 * class itself holds only the static SDK state.
 */
public abstract class NELivePlayer {

    public abstract void setSurface(Surface surface);

    public abstract void setDisplay(SurfaceHolder holder);

    public abstract void setVolume(float volume);

    public abstract void setMute(boolean mute);

    public abstract void setMirror(boolean mirror);

    public abstract void setPlaybackSpeed(float speed);

    /**
     * The path overloads declare IOException and the runtime exceptions, while the
     * NEMediaDataSource overload declares none; all three report through a boolean.
     */
    public abstract boolean setDataSource(String path, NEDataSourceConfig dataSourceConfig) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    public abstract boolean setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    public abstract boolean setDataSource(NEMediaDataSource mediaDataSource);

    public abstract void prepareAsync() throws IllegalStateException;

    public abstract void start() throws IllegalStateException;

    public abstract void pause() throws IllegalStateException;

    public abstract void stop() throws IllegalStateException;

    public abstract void setShouldAutoplay(boolean shouldAutoplay);

    public abstract void reset();

    public abstract void release();

    public abstract void seekTo(long position) throws IllegalStateException;

    public abstract boolean isPlaying();

    public abstract long getCurrentPosition();

    public abstract long getCurrentRealTime();

    public abstract void setAutoRetryConfig(NEAutoRetryConfig retryConfig);

    public abstract void setOnPreparedListener(NELivePlayer.OnPreparedListener listener);

    public abstract void setOnCompletionListener(NELivePlayer.OnCompletionListener listener);

    public abstract void setOnBufferingUpdateListener(NELivePlayer.OnBufferingUpdateListener listener);

    public abstract void setOnSeekCompleteListener(NELivePlayer.OnSeekCompleteListener listener);

    public abstract void setOnVideoSizeChangedListener(NELivePlayer.OnVideoSizeChangedListener listener);

    public abstract void setOnErrorListener(NELivePlayer.OnErrorListener listener);

    public abstract void setOnInfoListener(NELivePlayer.OnInfoListener listener);

    public abstract void setOnCurrentRealTimeListener(long interval, NELivePlayer.OnCurrentRealTimeListener listener);

    public abstract void setOnCurrentPositionListener(long interval, NELivePlayer.OnCurrentPositionListener listener);

    public abstract void setOnSubtitleListener(NELivePlayer.OnSubtitleListener listener);

    public abstract String getVersion();

    public abstract int setOnVideoFrameFilterListener(int format, NELivePlayer.OnVideoFrameFilterListener listener);

    public abstract int setOnAudioFrameFilterListener(NELivePlayer.OnAudioFrameFilterListener listener);

    public abstract int setOnAudioFrameFilterListener(NEAudioPcmConfig pcmConfig, NELivePlayer.OnAudioFrameFilterListener listener);

    public abstract void setBufferStrategy(int strategy);

    public abstract void setBufferSize(int size);

    public abstract long getPlayableDuration();

    public abstract void setOnCurrentSyncTimestampListener(long interval, NELivePlayer.OnCurrentSyncTimestampListener listener);

    public abstract void setOnCurrentSyncContentListener(NELivePlayer.OnCurrentSyncContentListener listener);

    public abstract boolean setSyncOpen(boolean open);

    public abstract boolean getSnapshot(Bitmap bitmap);

    public abstract void setSubtitleFile(String path);

    public abstract int setAudioPcmDataConfig(NEAudioPcmConfig pcmConfig);

    public abstract int setSelectedAudioTrack(int index);

    public abstract int getSelectedAudioTrack();

    public abstract NEAudioTrackInfo[] getAudioTracksInfo();

    public abstract void setOnHttpResponseInfoListener(NELivePlayer.OnHttpResponseInfoListener listener);

    public abstract void switchContentUrl(String url);

    /**
     * Mirrors the two path forms of setDataSource, with and without an NEDataSourceConfig.
     */
    public abstract void switchContentUrl(String url, NEDataSourceConfig dataSourceConfig);

    public abstract void setLoopCount(int loopCount);

    public abstract int getLoopCount();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract long getDuration();

    public abstract Bitmap getSnapshot();

    public abstract NEMediaInfo getMediaInfo();

    public abstract NEMediaRealTimeInfo getMediaRealTimeInfo();

    /**
     * setLooping and isLooping are deprecated; setLoopCount and getLoopCount sit beside them.
     */
    @Deprecated
    public abstract void setLooping(int looping);

    @Deprecated
    public abstract boolean isLooping();

    public abstract void setAccurateSeek(boolean accurate);

    public abstract void syncClockTo(NELivePlayer master);

    public abstract long getCurrentSyncTimestamp();

    public abstract void queryPreloadUrlResult(String url, NEGslbResultListener listener);

    public abstract NEGslbServerModel getCurrentServerModel();

    public abstract void setHardwareDecoder(boolean enabled);

    public abstract String getDataSource();

    public abstract void setPlaybackTimeout(long timeout);

    public abstract void switchWithGslbResult(GlsbSession session, NEGslbServerModel serverModel);

    public NELivePlayer() {
    }

    /**
     * Throws UnsupportedOperationException until init has run to its end without throwing, because
     * sInited is set only there.
     */
    public static NELivePlayer create() throws UnsatisfiedLinkError, UnsupportedOperationException {
        if (!sInited) {
            throw new UnsupportedOperationException("init must be called before create!");
        } else {
            return new LivePlayerImpl();
        }
    }

    /**
     * Needs a non-null context, since getApplicationContext is called on it first, and a non-null
     * config. Repeated calls rerun the unguarded steps: listeners, statistics, decryption and
     * global config are replaced each time, while logging setup and requester setup run once.
     */
    public static void init(Context context, NESDKConfig config) {
        // Storage must be set up first, because ExternalStorage paths for the device-info file and
        // the log directory are read right after.
        StorageUtil.init(context, StorageUtil.getRootDir(context.getApplicationContext()) + "/app");
        DeviceInfo.Holder.INSTANCE.init(context, ExternalStorage.getInstance().getPath(StorageType.TYPE_FILE));
        // A missing privateConfig is filled in on the caller's own config object, so the later
        // reads of privateConfig fields need no null check.
        if (config.privateConfig == null) {
            config.privateConfig = new NEPlayerConfig();
        }

        LogConfig logConfig = new LogConfig();

        logConfig.thirdUserId = config.thirdUserId;

        logConfig.logDir = ExternalStorage.getInstance().getPath(StorageType.TYPE_LOG);
        logConfig.uploadUrl = config.privateConfig.uploadLogUrl;
        logConfig.uploadDisabled = !config.privateConfig.isUploadLog;
        // SysConfig.isDebug picks 2 for debug builds and 4 otherwise, for both file and console
        // logging.
        logConfig.fileLogLevel = SysConfig.isDebug() ? 2 : 4;
        logConfig.consoleLogLevel = SysConfig.isDebug() ? 2 : 4;
        // 2097152 is 2 × 1024 × 1024 bytes per log file.
        logConfig.maxFileSize = 2097152L;
        logConfig.maxFileCount = 20;
        logConfig.maxUploadCount = 10;
        LogManager logManager = LogManager.Holder.INSTANCE;
        // The initialized flag limits this block to the first init in the process, so the first
        // call's log config and context stay in force.
        if (!logManager.initialized) {
            logManager.initialized = true;
            logManager.config = logConfig;
            logManager.context = context;
            logManager.uploadDisabled = logConfig.uploadDisabled;
            // The header is built before uploadLogs runs and is written only after LogFacade.init
            // has set up file logging.
            String summary = logManager.getLogHeader();
            logManager.uploadLogs();
            LogEnvironment environment = LogEnvironment.Holder.INSTANCE;
            environment.context = context;
            environment.config = logConfig;
            LogFacade.init(logConfig.logDir, logConfig.fileLogLevel, logConfig.consoleLogLevel, logConfig.maxFileSize);
            try {
                // A JSONException from the put is printed and init carries on.
                logManager.info.put("url", "no_pull_url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogFacade.verbose("NELogManager", summary);
        }
        // These two lines sit outside the once-only block, so each init call replaces the log
        // listener and the upload listener.
        LogDispatcher.INSTANCE.setLogListener(config.logListener);
        LogManager.Holder.INSTANCE.uploadListener = config.dataUploadListener;
        WhiteListConfig whiteListConfig = new WhiteListConfig();
        // 604800000 ms is 7 × 24 × 3600 × 1000, a seven-day validity period for the cached
        // whitelist.
        whiteListConfig.updateInterval = 604800000L;
        whiteListConfig.queryUrl = NEPlayerConfig.QUERY_HW_WHITELIST_URL;
        whiteListConfig.connectDisabled = !NEPlayerConfig.isConnectWhiteList;
        DecoderWhiteList whiteList = DecoderWhiteList.getInstance();
        whiteList.context = context;
        whiteList.config = whiteListConfig;
        if (whiteList.context == null) {
            throw new IllegalArgumentException("The input argument CONTEXT can't be null!");
        }
        whiteList.supportDecodeListener = config.supportDecodeListener;
        // Below API level 16, hardware decoding is marked unsupported at once: state 2, both flags
        // 0, and the listener is notified with false.
        if (Build.VERSION.SDK_INT < 16) {
            whiteList.state = 2;
            whiteList.h265Support = 0;
            whiteList.h264Support = 0;
            whiteList.notifySupport(false);
        } else if (whiteList.state == 0) {
            whiteList.h264Support = WhiteListPreferences.getInt(whiteList.context, "key_support_h264");
            whiteList.h265Support = WhiteListPreferences.getInt(whiteList.context, "key_support_h265");
            Context whiteListContext = whiteList.context;
            long lastUpdateTime;
            // A missing time yields 0, which makes the age below exceed the period and forces a
            // query.
            if (whiteListContext == null) {
                lastUpdateTime = 0L;
            } else {
                SharedPreferences preferences = whiteListContext.getSharedPreferences("key_white_list", 0);
                lastUpdateTime = preferences == null ? 0L : preferences.getLong("key_last_update_time", 0L);
            }
            // 白名单在有效期内则直接使用本地缓存的结果，否则重新查询
            if (System.currentTimeMillis() - lastUpdateTime < whiteList.config.updateInterval) {
                // Example: an update 3 days ago gives an age of 259200000 ms, under 604800000, so
                // the cached flags are used, and the listener gets true only when the stored H.265
                // flag is 1.
                whiteList.state = 2;
                whiteList.notifySupport(whiteList.h265Support == 1);
            } else if (!whiteList.config.connectDisabled && whiteList.queryTask == null) {
                // QueryTask is an inner class, so it is created through this whiteList instance;
                // state 1 records that a query was started.
                whiteList.queryTask = whiteList.new QueryTask();
                whiteList.queryTask.execute(new String[]{whiteList.config.queryUrl});
                whiteList.state = 1;
            }
        }
        // RequestOutcome serves here as an option holder: ok is the inverse of isConnectGslb,
        // message carries gslbUrl, startTime carries refreshPreLoadDuration and endTime is fixed
        // at 3000.
        RequestOutcome gslbOptions = new RequestOutcome();
        gslbOptions.ok = !config.privateConfig.isConnectGslb;
        gslbOptions.message = config.privateConfig.gslbUrl;
        gslbOptions.startTime = config.refreshPreLoadDuration;
        gslbOptions.endTime = 3000L;
        GslbPreloadManager.InstanceHolder.instance.init(context, gslbOptions);
        StatisticsConfig statisticsConfig = new StatisticsConfig();
        statisticsConfig.disabled = !config.privateConfig.isCollectStatistics;
        statisticsConfig.url = config.privateConfig.statisticsUrl;
        statisticsConfig.dataUploadListener = config.dataUploadListener;
        statisticsConfig.userId = config.thirdUserId;
        // A static assignment, so the latest init call sets the statistics settings for every
        // player.
        StatisticsManager.config = statisticsConfig;
        NEDynamicLoadingConfig dlConfig = config.dynamicLoadingConfig;
        DynamicLoader dynamicLoader = DynamicLoader.getInstance();
        // Dynamic loading is skipped unless the context and its config are both present and
        // isDynamicLoading is set.
        if (context != null && dlConfig != null && dlConfig.isDynamicLoading) {
            dynamicLoader.libDir = StorageUtil.getDataDir(context) + "/libs/v2.4.3";
            dynamicLoader.config = dlConfig;
            // The saved state is loaded before isReady is asked, so a library set that is already
            // in place skips the download.
            dynamicLoader.state = dynamicLoader.loadState();
            if (!dynamicLoader.isReady()) {
                // Each enabled architecture needs its own download URL; one with an empty URL
                // aborts init with a RuntimeException, leaving sInited false so create keeps
                // failing.
                if (dynamicLoader.config.isArmeabi && TextUtils.isEmpty(dynamicLoader.config.armeabiUrl)
                        || dynamicLoader.config.isArmeabiv7a && TextUtils.isEmpty(dynamicLoader.config.armeabiv7aUrl)
                        || dynamicLoader.config.isArmeabiv8a && TextUtils.isEmpty(dynamicLoader.config.arm64v8aUrl)
                        || dynamicLoader.config.isX86 && TextUtils.isEmpty(dynamicLoader.config.x86Url)) {
                    throw new RuntimeException("You must set so download url!");
                }
                dynamicLoader.startDownload(0L);
            }
        }
        DecryptionConfig decryptionConfig = new DecryptionConfig(config.privateConfig.requestDecryptionKeyUrl, config.privateConfig.isRequestDecryptionKey);
        // DecryptionManager receives a new DecryptionConfig built from the url and enabled values
        // of the one just made.
        DecryptionManager.config = new DecryptionConfig(decryptionConfig.url, decryptionConfig.enabled);
        // Passes the whole SDK config, plus 3 for debug builds and 4 otherwise.
        LivePlayerImpl.setGlobalConfig(config, SysConfig.isDebug() ? 3 : 4);
        // Without the INTERNET permission the requester stays disabled and only a warning is
        // logged; init still completes.
        if (PermissionUtil.hasPermission(context, "android.permission.INTERNET")) {
            GslbRequester requester = GslbRequester.getInstance();
            // The enabled flag keeps one executor and one handler across repeated init calls.
            if (!requester.enabled) {
                requester.executor = new TaskExecutor("PRE_LOAD_TASK_EXECUTOR", new TaskExecutor.Config());
                // The handler is bound to the main looper, so anything posted to it runs on the
                // main thread.
                requester.handler = new Handler(context.getMainLooper());
                requester.enabled = true;
            }
        } else {
            LogFacade.warn("NESDKInitializer", "unable to request http as without INTERNET permission!");
        }

        DeviceInfo.Holder.INSTANCE.start();
        // Set last, so an exception anywhere earlier in init leaves create unusable.
        sInited = true;
    }

    /**
     * Delegates to the DynamicLoader singleton that init configures.
     */
    public static boolean isDynamicLoadReady() {
        return DynamicLoader.getInstance().isReady();
    }

    public static NESDKInfo getSDKInfo(Context context) {
        return LivePlayerImpl.getSdkInfo(context);
    }

    /**
     * Both add and remove forward the list to the shared GslbPreloadManager that init set up.
     */
    public static void addPreloadUrls(ArrayList<String> mediaList) {
        GslbPreloadManager.InstanceHolder.instance.addPreloadUrls(mediaList);
    }

    public static void removePreloadUrls(ArrayList<String> mediaList) {
        GslbPreloadManager.InstanceHolder.instance.removePreloadUrls(mediaList);
    }

    /**
     * Returns the preload manager's per-URL map; refreshPreloadUrls uses only its keys.
     */
    public static Map<String, Integer> queryPreloadUrls() {
        return GslbPreloadManager.InstanceHolder.instance.queryPreloadUrls();
    }

    /**
     * Removes every tracked URL and adds the same set back, so each entry goes through the
     * manager's add path again.
     */
    public static void refreshPreloadUrls() {
        GslbPreloadManager preloadManager = GslbPreloadManager.InstanceHolder.instance;
        LogFacade.verbose("NEPreloadManager", "refreshPreloadUrls ");
        Map<String, Integer> urls = preloadManager.queryPreloadUrls();
        // The keys are copied into a new list before the removal, so the list handed to
        // addPreloadUrls still holds them.
        ArrayList<String> mediaList = new ArrayList<>(urls.keySet());
        preloadManager.removePreloadUrls(mediaList);
        preloadManager.addPreloadUrls(mediaList);
    }

    /**
     * A plain static flag, written only by init and read by create.
     */
    private static boolean sInited = false;
    public static final int NELP_YUV420 = 1;


    public interface OnSubtitleListener {
        void onSubtitle(boolean isShow, int id, String subtitle);
    }

    public interface OnCurrentPositionListener {
        void onCurrentPosition(long position);
    }

    public interface OnCurrentRealTimeListener {
        void onCurrentRealTime(long realTime);
    }

    public interface OnCurrentSyncContentListener {
        void onCurrentSyncContent(List<String> contents);
    }

    public interface OnCurrentSyncTimestampListener {
        void onCurrentSyncTimestamp(long timestamp);
    }

    /**
     * A public-field holder passed to OnAudioFrameFilterListener; data_size is kept as a separate
     * field from the length of usrData.
     */
    public static class NEAudioRawData {
        public byte[] usrData;
        public int data_size;
        public int channels;
        public int sample_rate;

        public NEAudioRawData() {
        }
    }

    public interface OnAudioFrameFilterListener {
        void onAudioFrameFilter(NEAudioRawData neAudioPcmData);
    }

    /**
     * A public-field holder passed to OnVideoFrameFilterListener, with format, size and an int
     * array of strides alongside the bytes.
     */
    public static class NEVideoRawData {
        public byte[] usrData;
        public int format;
        public int width;
        public int height;
        public int[] stride;

        public NEVideoRawData() {
        }
    }

    public interface OnVideoFrameFilterListener {
        void onVideoFrameFilter(NEVideoRawData neVideoRawData);
    }

    /**
     * Protected, so it is reachable only from this package and from subclasses such as the
     * implementation.
     */
    protected interface OnDefinitionListener {
        void onParseDefinition(List<NEDefinitionData> data);

        void onAutoSwitchDefinition(NEDefinitionData.DefinitionType definition);
    }

    public interface OnDecryptionListener {
        void onDecryption(int ret);
    }

    /**
     * init stores this as the whitelist's supportDecodeListener; the value it sends is false below
     * API 16 and, with a fresh cache, whether the stored H.265 flag is 1.
     */
    public interface OnSupportDecodeListener {
        void onSupportDecode(boolean isSupport);
    }

    /**
     * init hands this same listener to both LogManager and the statistics config.
     */
    public interface OnDataUploadListener {
        boolean onDocumentUpload(String url, Map<String, String> params, Map<String, String> files);

        boolean onDataUpload(String url, String data);
    }

    /**
     * init registers this with LogDispatcher on every call.
     */
    public interface OnLogListener {
        void onLog(int priority, String tag, String msg);
    }

    public interface OnDynamicLoadingListener {
        void onDynamicLoading(NEDynamicLoadingConfig.ArchitectureType type, boolean isCompleted);
    }

    public interface OnHttpResponseInfoListener {
        void onHttpResponseInfo(int code, String header);
    }

    /**
     * onInfo and onError return a boolean, unlike the other player callbacks, which return
     * nothing.
     */
    public interface OnInfoListener {
        boolean onInfo(NELivePlayer player, int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(NELivePlayer player, int what, int extra);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(NELivePlayer player, int width, int height, int sarNum, int sarDen);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(NELivePlayer player);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(NELivePlayer player, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(NELivePlayer player);
    }

    public interface OnPreparedListener {
        void onPrepared(NELivePlayer player);
    }
}
