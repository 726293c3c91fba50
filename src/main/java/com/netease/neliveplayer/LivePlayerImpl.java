/*
 * Wraps a native media core behind the player API. A call to prepareAsync may first fetch a
 * decryption key, then asks a shared preload manager for a GSLB server list, points the native
 * core at the first address and prepares it. User settings are mirrored in fields so that, after
 * the native player is reset for a URL switch, CDN fallback or auto retry, applyNativeSettings and
 * restoreNativeListeners can replay them. Failures go through handleError, which tries the next
 * CDN address before the first prepare, then scheduled retries, and only then the user's error
 * listener. A main-looper Handler runs the timeout and retry runnables, and one Timer, rebuilt on
 * each prepare, drives the position, real-time and sync-timestamp listeners under a shared lock.
 */
package com.netease.neliveplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.netease.neliveplayer.core.LibraryLoader;
import com.netease.neliveplayer.core.MediaPlayerApi;
import com.netease.neliveplayer.core.MediaPlayerCore2;
import com.netease.neliveplayer.core.NEBufferParams;
import com.netease.neliveplayer.core.NEStatisticsInfo;
import com.netease.neliveplayer.core.PlayerReportInfo;
import com.netease.neliveplayer.proxy.decrypt.DecryptionKeyCallback;
import com.netease.neliveplayer.proxy.decrypt.DecryptionKeyRequest;
import com.netease.neliveplayer.proxy.decrypt.DecryptionKeyRequester;
import com.netease.neliveplayer.proxy.device.DeviceInfo;
import com.netease.neliveplayer.proxy.gslb.GlsbSession;
import com.netease.neliveplayer.proxy.gslb.GslbCallback;
import com.netease.neliveplayer.proxy.gslb.GslbPreloadManager;
import com.netease.neliveplayer.proxy.gslb.GslbResponse;
import com.netease.neliveplayer.proxy.gslb.NEGslbResultListener;
import com.netease.neliveplayer.proxy.gslb.NEGslbServerModel;
import com.netease.neliveplayer.proxy.gslb.PreloadQuery;
import com.netease.neliveplayer.proxy.gslb.SdkParams;
import com.netease.neliveplayer.proxy.gslb.ServerResult;
import com.netease.neliveplayer.proxy.loader.LibraryManager;
import com.netease.neliveplayer.proxy.loader.NativeLoader;
import com.netease.neliveplayer.proxy.log.LogFacade;
import com.netease.neliveplayer.proxy.log.LogManager;
import com.netease.neliveplayer.proxy.stats.StatsReporter;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.sdk.NEMediaDataSource;
import com.netease.neliveplayer.sdk.model.NEAudioPcmConfig;
import com.netease.neliveplayer.sdk.model.NEAudioTrackInfo;
import com.netease.neliveplayer.sdk.model.NEAutoRetryConfig;
import com.netease.neliveplayer.sdk.model.NECacheConfig;
import com.netease.neliveplayer.sdk.model.NEDataSourceConfig;
import com.netease.neliveplayer.sdk.model.NEDecryptionConfig;
import com.netease.neliveplayer.sdk.model.NEMediaInfo;
import com.netease.neliveplayer.sdk.model.NEMediaRealTimeInfo;
import com.netease.neliveplayer.sdk.model.NESDKConfig;
import com.netease.neliveplayer.sdk.model.NESDKInfo;
import com.netease.neliveplayer.settings.SdkSettings;
import com.netease.neliveplayer.util.hash.UrlHasher;
import com.netease.neliveplayer.util.storage.ExternalStorage;
import com.netease.neliveplayer.util.storage.StorageType;
import com.netease.neliveplayer.util.storage.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class LivePlayerImpl extends AbstractLivePlayer {
    /**
     * Static, yet the constructor overwrites it with a tag built from the native player's hash, so
     * all instances log under the tag of the most recently constructed player.
     */
    static String logTag = "NEMediaPlayer";
    /**
     * Holds the level handed to nativePlayer.setLogLevel in the constructor; setGlobalConfig
     * replaces it, so a new value only reaches players constructed afterwards.
     */
    private static int            bufferMode;
    /**
     * Global SDK config from setGlobalConfig; while it is null, or its isCloseTimeOutProtect flag
     * is set, the timeout guard is neither armed nor removed.
     */
    private static NESDKConfig    sdkConfig;

    /**
     * Passed to every MediaPlayerCore2 so native libraries are loaded either by name or from a
     * resolved directory, depending on LibraryManager.
     */
    private static final LibraryLoader loadLibraryListener;

    static {
        // Default level used until setGlobalConfig is called.
        bufferMode = 4;

        loadLibraryListener = new LibraryLoader() {
            @Override
            public final void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
                // When the libraries ship inside the app, NativeLoader loads them by bare name.
                if (LibraryManager.getInstance().isBundled()) {
                    LogFacade.debug(LivePlayerImpl.logTag, " NELoadUtil loadLibrary： " + libName);
                    NativeLoader.load(libName);
                } else {
                    LogFacade.debug(LivePlayerImpl.logTag, " NELoadUtil dynamicLoadLibrary： " + libName);
                    LibraryManager manager = LibraryManager.getInstance();
                    String libPath;
                    if (manager.isBundled()) {
                        libPath = null;
                    } else {
                        // Builds an absolute file path from the library directory, e.g. libName
                        // "player" becomes "<dir>/libplayer.so", since System.load needs a full
                        // path rather than a name.
                        libPath = manager.resolveDir(manager.libraryDir)
                                + File.separator + "lib" + libName + ".so";
                        LogFacade.debug("NEDynamicLoader", libName + ": " + libPath);
                    }

                    try {
                        System.load(libPath);
                    } catch (UnsatisfiedLinkError error) {
                        LogFacade.info("NEUtils", "dynamicLoadLibrary failed");
                        // Rethrows with the attempted path added to the native message, so a log
                        // shows which file could not be loaded.
                        throw new UnsatisfiedLinkError(
                                "Can not load " + libPath + "\n" + error.getMessage() + "\n");
                    }
                }
            }
        };
    }

    /**
     * Arms timeoutRunnable on the main looper for timeoutProtectMs; called just before native
     * prepare and whenever the native core reports info code 701.
     */
    private void handleTimeoutProtect() {
        if(sdkConfig != null) {
            if (!sdkConfig.isCloseTimeOutProtect) {
                LogFacade.debug(logTag, "handleTimeoutProtect " + timeoutProtectMs);
                if (timeoutProtectMs > 0) {
                    // A zero or negative delay leaves no guard at all; with the default of 15000
                    // ms the check fires 15 s after arming unless removed first.
                    handler.postDelayed(timeoutRunnable, timeoutProtectMs);
                }
            }
        }
    }

    /**
     * Cancels every pending post of timeoutRunnable; called on prepared, on info code 702, on
     * error, stop, release and every session reset, under the same sdkConfig conditions as arming.
     */
    private void removeTimeoutProtect() {
        if(sdkConfig != null) {
            if (!sdkConfig.isCloseTimeOutProtect) {
                LogFacade.info(logTag, "removeTimeoutProtect");
                if(timeoutProtectMs > 0){
                    handler.removeCallbacks(timeoutRunnable);
                }
            }
        }
    }

    /**
     * Milliseconds from startTime until the GSLB result has been applied; added to initDuration
     * and buffer time to form the reported totalDuration.
     */
    private long                        gslbElapsed;
    /**
     * Wall-clock start of the constructor; also sent as the report's startTime.
     */
    private long                        initClockStart;
    /**
     * Construction time in ms; resetSession and switchWithGslbResult zero it so that later reports
     * count only GSLB and buffering time.
     */
    private long                        initDuration;
    /**
     * Volatile because GSLB, key-request, retry and timeout callbacks read it from other threads
     * and must stop once release has set it.
     */
    volatile    boolean                 released;
    /**
     * Start of the current prepare attempt; key-request and GSLB durations are measured from it.
     */
    long                                startTime;
    private     MediaPlayerApi          nativePlayer;
    private     StatsReporter           statistics;
    private     long                    totalDuration;
    private String                      cachePath;
    private String                      cacheMapPath;
    private boolean                     cacheTemporary;
    private Handler                     handler;
    /**
     * Pending query returned by the preload manager; resetSession removes it from the manager's
     * queue so a stale answer is not delivered.
     */
    private PreloadQuery                preloadSession;
    /**
     * Last GSLB answer; its header's server list drives CDN fallback and the check in
     * switchWithGslbResult, and its tuning params are applied in applyGslbParams.
     */
    private GslbResponse                gslbResult;
    /**
     * Only set when the config passed validation in applyDataSource; key requests fill in flvKey
     * and flvKeyLen on this object.
     */
    NEDecryptionConfig                  decryptionConfig;
    /**
     * Replaced by a new instance after cancelAll in resetSession, so callbacks from the old
     * requester belong to a discarded object.
     */
    private DecryptionKeyRequester      dispatcher;
    long                                keyRequestDuration;
    /**
     * Set by isValidPath when the URL contains one of the two known host suffixes; when false,
     * statistics timing is enabled and analyze duration is forced to 5.
     */
    private boolean                     isNeteaseHost;
    /**
     * Set for the live host suffix only; live sources are never routed through the local cache.
     */
    private boolean                     isLiveHost;
    /**
     * Index into the GSLB server list of the address in use; handleError advances it during CDN
     * fallback.
     */
    private int                         cdnIndex;
    /**
     * Number of servers in the latest GSLB answer, zero until one arrives.
     */
    private int                         cdnCount;
    /**
     * Name of the current server model's source type, copied into every statistics report.
     */
    private String                      sourceType = "unknown";
    private NEGslbServerModel           currentServerModel;


    /**
     * The URL given to setDataSource; null when an NEMediaDataSource is used, which makes
     * startPrepare skip GSLB and disables auto retry.
     */
    private String          dataSourcePath;
    /**
     * URL actually handed to the native player: the GSLB server URL once one is chosen, otherwise
     * the user URL or a synthetic media-data-source URL.
     */
    private String          currentUrl;
    private NEDataSourceConfig  dataSourceConfig;

    /**
     * Raw video format last accepted by setOnVideoFrameFilterListener; only 1 is accepted.
     */
    private int videoFormat;

    private NELivePlayer.NEVideoRawData videoRawData;
    private NELivePlayer.NEAudioRawData audioRawData;

    private NELivePlayer.OnVideoFrameFilterListener videoFrameFilter;
    private NELivePlayer.OnAudioFrameFilterListener audioFrameFilter;

    /**
     * Guards positionTimer, the three timer tasks and their listeners, which are touched from the
     * caller's thread, the prepared callback and the Timer thread.
     */
    private final Object lock;
    /**
     * One Timer shared by the position, real-time and sync-timestamp tasks; cancelling it stops
     * all three at once.
     */
    private Timer        positionTimer;
    private NELivePlayer.OnCurrentPositionListener   positionListener;
    private PositionTimerTask                        positionTask;
    private long                                     positionInterval;

    private NELivePlayer.OnCurrentRealTimeListener RealTimeListener;
    private RealTimeTimerTask                      realTimeTask;
    private long                                   realTimeInterval;
    /**
     * Last real-time value read; returned unchanged once an error has been recorded.
     */
    private long realTime;

    private NELivePlayer.OnCurrentSyncTimestampListener SyncTimestampListener;
    private SyncTimestampTimerTask                      syncTimestampTask;
    private long                                        syncTimestampInterval;
    /**
     * Last SEI position read, kept the same way as realTime.
     */
    private long syncTimestamp;

    private NEAudioPcmConfig audioPcmConfig;
    // 网络异常，自动重试
    private NEAutoRetryConfig autoRetryConfig;
    /**
     * Retries already scheduled in the current failure streak; compared with autoRetryConfig.count
     * and used to index delayArray.
     */
    private int               retryCount;
    /**
     * Position captured before a retry or server switch; a value above 0 is passed to
     * setSeekAtStart, while -1 (set after stable playback) and 0 skip that.
     */
    private long              resumePosition;
    /**
     * Blocks a second seek until onSeekComplete clears it.
     */
    private boolean           seeking;
    /**
     * True between the native prepared callback and the next clearFlag; getters and seekTo refuse
     * to work while it is false.
     */
    private boolean           prepared;

    private boolean         shouldAutoplay;
    private boolean         mute;
    private float           volume;
    /**
     * The fields from here down mirror user settings so applyNativeSettings can push them into a
     * freshly reset native player.
     */
    private boolean       hardwareDecoder;
    private boolean       mirror;
    private int           loopCount;
    private boolean       accurateSeek;
    private boolean             syncOpen;
    /**
     * Weak so that this player does not keep the clock-source player alive; applyNativeSettings
     * only re-syncs while the referent still exists.
     */
    private WeakReference<LivePlayerImpl> syncPlayerRef;
    private SurfaceHolder surfaceHolder;
    private Surface       surface;
    private String        subtitleFile;
    private float         playbackSpeed;
    private long          playbackTimeoutMs;
    private long          timeoutProtectMs;
    private int           bufferStrategy;
    private int           bufferSize;
    /**
     * Audio track to restore once the next prepare completes; -1 means none.
     */
    private int lastSelectedTrack;

    /**
     * First error of a session sets it; later errors are swallowed until clearFlag runs, and the
     * real-time getters stop querying the native player.
     */
    private boolean mErrored;
    /**
     * Tracks native info codes 701 and 702; timeoutRunnable reports -1004 only while it is true.
     */
    private boolean mBuffering;
    /**
     * While true, handleError skips both CDN fallback and auto retry and goes straight to
     * reporting the error.
     */
    private boolean mRequesting = false;

    private long gslbDuration;

    /**
     * Both values are static, so they affect every player; the level only applies to players built
     * after this call.
     */
    public static void setGlobalConfig(NESDKConfig config, int logLevel) {
        sdkConfig = config;
        bufferMode = logLevel;
    }

    /**
     * Throws UnsatisfiedLinkError when the native core cannot load its libraries.
     */
    public LivePlayerImpl() throws UnsatisfiedLinkError {
        initClockStart= System.currentTimeMillis();
        this.videoFormat = 1;
        this.lock  = new Object();
        this.positionInterval  = 1000L;
        this.realTimeInterval = 1000L;
        this.syncTimestampInterval = 1000L;
        this.bufferStrategy = -1;
        this.bufferSize = -1;
        this.shouldAutoplay = true;
        this.mute = false;
        this.volume = 1.0F;
        this.mirror = false;
        this.loopCount = 0;
        this.accurateSeek = false;
        this.playbackSpeed = 1.0F;
        this.playbackTimeoutMs = 10000L;
        this.timeoutProtectMs = 15000L;
        this.lastSelectedTrack = -1;
        // The native player must exist before the tag, log level and listeners below are set on
        // it.
        this.nativePlayer = new MediaPlayerCore2(loadLibraryListener);
        // Formats the native object's hash in hex, e.g. hash 255 gives "NEMediaPlayer@ff".
        logTag = "NEMediaPlayer@" + String.format("%x", this.nativePlayer.hashCode());
        // Main-looper Handler, so timeout and retry runnables run on the UI thread whatever thread
        // posted them.
        this.handler = new Handler(Looper.getMainLooper());
        this.statistics = new StatsReporter();
        this.dispatcher = new DecryptionKeyRequester();
        this.videoRawData = new NELivePlayer.NEVideoRawData();
        this.audioRawData = new NELivePlayer.NEAudioRawData();
        this.registerNativeListeners();
        this.nativePlayer.setLogLevel(bufferMode);
        // Measures only how long this constructor took, including native creation and listener
        // setup.
        initDuration = System.currentTimeMillis() - initClockStart;
        LogFacade.info(logTag, "mInitPlayerDuration: " + initDuration);
    }

    @Override
    public final void setBufferStrategy(int strategy) {
        LogFacade.info(logTag, "[user call]setBufferStrategy: " + strategy);
        // Stored so applyNativeSettings can replay it after a native reset; -1 there means never
        // set.
        this.bufferStrategy = strategy;
        this.nativePlayer.setBufferStrategy(strategy);
    }

    @Override
    public final void setBufferSize(int size) {
        LogFacade.info(logTag, "[user call]setBufferSize: " + size);
        // Stored for replay after a reset; -1 is treated as unset.
        this.bufferSize = size;
        this.nativePlayer.setBufferSize(size);
    }

    @Override
    public final void setHardwareDecoder(boolean enabled) {
        LogFacade.info(logTag, "[user call]setHardwareDecoder: " + enabled);
        // Replayed unconditionally by applyNativeSettings after a reset.
        this.hardwareDecoder = enabled;
        this.nativePlayer.setMediaCodecEnabled(enabled);
    }

    @Override
    public final void setShouldAutoplay(boolean autoplay) {
        LogFacade.info(logTag, "[user call]setShouldAutoplay: " + autoplay);
        // Replayed unconditionally by applyNativeSettings, so a retried or switched source honours
        // the same autoplay choice.
        this.shouldAutoplay = autoplay;
        this.nativePlayer.setStartOnPrepared(autoplay);
    }

    @Override
    public final void setMute(boolean muted) {
        LogFacade.info(logTag, "[user call]setMute: " + muted);
        // Also restored by onSeekComplete, because seekTo mutes the native player while seeking.
        this.mute = muted;
        this.nativePlayer.setMute(muted);
    }

    @Override
    public final void setMirror(boolean mirrored) {
        LogFacade.info(logTag, "[user call]setMirror: " + mirrored);
        this.mirror = mirrored;
        this.nativePlayer.setMirror(mirrored);
    }

    @Override
    public final boolean getSnapshot(Bitmap bitmap) {
        LogFacade.info(logTag, "[user call]getSnapshot: " + (bitmap == null ? "null" : Integer.toHexString(bitmap.hashCode())));
        // Fills the caller's bitmap; the result comes straight from the native player.
        return this.nativePlayer.getSnapshotInto(bitmap);
    }

    @Override
    public final Bitmap getSnapshot() {
        LogFacade.info(logTag, "[user call]getSnapshot");
        return this.nativePlayer.getSnapshot();
    }

    @Override
    public final String getVersion() {
        LogFacade.info(logTag, "[user call]getVersion,VERSION: " + "v2.4.3");
        return "v2.4.3";
    }

    @Override
    public final void setDisplay(SurfaceHolder holder) {
        LogFacade.info(logTag, "[user call]setDisplay: " + (holder == null ? "null" : Integer.toHexString(holder.hashCode())));
        // The holder is kept for replay; applyNativeSettings prefers it over a stored surface.
        this.surfaceHolder = holder;
        this.nativePlayer.setDisplay(holder);
    }

    @Override
    public final void setSurface(Surface newSurface) {
        LogFacade.info(logTag, "[user call]setSurface: " + (newSurface == null ? "null" : Integer.toHexString(newSurface.hashCode())));
        this.surface = newSurface;
        // Clearing the holder makes applyNativeSettings replay this surface instead of an older
        // holder.
        this.surfaceHolder = null;
        this.nativePlayer.setSurface(newSurface);
    }

    /**
     * Rejects null and push-style addresses and, as a side effect, sets the host flags used later
     * for caching, analyze duration and statistics.
     */
    private boolean isValidPath(String path) {
        if (path == null) {
            LogFacade.error(logTag, "path is null");
            return false;
        } else if (path.contains(".live.126.net") && path.startsWith("rtmp") && path.substring(7, 8).equals("p")) {
            LogFacade.error(logTag, "path is push url,please use pull url");
            return false;
        } else {
            // The flags are only ever set here, never cleared; clearCacheSession and resetAll
            // reset them.
            if (path.contains(".live.126.net") || path.contains(".vod.126.net")) {
                isNeteaseHost = true;
            }
            if (path.contains(".live.126.net")) {
                isLiveHost = true;
            }

            return true;
        }
    }

    /**
     * Validates the URL and optional config, then records the path and config; returns false,
     * without storing the path, on any invalid part.
     */
    private boolean applyDataSource(String path, NEDataSourceConfig con) throws IOException,
            IllegalArgumentException,
            SecurityException,
            IllegalStateException
    {
        if (!this.isValidPath(path)) {
            LogFacade.error(logTag, "check path failed! path: " + path);
            return false;
        } else {
            boolean configValid = true;
            if (con != null) {
                // A null decryption config clears any earlier one; a valid one replaces it, and an
                // invalid one leaves the old value in place but fails the call.
                NEDecryptionConfig de = con.decryptionConfig;
                boolean decryptionValid = true;
                if (de == null) {
                    decryptionConfig = null;
                } else {
                    // Mode 0 needs nothing, mode 1 needs all four credentials for a key request in
                    // startPrepare, mode 2 needs a caller-supplied key of positive length, and any
                    // other mode is refused.
                    if (de.decryptionConfig == 0) {
                        decryptionValid = true;
                    } else if (de.decryptionConfig == 1) {
                        if (TextUtils.isEmpty(de.accid)
                                || TextUtils.isEmpty(de.appKey)
                                || TextUtils.isEmpty(de.token)
                                || TextUtils.isEmpty(de.transferToken)) {
                            decryptionValid = false;
                        }
                    } else if (de.decryptionConfig == 2) {
                        if (de.flvKey == null || de.flvKeyLen <= 0) {
                            decryptionValid = false;
                        }
                    } else {
                        decryptionValid = false;
                    }

                    if (decryptionValid) {
                        decryptionConfig = de;
                    }
                }

                if (!decryptionValid) {
                    LogFacade.error(logTag, "Invalid decryption config, please check!");
                    configValid = false;
                } else {
                    NECacheConfig cc = con.cacheConfig;
                    boolean cacheCheck = true;
                    // Cache settings only change when caching is requested; otherwise earlier
                    // cache fields stay as they are.
                    if ((cc != null) && (cc.isCache)) {
                        boolean cacheTemporary = true;
                        String cacheRootPath;
                        // With no user path the cache goes to the temp storage dir plus a hash of
                        // the URL, so each URL gets its own cache location that is flagged
                        // temporary.
                        if(TextUtils.isEmpty(cc.cachePath)){
                            StorageType type = StorageType.TYPE_TEMP;
                            String tempPath = ExternalStorage.getInstance().getPath(type);
                            String suffix = UrlHasher.hash(path);
                            cacheRootPath = (tempPath + suffix);
                            // If the storage path is null, string concatenation yields a value
                            // starting with "null", which is how a missing temp directory is
                            // detected.
                            if(cacheRootPath.startsWith("null")){
                                LogFacade.error(logTag,"return cache path null");
                                cacheCheck = false;
                            }
                        } else {
                            String userPath = cc.cachePath;
                            // Ensures a separator, e.g. "/sdcard/c" becomes
                            // "/sdcard/c/neliveplayercache" with map file
                            // "/sdcard/c/neliveplayercachemap", not flagged temporary.
                            if(!userPath.endsWith(File.separator)){
                                userPath = userPath + File.separator;
                            }
                            cacheRootPath = userPath + "neliveplayercache";
                            cacheTemporary = false;
                        }

                        if(cacheCheck){
                            // The map path is the cache root with "map" appended; applyGslbParams
                            // later passes both paths to the native player.
                            String cacheMapPath = cacheRootPath + "map";
                            this.cachePath = cacheRootPath;
                            this.cacheMapPath = cacheMapPath;
                            this.cacheTemporary = cacheTemporary;
                        }
                    }
                    if (!cacheCheck){
                        LogFacade.error(logTag, "Invalid cache config, please check!");
                        configValid = false;
                    }
                }
            }

            if (configValid) {
                // Both URLs start as the user URL; GSLB may later replace currentUrl with a server
                // address.
                this.dataSourcePath = path;
                this.currentUrl     = path;
                this.dataSourceConfig = con;
                return true;
            } else {
                LogFacade.error(logTag, "check DataSourceConfig failed!");
                return false;
            }
        }
    }

    @Override
    public final boolean setDataSource(String url) throws IOException, IllegalArgumentException,
            SecurityException, IllegalStateException {
        LogFacade.info(logTag, "[user call]setDataSource path: " + url);
        // Without a config, existing decryption and cache settings are left untouched.
        return this.applyDataSource(url, null);
    }

    @Override
    public final boolean setDataSource(String url, NEDataSourceConfig config) throws IOException,
            IllegalArgumentException,
            SecurityException,
            IllegalStateException
    {
        LogFacade.info(logTag, "[user call]setDataSource path: " + url + "，config：" + (config == null ? "null" : Integer.toHexString(config.hashCode())));
        return this.applyDataSource(url, config);
    }

    @Override
    public final boolean setDataSource(NEMediaDataSource source) {
        LogFacade.info(logTag, "[user call]setDataSource NEMediaDataSource: " + (source == null ? "null" : Integer.toHexString(source.hashCode())));
        if (source != null) {
            // The return value is ignored; the call is made only for its host-flag side effects.
            this.isValidPath(source.getPath());
            // A null path makes startPrepare go straight to applyGslbParams without a GSLB query,
            // and makes handleError refuse auto retry.
            this.dataSourcePath = null;
            currentUrl =
                    "nemediadatasource://" + source.hashCode() + "?" + source.getPath();
            LogFacade.info(logTag, "mediaDataSource path: " + currentUrl);

            this.nativePlayer.setDataSource(source);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final String getDataSource() {
        // Returns null when the source was an NEMediaDataSource.
        LogFacade.info(logTag, "[user call]getDataSource: " + this.dataSourcePath);
        return this.dataSourcePath;
    }

    @Override
    public final void start() throws IllegalStateException {
        LogFacade.info(logTag, "[user call]start ");
        this.nativePlayer.start();
    }

    @Override
    public final void stop() throws IllegalStateException {
        LogFacade.info(logTag, "[user call]stop ");
        // Timers and the timeout guard are stopped before the native stop so no callback fires for
        // a stopped session.
        cancelTimerTask();
        removeTimeoutProtect();
        this.nativePlayer.stop();
        // Clears prepared, seeking, error and buffering flags; the source and settings stay for a
        // later prepare.
        clearFlag();
        statistics.setStatus(0);
    }

    @Override
    public final void pause() throws IllegalStateException {
        LogFacade.info(logTag, "[user call]pause ");
        this.nativePlayer.pause();
    }

    @Override
    public final void release() {
        LogFacade.info(logTag, "[user call]release player!");
        // Set first so that any GSLB, key-request, retry or timeout callback arriving during or
        // after release returns early.
        this.released = true;
        this.cancelTimerTask();
        this.removeTimeoutProtect();
        // Native release comes before clearing fields; the instance is not prepared again
        // afterwards by this code.
        this.nativePlayer.release();
        this.resetAll();
        this.resetCallbacks();
        statistics.setStatus(0);
    }

    @Override
    public final void reset() {
        LogFacade.info(logTag, "[user call]reset");
        // Cancels pending work and resets the native player before fields are cleared.
        this.resetSession();
        this.resetAll();
        this.resetCallbacks();
        // Listeners are registered again because resetCallbacks cleared the Java-side callbacks.
        this.registerNativeListeners();
        statistics.setStatus(0);
    }

    /**
     * Stops everything tied to the current attempt: timers, the timeout guard, a queued preload
     * query, pending key requests and the native player's state.
     */
    private void resetSession() {
        cancelTimerTask();

        this.initDuration = 0;

        removeTimeoutProtect();

        final GslbPreloadManager instance = GslbPreloadManager.InstanceHolder.instance;
        final PreloadQuery pendingSession = this.preloadSession;
        if (pendingSession != null) {
            LogFacade.info("NEPreloadManager", "cancelPreloadRequest session : " + pendingSession.hashCode() + ",url:" + pendingSession.url);
            // The manager's queue is shared between players, so removal is done under its own
            // lock.
            synchronized (instance.pendingQueries) {
                instance.pendingQueries.remove(pendingSession);
            }
        }

        // Pending key requests are cancelled and the requester replaced, so a late key cannot
        // restart a discarded session.
        dispatcher.cancelAll();
        dispatcher = new DecryptionKeyRequester();
        this.nativePlayer.reset();
    }

    /**
     * Returns every setting to constructor defaults and clears source-related state; used by
     * release and reset.
     */
    private void resetAll() {
        this.resetRetry();

        this.preloadSession     = null;
        this.isNeteaseHost      = false;
        this.isLiveHost         = false;
        this.cdnCount           = 0;
        this.cdnIndex       = 0;
        this.decryptionConfig   = null;
        this.cachePath          = null;
        this.cacheMapPath       = null;
        this.cacheTemporary     = false;

        this.clearFlag();

        this.autoRetryConfig = null;
        this.loopCount = 0;
        this.hardwareDecoder = false;
        this.accurateSeek = true;
        this.syncOpen = false;
        this.mute = false;
        this.volume = 1.0F;
        this.bufferStrategy = -1;
        this.bufferSize = -1;
        this.shouldAutoplay = true;
        this.mirror = false;
        this.subtitleFile = null;
        this.playbackSpeed = 1.0F;
        this.playbackTimeoutMs = 10000L;
        this.timeoutProtectMs = 15000L;
        this.audioPcmConfig = null;
        this.surfaceHolder = null;
        this.surface = null;
        this.syncPlayerRef = null;
    }

    /**
     * Clears per-attempt flags; clearing mErrored re-enables handleError for the next attempt.
     */
    private void clearFlag() {

        this.prepared           = false;
        this.seeking            = false;
        this.mErrored           = false;
        this.mBuffering         = false;
    }

    /**
     * Also drops frame filters, raw data holders and timer listeners with their intervals, back to
     * 1000 ms each.
     */
    @Override
    protected final void resetCallbacks() {
        super.resetCallbacks();
        this.audioPcmConfig         = null;
        this.audioRawData           = new NELivePlayer.NEAudioRawData();
        this.audioFrameFilter       = null;
        this.videoRawData           = new NELivePlayer.NEVideoRawData();
        this.videoFrameFilter       = null;
        this.positionInterval       = 1000L;
        this.positionListener       = null;
        this.realTimeInterval       = 1000L;
        this.RealTimeListener       = null;
        this.syncTimestampInterval  = 1000L;
        this.SyncTimestampListener  = null;
    }

    /**
     * Routes native events into this player; needed again after any native reset, which is why
     * reset and restoreNativeListeners call it.
     */
    private void registerNativeListeners() {

        this.nativePlayer.setPreparedListener(new MediaPlayerApi.PreparedListener() {
            @Override
            public final void onPrepared() {
                // Marks prepared before the user's listener runs, so getters and seekTo work
                // inside onPrepared.
                prepared = true;
                removeTimeoutProtect();
                // Restores the audio track saved before a retry or server switch, then clears it
                // so later prepares do not repeat it.
                if (LivePlayerImpl.this.lastSelectedTrack != -1) {
                    LivePlayerImpl.this.nativePlayer.selectAudioTrack(LivePlayerImpl.this.lastSelectedTrack);
                    LivePlayerImpl.this.lastSelectedTrack = -1;
                }
                // After 10 s without another error, resetRetryRunnable restores the full retry
                // budget.
                handler.postDelayed(resetRetryRunnable, 10000L);
                if (LivePlayerImpl.this.onPreparedListener != null) {
                    LivePlayerImpl.this.onPreparedListener.onPrepared(LivePlayerImpl.this);
                }
                // A fresh Timer is created per prepare; listeners registered earlier are scheduled
                // now, starting immediately at their own intervals.
                synchronized (lock) {
                    if (LivePlayerImpl.this.positionTimer != null) {
                        LivePlayerImpl.this.positionTimer.cancel();
                    }
                    LivePlayerImpl.this.positionTimer = new Timer("playback");
                    if (LivePlayerImpl.this.positionListener != null) {
                        positionTask = new PositionTimerTask();
                        LivePlayerImpl.this.positionTimer.schedule(LivePlayerImpl.this.positionTask, 0L, LivePlayerImpl.this.positionInterval);
                    }
                    if (LivePlayerImpl.this.RealTimeListener != null) {
                        realTimeTask = new RealTimeTimerTask();
                        LivePlayerImpl.this.positionTimer.schedule(LivePlayerImpl.this.realTimeTask, 0L, LivePlayerImpl.this.realTimeInterval);
                    }
                    if (LivePlayerImpl.this.SyncTimestampListener != null) {
                        syncTimestampTask = new SyncTimestampTimerTask();
                        LivePlayerImpl.this.positionTimer.schedule(LivePlayerImpl.this.syncTimestampTask, 0L, LivePlayerImpl.this.syncTimestampInterval);
                    }
                }
            }
        });

        this.nativePlayer.setCompletionListener(new MediaPlayerApi.CompletionListener() {
            @Override
            public final void onCompletion() {
                // Timers are cancelled at completion so listeners stop receiving positions.
                LivePlayerImpl.this.cancelTimerTask();
                LivePlayerImpl.this.statistics.setStatus(0);
                if (LivePlayerImpl.this.onCompletionListener != null) {
                    LivePlayerImpl.this.onCompletionListener.onCompletion(LivePlayerImpl.this);
                }

            }
        });

        this.nativePlayer.setBufferingListener(new MediaPlayerApi.BufferingListener() {
            @Override
            public final void onBufferingUpdate(int percent) {
                if (LivePlayerImpl.this.onBufferingUpdateListener != null) {
                    LivePlayerImpl.this.onBufferingUpdateListener.onBufferingUpdate(LivePlayerImpl.this, percent);
                }

            }
        });

        this.nativePlayer.setSeekListener(new MediaPlayerApi.SeekListener() {
            @Override
            public final void onSeekComplete() {
                // Seek is done, so the mute applied by seekTo is replaced by the user's mute
                // setting.
                seeking = false;
                LivePlayerImpl.this.nativePlayer.setMute(LivePlayerImpl.this.mute);
                if (LivePlayerImpl.this.onSeekCompleteListener != null) {
                    LivePlayerImpl.this.onSeekCompleteListener.onSeekComplete(LivePlayerImpl.this);
                }
            }
        });

        this.nativePlayer.setVideoSizeListener(new MediaPlayerApi.VideoSizeListener() {
            @Override
            public final void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
                if (LivePlayerImpl.this.onVideoSizeChangedListener != null) {
                    LivePlayerImpl.this.onVideoSizeChangedListener.onVideoSizeChanged(LivePlayerImpl.this, width, height, sarNum, sarDen);
                }
            }
        });

        this.nativePlayer.setErrorListener(new MediaPlayerApi.ErrorListener() {
            @Override
            public final boolean onError(int what, int extra) {
                // The return value tells the native player whether the error was handled.
                return handleError(what, extra);
            }
        });

        this.nativePlayer.setErrorFilter(new MediaPlayerApi.ErrorFilter() {
            @Override
            public final boolean onInfo(int what, int extra) {
                // Info code 701 starts the timeout guard and 702 stops it, so a stall lasting
                // beyond timeoutProtectMs is reported through timeoutRunnable.
                if (what == 701) {
                    mBuffering = true;
                    handleTimeoutProtect();
                } else if (what == 702) {
                    mBuffering = false;
                    removeTimeoutProtect();
                }

                // Returns true only when a user listener exists and claims the event.
                if (LivePlayerImpl.this.onInfoListener != null &&
                        LivePlayerImpl.this.onInfoListener.onInfo(LivePlayerImpl.this, what, extra))
                {
                    return true;
                } else {
                    return false;
                }
            }
        });

        this.nativePlayer.setSubtitleListener(new MediaPlayerApi.SubtitleListener() {
            @Override
            public final void onSubtitle(boolean show, int id, String text) {
                if (LivePlayerImpl.this.onSubtitleListener != null) {
                    LivePlayerImpl.this.onSubtitleListener.onSubtitle(show, id, text);
                }
            }
        });

        this.nativePlayer.setHttpResponseListener(new MediaPlayerApi.HttpResponseListener() {
            @Override
            public final void onHttpResponse(int code, String info) {
                if (LivePlayerImpl.this.onHttpResponseListener != null) {
                    LivePlayerImpl.this.onHttpResponseListener.onHttpResponseInfo(code, info);
                }

            }
        });

        this.nativePlayer.setTrackListener(new MediaPlayerApi.TrackListener() {
            @Override
            public final void onCurrentSyncContent(List<String> list) {
                if (LivePlayerImpl.this.onSyncContentListener != null) {
                    LivePlayerImpl.this.onSyncContentListener.onCurrentSyncContent(list);
                }

            }
        });

        // 直播回调数据
        nativePlayer.setStatsListener(new MediaPlayerApi.NEStatisticsListener() {
            @Override
            public final void onStatistics(NEStatisticsInfo info) {
                LivePlayerImpl.this.statistics.updateStatistics(info);
            }
        });

        // The first rendered frame triggers a statistics report of event type 1.
        nativePlayer.setFirstRenderListener(() -> reportStatistics(1, 0));
    }

    // Re-registers the native listeners and restores the raw frame callbacks that are still wanted.
    private void restoreNativeListeners() {
        this.registerNativeListeners();
        if (this.videoFrameFilter != null) {
            this.nativePlayer.setVideoRawDataListener(this.videoFormat, this.videoRawCallback);
        }
        // Audio raw data needs both a filter and its PCM config; setOnAudioFrameFilterListener
        // always stores a config, while setAudioPcmDataConfig alone attaches nothing.
        if (this.audioFrameFilter != null && this.audioPcmConfig != null) {
            this.nativePlayer.setAudioRawDataListener(this.audioPcmConfig.sampleRate, this.audioPcmConfig.channels, this.audioRawCallback);
        }
    }

    /**
     * Starts an asynchronous prepare: optional key request, then GSLB query, then applyGslbParams,
     * which finally calls native prepare.
     */
    private void startPrepare(){
        startTime = System.currentTimeMillis();
        // Timing statistics are enabled for hosts outside the two known suffixes; applyGslbParams
        // may change this once server params arrive.
        statistics.setTimingEnabled(!this.isNeteaseHost);

        // A media-data-source player has no URL to query, so it is prepared directly.
        if (this.dataSourcePath == null) {
            this.applyGslbParams();
        } else if ( this.decryptionConfig != null && this.decryptionConfig.decryptionConfig == 1) {
            DecryptionKeyRequest request = new DecryptionKeyRequest();
            request.accid          = this.decryptionConfig.accid;
            request.appKey         = this.decryptionConfig.appKey;
            request.token          = this.decryptionConfig.token;
            request.transferToken  = this.decryptionConfig.transferToken;
            this.dispatcher.requestKey(request, new DecryptionKeyCallback() {
                @Override
                public final void onKeyResult(int status, byte[] flvKey) {
                    // Results arriving after release are dropped.
                    if (!released) {
                        keyRequestDuration = System.currentTimeMillis() - startTime;
                        LogFacade.info(logTag, "mKeyRequestDuration: " + keyRequestDuration);
                        // Status 0 and 1 count as success; any other status becomes error -7001
                        // with the status as extra.
                        if (status != 1 && status != 0) {
                            handleError(-7001, status);
                        } else {
                            // Stores the fetched key on the shared config, so applyGslbParams
                            // passes it to the native player.
                            decryptionConfig.flvKey    = flvKey;
                            decryptionConfig.flvKeyLen = flvKey.length;
                            requestGslb();
                        }
                    }
                }
            });
        } else {
            this.requestGslb();
        }
    }

    @Override
    public final void prepareAsync() throws IllegalStateException {
        LogFacade.info(logTag, "[user call]prepareAsync");
        // Returns at once; progress and failures arrive through the prepared and error listeners.
        startPrepare();
    }

    /**
     * Applies decryption, cache and tuning settings to the native player, arms the timeout guard
     * and calls native prepare; also used by CDN fallback and server switches.
     */
    private void applyGslbParams() {
        // Covers mode 2 keys and mode 1 keys filled in by the key request.
        if (this.decryptionConfig != null && this.decryptionConfig.flvKey != null && this.decryptionConfig.flvKeyLen > 0) {
            this.nativePlayer.setDecryptionKey(this.decryptionConfig.flvKey, this.decryptionConfig.flvKeyLen);
        }

        // Caching applies only to URL sources off the live host whose URL passes needDownload and
        // whose cache path was set in applyDataSource.
        if (this.dataSourcePath != null && !isLiveHost && needDownload(this.dataSourcePath) && this.cachePath != null) {
            this.nativePlayer.setPlayOptions(this.cachePath, this.cacheMapPath, this.cacheTemporary);
        }

        if (!this.isNeteaseHost) {
            // Sources on other hosts get analyze duration 5; server params below may override it.
            this.nativePlayer.setAnalyzeDuration(5);
        }

        // Server params are applied only when a GSLB answer exists; a media-data-source player
        // never has one.
        if (this.gslbResult != null) {
            long teleStart = this.gslbResult.startTime;
            long teleEnd = this.gslbResult.endTime;
            SdkParams params = this.gslbResult.server;
            // Passes the GSLB request start and end times to the native player.
            this.nativePlayer.setTeleserviceDelay(teleStart, teleEnd);
            if (params == null) {
                LogFacade.info(logTag, "gslb get server params failed, ignore");
            } else {
                LogFacade.info(logTag, "gslb got playback tactics!");
                LogManager logManager = LogManager.Holder.INSTANCE;
                String path = this.dataSourcePath;
                boolean needSave = params.uploadLog;
                // Log upload is switched on at most once by a server request, and the URL being
                // played is saved to preferences under key_last_play_url.
                if (!logManager.uploadEnabled && needSave) {
                    logManager.setUploadEnabled(needSave);
                    SharedPreferences.Editor editor = logManager.getPrefs().edit();
                    editor.putString("key_last_play_url", path);
                    editor.apply();
                }

                LogFacade.info(logTag, "server setAnalyzeDuration to: " + params.analyzeDuration);
                this.nativePlayer.setAnalyzeDuration(params.analyzeDuration);
                StatsReporter reporter = this.statistics;
                boolean timingEnabled;
                // Timing stays on only for other hosts whose server params do not ask for
                // statistics upload.
                if (!this.isNeteaseHost && !params.uploadStatistics) {
                    timingEnabled = true;
                } else {
                    timingEnabled = false;
                }

                reporter.setTimingEnabled(timingEnabled);

                // Copies each video and audio buffer parameter field by field from server params
                // into the native struct.
                NEBufferParams cfg = new NEBufferParams();

                cfg.launchDelay           = params.launchDelay;
                cfg.bufferTime            = params.bufferTime;
                cfg.jitterBufSize         = params.jitterBufferSize;
                cfg.jitterBufMin          = params.jitterBufferMin;
                cfg.jitterBufMax          = params.jitterBufferMax;
                cfg.jitterBufUpDur        = params.jitterBufferUpDuration;
                cfg.jitterBufDownDur      = params.jitterBufferDownDuration;
                cfg.jitterBufUpH          = params.jitterBufferUpH;
                cfg.jitterBufUpL          = params.jitterBufferUpL;
                cfg.jitterBufDown         = params.jitterBufferDown;
                cfg.flushBufSize          = params.flushBufferSize;
                cfg.flushBufDurH          = params.flushBufferDurationH;
                cfg.flushBufDurM          = params.flushBufferDurationM;
                cfg.flushBufDurL          = params.flushBufferDurationL;
                cfg.aBufTime              = params.aBufferTime;
                cfg.aJitterBufSize        = params.aJitterBufferSize;
                cfg.aJitterBufMin         = params.aJitterBufferMin;
                cfg.aJitterBufMax         = params.aJitterBufferMax;
                cfg.aJitterBufUpDur       = params.aJitterBufferUpDuration;
                cfg.aJitterBufDownDur     = params.aJitterBufferDownDuration;
                cfg.aJitterBufUpH         = params.aJitterBufferUpH;
                cfg.aJitterBufUpL         = params.aJitterBufferUpL;
                cfg.aJitterBufDown        = params.aJitterBufferDown;
                cfg.aFlushBufSize         = params.aFlushBufferSize;
                cfg.aFlushBufDurH         = params.aFlushBufferDurationH;
                cfg.aFlushBufDurM         = params.aFlushBufferDurationM;
                cfg.aFlushBufDurL         = params.aFlushBufferDurationL;

                this.nativePlayer.setBufferParams(cfg);
            }
        }

        // The guard is armed before prepare so a prepare that never completes ends in error -1005
        // from timeoutRunnable.
        this.handleTimeoutProtect();
        LogFacade.info(logTag, "doPrepareAsync,finally use url:" + this.currentUrl);
        this.nativePlayer.prepare();
    }

    /**
     * Queries the preload manager for the user URL; the callback selects the first server and
     * prepares, or reports -1005 on a null answer.
     */
    final void requestGslb() {
        String url = dataSourcePath;
        this.startGslbRequest(url, new GslbCallback() {
            @Override
            public final void onResponse(GslbResponse response) {
                if (released) {
                    LogFacade.info(logTag, "GSLB response ignored, player released");
                    return;
                }
                // Clears the flag set by queryPreloadUrlResult, so error handling can again use
                // CDN fallback and retry.
                mRequesting = false;
                if (response == null) {
                    LogFacade.error(logTag, "GSLB got null result!");
                    LivePlayerImpl.this.handleError(-1005, 0);
                } else {
                    gslbDuration = System.currentTimeMillis() - startTime;
                    LogFacade.info(logTag, "mGslbDuration: " + gslbDuration);
                    // Stored before handleGslbResult so CDN fallback and server switches can see
                    // the full list.
                    gslbResult = response;
                    statistics.setGslbResponse(response);
                    LivePlayerImpl.this.handleGslbResult(response.header);
                    // Unlike gslbDuration, this includes the time taken by handleGslbResult to set
                    // the native source.
                    gslbElapsed = System.currentTimeMillis() - startTime;
                    LivePlayerImpl.this.applyGslbParams();
                }
            }
        });
    }

    // Only remote, non-rtmp, non-m3u8 sources are played through the local cache.
    private static boolean needDownload(String path) {
        if (path == null) {
            return false;
        } else if (path.toLowerCase().startsWith("rtmp") || path.toLowerCase().contains(".m3u8")) {
            return false;
        } else {
            return !path.startsWith("/") && !path.startsWith("file://");
        }
    }

    private void startGslbRequest(String url, GslbCallback callback) {
        final GslbPreloadManager preloadManager = GslbPreloadManager.InstanceHolder.instance;
        // The session is kept so resetSession can cancel it and queryPreloadUrlResult can pass it
        // to its listener.
        this.preloadSession = preloadManager.queryPreloadUrl(url, callback);
    }

    /**
     * Logs every server, records the count and points the native player at the first entry; an
     * empty or null answer only logs, leaving the user URL unset on the native side.
     */
    private void handleGslbResult(ServerResult result) {
        if (result != null && result.servers != null && result.servers.size() != 0) {
            for (NEGslbServerModel adr : result.servers ) {
                LogFacade.info(logTag, "handleGslbResult result，mAvailableList: " + adr.toString());
            }

            this.cdnCount = result.servers.size();
            // Index 0 matches cdnIndex, which resetAll and clearCacheSession keep at 0.
            this.applyServerModel(result.servers.get(0));
        } else {
            LogFacade.error(logTag, "GSLB got null url result");
        }
    }

    /**
     * Makes this model current and sets it as the native source, with the user's headers when the
     * config supplies them.
     */
    private void applyServerModel(NEGslbServerModel model) {
        this.currentServerModel = model;
        this.currentUrl = model.url;
        this.sourceType = model.sourceType.name();

        try {
            if (this.dataSourceConfig != null && this.dataSourceConfig.headers != null) {
                this.nativePlayer.setDataSourceWithHeaders(this.currentUrl, this.dataSourceConfig.headers);
            } else {
                this.nativePlayer.setDataSource(this.currentUrl);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final NEMediaInfo getMediaInfo() {
        LogFacade.info(logTag, "[user call]getMediaInfo");
        return this.nativePlayer.getMediaInfo();
    }

    @Override
    public final int getVideoWidth() {
        LogFacade.info(logTag, "[user call]getVideoWidth");
        return this.nativePlayer.getVideoWidth();
    }

    @Override
    public final int getVideoHeight() {
        LogFacade.info(logTag, "[user call]getVideoHeight");
        return this.nativePlayer.getVideoHeight();
    }

    @Override
    public final boolean isPlaying() {
        boolean playing = this.nativePlayer.isPlaying();
        LogFacade.info(logTag, "[user call]isPlaying " + playing);
        return playing;
    }

    @Override
    public final void seekTo(long position) throws IllegalStateException {
        LogFacade.info(logTag, "[user call]seek to : " + position);
        // Seeks are refused before prepare, for sources reporting a duration of 0 or less, and
        // while another seek is running; each refusal is only logged.
        if (!this.prepared) {
            LogFacade.info(logTag, "the player not prepared, please wait!");
        } else if (this.nativePlayer.getDuration() <= 0L) {
            LogFacade.info(logTag, "live video not support seek!");
        } else if (this.seeking) {
            LogFacade.info(logTag, "the player is seeking, please wait seek completed!");
        } else {
            this.seeking = true;
            // Muted during the seek; onSeekComplete restores the user's setting.
            this.nativePlayer.setMute(true);
            this.nativePlayer.seekTo(position);
        }
    }

    @Override
    public final long getCurrentPosition() {
        // Returns -1 before prepare instead of querying the native player.
        if (!this.prepared) {
            LogFacade.info(logTag, "the player not prepared, please wait!");
            return -1L;
        } else {
            long position = this.nativePlayer.getCurrentPosition();
            LogFacade.debug(logTag, "[user call]getCurrentPosition: " + position);
            return position;
        }
    }

    @Override
    public final long getDuration() {
        // -1 before prepare; a live stream reports 0 or less, which seekTo uses to refuse seeking.
        if (!this.prepared) {
            LogFacade.info(logTag, "the player not prepared, please wait!");
            return -1L;
        } else {
            long duration = this.nativePlayer.getDuration();
            LogFacade.debug(logTag, "[user call]getDuration: " + duration);
            return duration;
        }
    }

    @Override
    public final long getPlayableDuration() {
        // -1 before prepare.
        if (!this.prepared) {
            LogFacade.info(logTag, "the player not prepared, please wait!");
            return -1L;
        } else {
            long playable = this.nativePlayer.getPlayableDuration();
            LogFacade.debug(logTag, "[user call]getPlayableDuration: " + playable);
            return playable;
        }
    }

    @Override
    public final void setSubtitleFile(String subtitleFileStr) {
        LogFacade.info(logTag, "[user call]setSubtitleFile: " + subtitleFileStr);
        this.subtitleFile = subtitleFileStr;
        this.nativePlayer.setSubtitleFile(subtitleFileStr);
    }

    @Override
    public final void setVolume(float newVolume) {
        LogFacade.info(logTag, "[user call]set volume : " + newVolume);
        this.volume = newVolume;
        this.nativePlayer.setVolume(newVolume);
    }

    @Override
    public final void setLooping(int count) {
        LogFacade.info(logTag, "[user call]setLooping,loopCount:" + count);
        // Same as setLoopCount; any non-zero count makes isLooping return true and is replayed
        // after a reset.
        this.loopCount      = count;
        this.nativePlayer.setLoopCount(count);
    }

    @Override
    public final boolean isLooping() {
        LogFacade.info(logTag, "[user call]isLooping");
        return this.loopCount != 0;
    }

    @Override
    public final void setLoopCount(int count) {
        LogFacade.info(logTag, "[user call]setLoopCount:" + count);
        this.loopCount = count;
        this.nativePlayer.setLoopCount(count);
    }

    @Override
    public final int getLoopCount() {
        LogFacade.info(logTag, "[user call]getLoopCount");
        return this.loopCount;
    }

    @Override
    public final void setAccurateSeek(boolean accurate) {
        LogFacade.info(logTag, "[user call]setAccurateSeek,isAccurate:" + accurate);
        this.accurateSeek = accurate;
        this.nativePlayer.setAccurateSeek(accurate);
    }

    @Override
    public final void setPlaybackSpeed(float speed) {
        LogFacade.info(logTag, "[user call]setPlaybackSpeed: " + speed);
        this.playbackSpeed = speed;
        // The raw value is stored, but anything outside 0.5 to 2 is sent to the native player as
        // 1.0, e.g. 3.0 plays at normal speed.
        if(speed < 0.5f || speed > 2){
            speed = 1.0f;
        }
        this.nativePlayer.setPlaybackSpeed(speed);
    }

    @Override
    public final void setPlaybackTimeout(long seconds) {
        LogFacade.info(logTag, "[user call]setPlaybackTimeout: " + seconds);
        // Clamps to 0..30 s, converts to ms and sets the guard 5 s later, e.g. 40 becomes 30000 ms
        // with a 35000 ms guard.
        if (seconds > 30L) {
            LogFacade.info(logTag, "limit setPlaybackTimeout to 30");
            seconds = 30L;
        } else if (seconds < 0L) {
            LogFacade.info(logTag, "limit setPlaybackTimeout to 0");
            seconds = 0L;
        }

        this.playbackTimeoutMs = 1000L * seconds;
        this.timeoutProtectMs = this.playbackTimeoutMs + 5000L;
        this.nativePlayer.setTimeoutMs(this.playbackTimeoutMs);
    }

    @Override
    public final void switchContentUrl(String url) {
        LogFacade.info(logTag, "[user call]switchContentUrl,url:" + url);
        this.switchContent(url, null);
    }

    @Override
    public final void switchContentUrl(String url, NEDataSourceConfig config) {
        LogFacade.info(logTag, "[user call]switchContentUrl with config,url:" + url);
        this.switchContent(url, config);
    }

    /**
     * Switches playback to a chosen GSLB server model, keeping position and audio track when a
     * source was already playing; throws on null arguments or on a model missing from the last
     * answer.
     */
    @Override
    public final void switchWithGslbResult(GlsbSession session, NEGslbServerModel model) {
        if (session == null || model == null) {
            throw new IllegalArgumentException("data error session empty or mode empty");
        } else {
            // The model is checked only when a preload session and a GSLB answer exist; a session
            // mismatch is only logged.
            if (this.preloadSession != null && this.gslbResult != null) {
                if ( ! session.equals(this.preloadSession)) {
                    LogFacade.error("GSLB", "data session not equals preload");
                }

                List<NEGslbServerModel> servers = this.gslbResult.header.servers;
                boolean found = false;
                if (servers != null) {
                    Iterator<NEGslbServerModel> iterator = servers.iterator();

                    while (iterator.hasNext()) {
                        if (model.equals(iterator.next())) {
                            found = true;
                            break;
                        }
                    }
                }

                if (!found) {
                    throw new IllegalArgumentException("mode not in callback address");
                }
            }

            // Choosing the model already in use does nothing.
            if (!model.equals(this.currentServerModel)) {
                if (this.currentServerModel != null) {
                    // Position is saved only for sources reporting a positive duration, so live
                    // streams restart at the live edge.
                    if (this.nativePlayer.getDuration() > 0L) {
                        this.resumePosition = this.nativePlayer.getCurrentPosition();
                    }

                    this.lastSelectedTrack = this.nativePlayer.getSelectedAudioTrack();

                    this.cancelTimerTask();

                    this.initDuration = 0;
                    this.removeTimeoutProtect();
                    // The native player is reset and the source's validation and settings applied
                    // again before the new server URL replaces currentUrl.
                    this.nativePlayer.reset();
                    this.clearCacheSession();
                    this.clearFlag();
                    statistics.setStatus(0);

                    try {
                        this.applyDataSource(model.url, this.dataSourceConfig);
                        this.applyNativeSettings();
                        this.restoreNativeListeners();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Timing restarts for the new server, and applyGslbParams then prepares with the
                // stored GSLB tuning.
                this.startTime = System.currentTimeMillis();
                this.statistics.setTimingEnabled(!this.isNeteaseHost);
                this.applyServerModel(model);
                this.gslbElapsed = System.currentTimeMillis() - this.startTime;
                this.applyGslbParams();
            }
        }

    }

    @Override
    public final NEGslbServerModel getCurrentServerModel() {
        return this.currentServerModel;
    }

    /**
     * Runs a GSLB query and passes the server list to the caller instead of preparing, so the
     * caller can pick a server for switchWithGslbResult.
     */
    @Override
    public final void queryPreloadUrlResult(String url, final NEGslbResultListener listener) {
        GslbCallback callback = new GslbCallback() {

            @Override
            public final void onResponse(GslbResponse result) {
                // Leaves mRequesting set, so errors until the next requestGslb answer skip CDN
                // fallback and auto retry.
                mRequesting = true;
                if (result == null) {
                    LogFacade.error(logTag, "GSLB got null result!");
                    // A null answer is reported as error -1005, like in requestGslb.
                    LivePlayerImpl.this.handleError(-1005, 0);
                } else {
                    gslbDuration = System.currentTimeMillis() - startTime;
                    LogFacade.info(logTag, "mGslbDuration: " + gslbDuration);
                    gslbResult = result;
                    statistics.setGslbResponse(result);
                    if (listener != null) {
                        ServerResult header = result.header;
                        List<NEGslbServerModel> serverList;
                        if (header != null)
                            serverList = header.servers;
                        else
                            serverList = null;

                        // Counts the servers so later CDN fallback knows how many addresses exist.
                        cdnCount =  (serverList != null) ?
                                serverList.size() :
                                0;

                        listener.onResult(preloadSession, serverList);
                    }
                }
            }
        };
        this.startGslbRequest(url, callback);
    }

    /**
     * Tears down the current session, validates and records the new source, replays settings and
     * listeners, and starts a fresh prepare.
     */
    private void switchContent(String url, NEDataSourceConfig config) {
        // Retry state goes first so a retry posted for the old URL cannot fire for the new one.
        this.resetRetry();
        this.resetSession();
        this.clearCacheSession();
        this.clearFlag();
        statistics.setStatus(0);
        try {
            boolean applied = this.applyDataSource(url, config);
            // Settings and listeners are restored before checking the result, so the native player
            // is usable even when the new URL is refused.
            this.applyNativeSettings();
            this.restoreNativeListeners();
            if (!applied) {
                LogFacade.error(logTag, "switchContent failed, invalid url or config");
                return;
            }
            this.startPrepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears source-specific state only; user settings such as mute, speed and surface are kept
     * for replay.
     */
    private void clearCacheSession() {
        this.preloadSession  = null;
        this.isNeteaseHost   = false;
        this.isLiveHost      = false;
        this.cdnCount        = 0;
        this.cdnIndex    = 0;
        this.decryptionConfig = null;
        this.cachePath          = null;
        this.cacheMapPath       = null;
        this.cacheTemporary     = false;
    }

    @Override
    public final NEMediaRealTimeInfo getMediaRealTimeInfo() {
        LogFacade.debug(logTag, " getMediaRealTimeInfo");
        return this.nativePlayer.getRealTimeInfo();
    }

    @Override
    public final void setAutoRetryConfig(NEAutoRetryConfig config) {
        LogFacade.info(logTag, "[user call]setAutoRetryConfig: " + config);
        this.autoRetryConfig = config;
    }

    /**
     * Central error path for native errors, GSLB and key failures and timeouts; returns true when
     * the error is absorbed by CDN fallback or retry, otherwise the user listener's answer.
     */
    private boolean handleError(int what, int extra) {
        if (this.released) {
            LogFacade.error(logTag, "handleError return by mReleased");
            return true;
        } else if (this.mErrored) {
            LogFacade.error(logTag, "handleError return by mIsErrored");
            return true;
        } else {
            this.mErrored = true;

            // URL-sourced errors -1001, -1002 and -1005 mark the URL as dirty in the shared
            // preload manager.
            if (this.dataSourcePath != null &&
                    (what == -1001 || what == -1002 || what == -1005))
            {
                ArrayList<String> urls = new ArrayList<>(1);
                urls.add(this.dataSourcePath);
                GslbPreloadManager.InstanceHolder.instance.addDirtyUrls(urls);
            }

            this.cancelTimerTask();
            this.removeTimeoutProtect();
            // A pending budget reset is cancelled so the retry count keeps growing during a
            // failure streak.
            this.handler.removeCallbacks(resetRetryRunnable);
            // Errors before prepare may trigger CDN fallback; errors after prepare only update the
            // statistics status.
            if (!this.prepared) {
                if (!this.mRequesting) {
                    ServerResult header = this.gslbResult != null ? this.gslbResult.header : null;
                    List<NEGslbServerModel> servers = header != null ? header.servers : null;
                    int serverCount = 0;
                    if (servers != null) {
                        serverCount = servers.size();
                    }

                    // Before the first prepare, fall back to the next CDN address if one is left.
                    if (this.cdnCount > 1
                            && this.cdnIndex < this.cdnCount - 1
                            && serverCount == this.cdnCount) {
                        LogFacade.info(logTag, "switchCdn");
                        this.resetSession();
                        // clearFlag resets mErrored, so an error on the next address is handled
                        // again.
                        this.clearFlag();
                        // The pre-increment moves cdnIndex forward before reading, so the list
                        // entry used is the new index.
                        NEGslbServerModel nextServer = this.gslbResult.header.servers.get(++this.cdnIndex);
                        this.currentUrl = nextServer.url;
                        this.sourceType = nextServer.sourceType.name();

                        try {
                            if (this.dataSourceConfig != null && this.dataSourceConfig.headers != null) {
                                this.nativePlayer.setDataSourceWithHeaders(this.currentUrl, this.dataSourceConfig.headers);
                            } else {
                                this.nativePlayer.setDataSource(this.currentUrl);
                            }

                            this.applyNativeSettings();
                            this.restoreNativeListeners();
                            // Goes straight to prepare without a new GSLB query, reusing the
                            // stored answer.
                            this.applyGslbParams();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                }

                // An error before prepare that was not absorbed is reported as statistics event 2.
                this.reportStatistics(2, what);
            } else {
                statistics.setStatus(what);
            }

            if (!this.mRequesting) {
                boolean retrying = false;
                // A negative count means unlimited retries; otherwise retryCount must stay below
                // it.
                if (this.autoRetryConfig != null &&
                        (this.autoRetryConfig.count < 0 ||
                                this.retryCount < this.autoRetryConfig.count)) {
                    if (this.dataSourcePath == null) {
                        LogFacade.error(logTag, "auto retry only support setDataSource with url!");
                        retrying = false;
                    } else {
                        // The first retry of a streak saves position and audio track; later
                        // retries keep those values.
                        if (this.retryCount == 0) {
                            if (this.nativePlayer.getDuration() > 0L) {
                                this.resumePosition = this.nativePlayer.getCurrentPosition();
                            }

                            this.lastSelectedTrack = this.nativePlayer.getSelectedAudioTrack();
                        }

                        long delay;
                        // E.g. delayArray {1000, 2000}, delayDefault 5000 and count 4 give delays
                        // 1000, 2000, 5000, 5000, after which the error reaches the user.
                        if (this.autoRetryConfig.delayArray == null) {
                            delay = this.autoRetryConfig.delayDefault;
                        } else if (this.retryCount >= this.autoRetryConfig.delayArray.length) {
                            delay = this.autoRetryConfig.delayDefault;
                        } else {
                            delay = this.autoRetryConfig.delayArray[this.retryCount];
                        }

                        LogFacade.error(logTag, "handleError retry, retryCount: " + this.retryCount + ", delay:" + delay);
                        if (this.autoRetryConfig.retryListener != null) {
                            this.autoRetryConfig.retryListener.onRetry(what, extra);
                        }

                        // The retry runs on the main looper after the delay; retryCount rises now,
                        // so the next failure picks the next delay.
                        this.handler.postDelayed(retryRunnable, delay);
                        ++this.retryCount;
                        retrying = true;
                    }
                } else {
                    retrying = false;
                }

                if (retrying) {
                    return true;
                }
            }

            LogFacade.info("NEAbstractMediaPlayer", "notifyOnError,what:" + what + ",extra:" + extra);
            // When no listener exists, or it returns false, the native player is told the error
            // was not handled.
            return this.onErrorListener != null && this.onErrorListener.onError(this, what, extra);
        }
    }

    /**
     * Pushes the mirrored user settings into a freshly reset native player; optional values are
     * only sent when they differ from their unset defaults.
     */
    private void applyNativeSettings() {
        this.nativePlayer.setMediaCodecEnabled(this.hardwareDecoder);
        this.nativePlayer.setEnableSeiTimestamp(this.syncOpen);
        this.nativePlayer.setMute(this.mute);
        this.nativePlayer.setStartOnPrepared(this.shouldAutoplay);
        this.nativePlayer.setMirror(this.mirror);
        this.nativePlayer.setAccurateSeek(this.accurateSeek);
        this.nativePlayer.setTimeoutMs(this.playbackTimeoutMs);
        // A holder wins over a surface, matching setSurface, which clears the holder.
        if (this.surfaceHolder != null) {
            this.nativePlayer.setDisplay(this.surfaceHolder);
        } else if (this.surface != null) {
            this.nativePlayer.setSurface(this.surface);
        }

        if (this.loopCount != 0) {
            this.nativePlayer.setLoopCount(this.loopCount);
        }

        if (this.volume != 1.0F) {
            this.nativePlayer.setVolume(this.volume);
        }

        // Resumes a retried or switched VOD source at its saved position; 0 and -1 start from the
        // beginning.
        if (this.resumePosition > 0L) {
            this.nativePlayer.setSeekAtStart(this.resumePosition);
        }

        if (this.bufferStrategy != -1) {
            this.nativePlayer.setBufferStrategy(this.bufferStrategy);
        }

        if (this.bufferSize != -1) {
            this.nativePlayer.setBufferSize(this.bufferSize);
        }

        if (!TextUtils.isEmpty(this.subtitleFile)) {
            this.nativePlayer.setSubtitleFile(this.subtitleFile);
        }

        if (this.playbackSpeed != 1.0F) {
            this.nativePlayer.setPlaybackSpeed(this.playbackSpeed);
        }

        // Re-links the clock only while the other player is still reachable.
        if (this.syncPlayerRef != null) {
            LivePlayerImpl syncPlayer = this.syncPlayerRef.get();
            if (syncPlayer != null) {
                this.nativePlayer.syncClockTo(syncPlayer.nativePlayer);
            }
        }

    }

    /**
     * Clears the retry count, saved position and track, and removes both pending retry runnables
     * from the handler.
     */
    private void resetRetry() {
        LogFacade.debug(logTag, "resetRetry");
        this.retryCount         = 0;
        this.resumePosition     = 0L;
        this.lastSelectedTrack  = -1;
        this.handler.removeCallbacks(this.retryRunnable);
        this.handler.removeCallbacks(this.resetRetryRunnable);
    }

    /**
     * Rebuilds the session from the stored user URL and config, replays settings and listeners,
     * and prepares again including a fresh GSLB query.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public final void run() {
            if (released) {
                LogFacade.info(logTag, "executeRetry mRelease is true");
            } else {
                LogFacade.info(logTag, "execute error retry");
                resetSession();
                // Clearing the session drops the decryption config, so applyDataSource must
                // re-validate it from dataSourceConfig.
                clearCacheSession();
                clearFlag();
                try {
                    applyDataSource(dataSourcePath, dataSourceConfig);
                    applyNativeSettings();
                    restoreNativeListeners();
                    startPrepare();
                } catch (IOException exception) {
                    exception.printStackTrace();

                }
            }
        }
    };

    /**
     * Posted 10 s after each prepared event; if no error cancels it, the next failure starts a new
     * streak.
     */
    private Runnable resetRetryRunnable = new Runnable() {
        @Override
        public final void run() {
            LogFacade.info(logTag, "resetRetryRunnable");
            // Marks the saved position as used so a later retry does not seek back to it.
            if (resumePosition > 0L) {
                resumePosition = -1L;
            }

            retryCount = 0;
        }
    };

    /**
     * Fires timeoutProtectMs after arming: before prepare it reports -1005, during buffering
     * -1004, otherwise it does nothing.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public final void run() {
            if (released) {
                LogFacade.debug(logTag, "TimeOutRunnable return for mReleased");
            } else if (!prepared) {
                handleError(-1005, 0);
            } else if (mBuffering) {
                handleError(-1004, 0);
            }
        }
    };

    private MediaPlayerApi.RawAudioListener audioRawCallback = new MediaPlayerApi.RawAudioListener() {
        @Override
        public final void onAudioRawData(int sample_rate, int channels, byte[] usrData, int data_size) {
            if (audioRawData != null && audioFrameFilter != null) {
                // One holder object is reused for every frame, so a filter must copy anything it
                // keeps beyond the call.
                audioRawData.usrData = usrData;
                audioRawData.sample_rate = sample_rate;
                audioRawData.channels = channels;
                audioRawData.data_size = data_size;
                audioFrameFilter.onAudioFrameFilter(audioRawData);
            }
        }
    };

    private MediaPlayerApi.RawVideoListener videoRawCallback = new MediaPlayerApi.RawVideoListener() {
        @Override
        public final void onVideoRawData(byte[] usrData, int format, int width, int height, int[] stride) {
            // Frames are dropped while no filter is set; the holder is reused per frame as with
            // audio.
            if(videoRawData != null && videoFrameFilter != null) {
                videoRawData.format = format;
                videoRawData.usrData = usrData;
                videoRawData.width = width;
                videoRawData.height = height;
                videoRawData.stride = stride;
                videoFrameFilter.onVideoFrameFilter(videoRawData);
            }
        }
    };

    @Override
    public final int setOnVideoFrameFilterListener(int format, NELivePlayer.OnVideoFrameFilterListener listener) {
        LogFacade.info(logTag, "[user call]setOnVideoFrameFilterListener format: " + format + " listener: " + listener);
        // Only format 1 is accepted; any other returns -1 without attaching a listener.
        if (format != 1) {
            return -1;
        } else {
            this.videoFormat = format;
            this.nativePlayer.setVideoRawDataListener(format, this.videoRawCallback);
            this.videoFrameFilter = listener;
            return 0;
        }
    }

    @Override
    public final int setAudioPcmDataConfig(NEAudioPcmConfig config) {
        LogFacade.info(logTag, "[user call]setAudioPcmDataConfig config: " + config);
        if (config == null) {
            return -1;
        } else {
            // Only stored; it is used when restoreNativeListeners re-attaches audio after a reset,
            // provided an audio filter exists.
            this.audioPcmConfig = config;
            return 0;
        }
    }

    @Override
    public final int setOnAudioFrameFilterListener(NELivePlayer.OnAudioFrameFilterListener listener) {
        LogFacade.info(logTag, "[user call]setOnAudioFrameFilterListener listener: " + listener);
        return this.setAudioPcmFilter(null, listener);
    }

    @Override
    public final int setOnAudioFrameFilterListener(NEAudioPcmConfig config, NELivePlayer.OnAudioFrameFilterListener listener) {
        LogFacade.info(logTag, "[user call]setOnAudioFrameFilterListener config: " + config + " listener: " + listener);
        return this.setAudioPcmFilter(config, listener);
    }

    private int setAudioPcmFilter(NEAudioPcmConfig config, NELivePlayer.OnAudioFrameFilterListener listener) {
        NEAudioPcmConfig pcmConfig;
        // With no config a default NEAudioPcmConfig is used, so the native listener always gets a
        // sample rate and channel count.
        if (config == null) {
            pcmConfig = new NEAudioPcmConfig();
        } else {
            pcmConfig = config;
        }

        this.audioPcmConfig = pcmConfig;
        this.nativePlayer.setAudioRawDataListener(this.audioPcmConfig.sampleRate, this.audioPcmConfig.channels, this.audioRawCallback);
        this.audioFrameFilter = listener;
        return 0;
    }

    /**
     * Cancels the shared Timer, stopping all three periodic tasks; onPrepared creates a new one.
     */
    private void cancelTimerTask() {
        synchronized (this.lock) {
            if (this.positionTimer != null) {
                this.positionTimer.cancel();
                this.positionTimer = null;
            }
        }
    }

    @Override
    public final void setOnCurrentPositionListener(long interval, NELivePlayer.OnCurrentPositionListener listener) {
        LogFacade.info(logTag, "[user call]setOnCurrentPositionListener,interval:" + interval + ",listener:" + listener);
        // Before prepare there is no timer, so the listener is only stored and scheduled in
        // onPrepared; afterwards the old task is replaced at the new interval.
        synchronized (this.lock) {
            this.positionInterval = interval;
            this.positionListener = listener;
            if (this.positionTimer != null) {
                if (this.positionTask != null) {
                    this.positionTask.cancel();
                    this.positionTask = null;
                }

                if (this.positionListener != null) {
                    this.positionTask = new PositionTimerTask();
                    this.positionTimer.schedule(this.positionTask, 0L, this.positionInterval);
                }
            }
        }

    }

    @Override
    public final void setOnCurrentRealTimeListener(long interval, NELivePlayer.OnCurrentRealTimeListener listener) {
        LogFacade.info(logTag, "[user call]setOnCurrentRealTimeListener,interval:" + interval + ",listener:" + listener);
        synchronized (this.lock) {
            this.realTimeInterval = interval;
            this.RealTimeListener = listener;
            // Same pattern as the position listener: the task is rescheduled only when a timer
            // already exists.
            if (this.positionTimer != null) {
                if (this.realTimeTask != null) {
                    this.realTimeTask.cancel();
                    this.realTimeTask = null;
                }

                if (this.RealTimeListener != null) {
                    this.realTimeTask = new RealTimeTimerTask();
                    this.positionTimer.schedule(this.realTimeTask, 0L, this.realTimeInterval);
                }
            }
        }

    }

    @Override
    public final void setOnCurrentSyncTimestampListener(long interval, NELivePlayer.OnCurrentSyncTimestampListener listener) {
        LogFacade.info(logTag, "[user call]setOnCurrentSyncTimestampListener,interval:" + interval + ",listener:" + listener);
        synchronized (this.lock) {
            this.syncTimestampInterval = interval;
            this.SyncTimestampListener = listener;
            // Same pattern as the position listener.
            if (this.positionTimer != null) {
                if (this.syncTimestampTask != null) {
                    this.syncTimestampTask.cancel();
                    this.syncTimestampTask = null;
                }

                if (this.SyncTimestampListener != null) {
                    this.syncTimestampTask = new SyncTimestampTimerTask();
                    this.positionTimer.schedule(this.syncTimestampTask, 0L, this.syncTimestampInterval);
                }
            }
        }

    }

    @Override
    public final boolean setSyncOpen(boolean open) {
        this.syncOpen = open;
        // Stored so applyNativeSettings re-enables SEI timestamps after a reset.
        this.nativePlayer.setEnableSeiTimestamp(open);
        return true;
    }

    @Override
    public final long getCurrentRealTime() {
        long time = this.getRealTimeInternal();
        LogFacade.info(logTag, "[user call]getCurrentRealTime " + time);
        return time;
    }

    @Override
    public final long getCurrentSyncTimestamp() {
        long timestamp = this.getSyncTimestampInternal();
        LogFacade.info(logTag, "[user call]getCurrentSyncTimestamp " + timestamp);
        return timestamp;
    }

    /**
     * Synchronized on the instance; after an error it returns the last cached value, and negative
     * native positions become 0.
     */
    private synchronized long getSyncTimestampInternal() {
        if (!this.mErrored) {
            long position = this.nativePlayer.getCurrentSeiPosition();
            this.syncTimestamp = position <= 0L ? 0L : position;
        }
        LogFacade.info(logTag, "getSyncTimestamp " + this.syncTimestamp);
        return this.syncTimestamp;
    }

    /**
     * Same rule as getSyncTimestampInternal, using the native position without adjustment.
     */
    private synchronized long getRealTimeInternal() {
        if (!mErrored) {
            long position = this.nativePlayer.getCurrentNonAdjustPosition();
            this.realTime = position <= 0L ? 0L : position;
        }
        LogFacade.info(logTag, "getRealTime " + this.realTime);
        return this.realTime;
    }

    @Override
    public final int setSelectedAudioTrack(int track) {
        LogFacade.info(logTag, "[user call]setSelectedAudioTrack : " + track);
        // Always returns 0, whatever the native player does with the track.
        this.nativePlayer.selectAudioTrack(track);
        return 0;
    }

    @Override
    public final int getSelectedAudioTrack() {
        int track = this.nativePlayer.getSelectedAudioTrack();
        LogFacade.info(logTag, "[user call]getSelectedAudioTrack: " + track);
        return track;
    }

    @Override
    public final NEAudioTrackInfo[] getAudioTracksInfo() {
        LogFacade.info(logTag, "[user call]getAudioTracksInfo");
        return this.nativePlayer.getAudioTrackInfo();
    }

    @Override
    public final void syncClockTo(NELivePlayer player) {
        LogFacade.info(logTag, "[user call]syncClockTo : " + player);
        // Only players of this class can be linked; the reference is kept weakly so the link can
        // be replayed after a reset.
        if (player instanceof LivePlayerImpl) {
            syncPlayerRef = new WeakReference<>((LivePlayerImpl) player);
            this.nativePlayer.syncClockTo(((LivePlayerImpl) player).nativePlayer);
        }
    }

    /**
     * Initialises app storage and device info from the application context and returns the SDK
     * version with the device id; null context gives null.
     */
    public static NESDKInfo getSdkInfo(Context context) {
        if (context == null) {
            return null;
        } else {
            NESDKInfo info = new NESDKInfo();
            info.version = "v2.4.3";
            String appDir = StorageUtil.getRootDir(context.getApplicationContext()) + "/app";
            StorageUtil.init(context.getApplicationContext(), appDir);
            DeviceInfo provider = DeviceInfo.Holder.INSTANCE;
            Context applicationContext = context.getApplicationContext();
            StorageType type = StorageType.TYPE_FILE;
            provider.init(applicationContext, ExternalStorage.getInstance().getPath(type));
            info.deviceId = DeviceInfo.Holder.INSTANCE.getDeviceId();
            return info;
        }
    }

    /**
     * Builds and sends one statistics report: type 1 on first render, type 2 with an error code
     * for a failure before prepare.
     */
    private void reportStatistics(int type, int errorCode) {
        statistics.setSdkSession(SdkSettings.getInstance().getSessionId());
        PlayerReportInfo reportInfo = nativePlayer.getPlayerReportInfo();

        ReportData report = new ReportData();
        if (reportInfo != null) {
            report.videoBitrate    = reportInfo.videoBitrate;
            report.audioBitrate    = reportInfo.audioBitrate;
            report.fps             = reportInfo.fps;
            report.droppedFrames   = reportInfo.droppedFrames;
            report.cacheSize       = reportInfo.cacheSize;
            report.cpuUsage        = reportInfo.cpuUsage;
            report.bufferCount     = reportInfo.bufferCount;
            report.bufferDuration  = reportInfo.bufferDuration;
        }

        // E.g. init 40 ms, GSLB 120 ms and buffering 300 ms give 460 ms; error reports use -1
        // instead.
        this.totalDuration = this.initDuration + this.gslbElapsed + report.bufferDuration;
        if (type == 2) {
            this.totalDuration = -1L;
            report.errorCode = errorCode;
        }
        report.sourceType    = sourceType;
        report.dataSourcePath  = dataSourcePath;
        report.currentUrl      = currentUrl;
        report.eventType     = type;
        report.startTime     = initClockStart;
        report.version       = "v2.4.3";

        // Eight random values are concatenated as decimal strings with no separator or padding to
        // form a per-report session id.
        int part1 = DeviceInfo.randomDigit(9999);
        int part2 = DeviceInfo.randomDigit(9999);
        int part3 = DeviceInfo.randomDigit(9999);
        int part4 = DeviceInfo.randomDigit(9999);
        int part5 = DeviceInfo.randomDigit(9999);
        int part6 = DeviceInfo.randomDigit(9999);
        int part7 = DeviceInfo.randomDigit(9999);
        int part8 = DeviceInfo.randomDigit(9999);

        report.sessionId        = Integer.toString(part1) + part2 + part3 + part4 + part5 + part6 + part7 + part8;
        report.gslbDuration    = gslbDuration;
        report.totalDuration   = totalDuration;

        statistics.report(report);
    }

    /**
     * Reports the native position to the listener on the Timer thread, holding the shared lock so
     * a listener change cannot interleave.
     */
    private final class PositionTimerTask extends TimerTask {
        private PositionTimerTask(){}

        @Override
        public final void run() {
            synchronized (LivePlayerImpl.this.lock) {
                if (LivePlayerImpl.this.positionListener != null) {
                    long position = nativePlayer.getCurrentPosition();
                    LivePlayerImpl.this.positionListener.onCurrentPosition(position);
                }

            }
        }
    }

    /**
     * Reports the real time from getRealTimeInternal, which also takes the instance monitor while
     * the shared lock is held.
     */
    private final class RealTimeTimerTask extends TimerTask {
        private RealTimeTimerTask(){}

        @Override
        public final void run() {
            synchronized (LivePlayerImpl.this.lock) {
                if (LivePlayerImpl.this.RealTimeListener != null) {
                    long time = LivePlayerImpl.this.getRealTimeInternal();
                    LivePlayerImpl.this.RealTimeListener.onCurrentRealTime(time);
                }

            }
        }
    }

    /**
     * Reports the SEI timestamp, clamped to 0 and frozen after an error, like the real-time task.
     */
    private final class SyncTimestampTimerTask extends TimerTask {
        private SyncTimestampTimerTask(){}

        @Override
        public final void run() {
            synchronized (LivePlayerImpl.this.lock) {
                if (LivePlayerImpl.this.SyncTimestampListener != null) {
                    long timestamp = LivePlayerImpl.this.getSyncTimestampInternal();
                    LivePlayerImpl.this.SyncTimestampListener.onCurrentSyncTimestamp(timestamp);
                }

            }
        }
    }
}
