/*
 * Wraps a native playback engine behind the MediaPlayerApi interface and turns engine callbacks
 * into listener calls on an Android looper thread. Engine callbacks land in the EngineListener
 * methods, which drop anything from an engine that is no longer current and forward messages to
 * EngineEventHandler. That handler updates size, buffering, seek and report state, and after
 * MEDIA_PREPARED it starts a playback timer whose tasks sample statistics and, for streams with no
 * duration, adjust buffers. A second timer, started by prepare when syncClockTo has set a clock
 * source, keeps this player's external clock fed from another player's SEI position. release and
 * reset stop both timers, drop queued messages, release the old engine on a background thread and
 * restore every field to its default.
 */
package com.netease.neliveplayer.core;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.netease.neliveplayer.CodecCandidate;
import com.netease.neliveplayer.MediaInfo;
import com.netease.neliveplayer.proxy.log.LogFacade;
import com.netease.neliveplayer.sdk.NEMediaDataSource;
import com.netease.neliveplayer.sdk.model.NEAudioTrackInfo;
import com.netease.neliveplayer.sdk.model.NEMediaInfo;
import com.netease.neliveplayer.sdk.model.NEMediaRealTimeInfo;
import com.netease.neliveplayer.util.thread.ThreadManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Base implementation of {@link MediaPlayerApi}
 */
public class MediaPlayerCore2 implements NEMediaPlayerEngine.EngineListener, MediaPlayerApi {

    /**
     * Fallback loader used by initEngine when the caller passes no LibraryLoader; it resolves
     * names through System.loadLibrary, so "nelpengine" maps to the platform's usual lib-prefixed
     * file.
     */
    private static final LibraryLoader DEFAULT_LOADER = new LibraryLoader() {
        @Override
        public final void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
            System.loadLibrary(libName);
        }
    };

    // 标识库是否已加载
    private static volatile boolean libLoaded = false;

    /**
     * Volatile because reset swaps in a new engine on the caller's thread while timer tasks and
     * native callbacks read this field from other threads.
     */
    volatile NEMediaPlayerEngine engine;

    /**
     * Static, so every new instance overwrites it in initEngine; all instances, and the static
     * DefaultCodecPicker, then log under the most recent instance's hash.
     */
    private static String TAG = "NEMediaPlayerCore";
    private EngineEventHandler eventHandler;
    private PlayerReportInfo reportInfo;

    /**
     * Called by the engine when it needs a decoder name; a null return leaves the choice to the
     * engine.
     */
    @Override
    public final String onSelectCodec(final NEMediaPlayerEngine mp, final String mime, final int profile, final int level) {
        // Callbacks from an engine replaced by reset still arrive here, and this identity check
        // keeps them from acting on the new session.
        if (mp != engine) {
            return null;
        }

        // With no codecPicker configured, the shared DefaultCodecPicker picks the highest-ranked
        // platform decoder.
        final CodecPicker picker = codecPicker == null ? DefaultCodecPicker.DEFAULT : codecPicker;
        return picker.selectCodec(mime, profile, level);
    }

    /**
     * Returns true when the request was handled here; the switch only runs for the current engine
     * and when no InterceptCallback claims the call.
     */
    @Override
    public final boolean onNativeInvoke2(final NEMediaPlayerEngine mp, final int what, final Bundle args) {
        LogFacade.info(TAG, String.format(Locale.US, "onNativeInvoke, what -> %d", what));
        boolean handled = false;
        if (mp == engine) {
            // 判断是否应该拦截
            if (interceptCallback != null && interceptCallback.shouldIntercept()) {
                handled = true;
            } else {
                switch (what) {
                    // http response
                    case 2: {
                        // The "headers" value is passed on as the listener's second argument, and
                        // the url read here is not used further.
                        String url = args.getString("url");
                        int code = args.getInt("http_code");
                        String method = args.getString("headers");
                        if (onHttpResponseListener != null) {
                            onHttpResponseListener.onHttpResponse(code, method);
                        }
                        handled = true;
                    }
                    break;
                    // 分段地址
                    case 131079: {
                        // Without a segmentUrlProvider the request is left unhandled; with one, a
                        // negative or missing segment_index and a null URL both throw instead of
                        // returning false.
                        if (segmentUrlProvider != null) {
                            int segmentIndex = args.getInt("segment_index", -1);
                            if (segmentIndex < 0) {
                                throw new InvalidParameterException("onNativeInvoke(invalid segment index)");
                            }
                            String segmentUrl = segmentUrlProvider.nextUrl();
                            if (segmentUrl == null) {
                                throw new RuntimeException(new IOException("onNativeInvoke() = <NULL newUrl>"));
                            }
                            // The new address is written back into the same Bundle, which is how
                            // the engine receives it.
                            args.putString("url", segmentUrl);
                            handled = true;
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        }

        return handled;
    }

    @Override
    public final void onAudioRawData(final NEMediaPlayerEngine mp, final byte[] buf, final int size, final int sampleRate, final int channel) {
        // Raw data from a stale engine is dropped; when no listener is set the buffer is simply
        // ignored.
        if (mp != engine) {
            return;
        }
        if (onAudioRawDataListener != null) {
            onAudioRawDataListener.onAudioRawData(sampleRate, channel, buf, size);
        }
    }

    @Override
    public final void onVideoRawData(final NEMediaPlayerEngine mp, final int format, final byte[] data, final int width, final int height, final int[] strides) {
        if (mp != engine) {
            return;
        }

        if (onVideoRawDataListener != null) {
            onVideoRawDataListener.onVideoRawData(data, format, width, height, strides);
        }
    }

    @Override
    public final void onEngineMessage(final NEMediaPlayerEngine mp, final int what, final int arg1, final int arg2, final Object obj) {
        // Messages from an engine replaced by reset are discarded before they can reach the
        // handler.
        if (mp != engine) {
            return;
        }

        // For info message 200 with arg1 2 the engine is started right away on the callback
        // thread, before the message is queued for the handler.
        if (what == 200 && arg1 == 2) {
            this.engine.start();
        }

        if (this.eventHandler != null) {
            // The message is queued to the looper chosen in initEngine, so all listener calls and
            // state changes in handleMessage run there rather than on the engine's thread.
            Message msg = this.eventHandler.obtainMessage(what, arg1, arg2, obj);
            this.eventHandler.sendMessage(msg);
        }
    }

    /**
     * Both constructors load the native libraries (once per process) and build the engine; a
     * missing library surfaces as UnsatisfiedLinkError.
     */
    public MediaPlayerCore2() throws UnsatisfiedLinkError {
        this.initEngine(null);
    }

    public MediaPlayerCore2(LibraryLoader nativeLibLoader) throws UnsatisfiedLinkError {
        this.initEngine(nativeLibLoader);
    }

    //初始化nelivePlayer的Player接口
    private void initEngine(LibraryLoader nativeLibLoader) throws UnsatisfiedLinkError {
        // Tags logs with this instance's hash, for example "NEMediaPlayerCore@1a2b3c".
        TAG = "NEMediaPlayerCore@" + String.format("%x", this.hashCode());
        // The class lock with the volatile flag makes the three libraries load only once per
        // process, even when several players are built on different threads.
        synchronized (MediaPlayerCore2.class) {
            if (!libLoaded) {
                if (nativeLibLoader == null) {
                    nativeLibLoader = DEFAULT_LOADER;
                }
                LogFacade.verbose(TAG, "loadNativeLibs loadLibrary");
                // Loaded in this fixed order; if one fails, libLoaded stays false and the next
                // construction retries all three.
                nativeLibLoader.loadLibrary("nelpengine");
                nativeLibLoader.loadLibrary("nelprender");
                nativeLibLoader.loadLibrary("neliveplayer");
                libLoaded = true;
            }
        }
        Looper looper = null;
        // The main looper is preferred, so callbacks normally run on the UI thread; the current
        // thread's looper is only a fallback, and a thread with neither fails construction.
        if ((looper = Looper.getMainLooper()) != null) {
            this.eventHandler = new EngineEventHandler(this, looper);
        } else if ((looper = Looper.myLooper()) != null) {
            this.eventHandler = new EngineEventHandler(this, looper);
        } else {
            throw new RuntimeException("Failed to get main looper of current application!");
        }

        this.reportInfo = new PlayerReportInfo();
        this.avPtsDiffHistory = new float[10];
        // The engine is created after eventHandler exists, so messages it sends during setup can
        // already be forwarded.
        this.engine = new NEMediaPlayerEngine(this);
        this.engine.setLogLevel(logLevel);

        // Defaults are options of a particular engine instance, so they must be applied to each
        // newly created engine, here and again in reset.
        applyDefaultOptions();
    }

    /**
     * Pushes the baseline options; accurate seek and the timeouts come from fields, so after
     * resetState they take their reset values of true and 10000 ms.
     */
    private void applyDefaultOptions() {
        setOption(4, "enable-accurate-seek", accurateSeek ? 1L/*true*/ : 0L/*false*/);
        setOption(1, "reconnect", 1L/*true*/);
        setOption(4, "framedrop", 1L/*true*/);
        setOption(2, "skip_loop_filter", 0L);
        setOption(4, "mediacodec-handle-resolution-change", 1L/*true*/);
        applyTimeouts(timeoutMs);
        engine.setAllowStatistic(true);
    }

    /**
     * Always uses category 1, the same category applyTimeouts uses for network options such as
     * connect_timeout.
     */
    private void setStringOption(final String name, final String value) {
        LogFacade.info(TAG, "setOption, category: 1,name:" + name + ",value:" + value);
        engine.setOption(1, name, value);
    }

    /**
     * Every option goes through here with a log line; the numeric category selects the engine's
     * option group, matching the CATEGORY_ constants below.
     */
    public final void setOption(final int category, final String name, final long value) {
        LogFacade.info(TAG, "setOption, category: " + category + ",name:" + name + ",value:" + value);
        engine.setOption(category, name, value);
    }

    @Override
    public final void setDisplay(SurfaceHolder sh) {
        // A null holder passes a null surface, which detaches video output from the engine.
        Surface surface = sh != null ? sh.getSurface() : null;

        engine.setSurface(surface);

        LogFacade.info(TAG, "mSurface: " + (surface == null ? "null" : Integer.toHexString(surface.hashCode())) + " mMPEngine:" + Integer.toHexString(engine.hashCode()));
    }

    @Override
    public final void setSurface(Surface surface) {
        engine.setSurface(surface);
    }

    @Override
    public final void setDataSource(String uri) throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException {
        // The URL is kept only as a field and is cleared by resetState.
        this.dataSourceUrl = uri;
        engine.setDataSource(uri, null, null);
    }

    @Override
    public final void setDataSource(NEMediaDataSource mediaDataSource) throws IllegalArgumentException, SecurityException, IllegalStateException {
        engine.setDataSource(mediaDataSource);
    }

    @Override
    public final void setDataSourceWithHeaders(String uri, Map<String, String> headerMap) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Headers are joined as "key: value\r\n"; with entries A=1 and B empty the final string is
        // "A: 1\r\nB: \r\n". The option is re-set on each pass, so the last call carries all
        // headers.
        if (null != headerMap && !headerMap.isEmpty()) {
            StringBuilder headers = new StringBuilder();
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                headers.append(entry.getKey());
                headers.append(": ");
                if (!TextUtils.isEmpty(entry.getValue())) {
                    headers.append(entry.getValue());
                }
                headers.append("\r\n");
                this.setStringOption("headers", headers.toString());
            }
        }
        this.setDataSource(uri);
    }

    @Override
    public final void setAnalyzeDuration(int duration) {
        // Values outside 2..30 are ignored without any error, and the engine keeps its earlier
        // setting.
        if (duration >= 2 && duration <= 30) {
            engine.setAnalyzeDuration(duration);
        }
    }

    @Override
    public final void setSeekAtStart(long position) {
        this.setOption(4, "seek-at-start", position);
    }

    @Override
    public final void setDecryptionKey(byte[] key, int len) {
        engine.setDecryptionKey(key, len);
    }

    @Override
    public final void setPlayOptions(String cacheFilePath, String cacheMapPath, boolean autoDeleteCacheFile) {
        LogFacade.info(TAG, "setPlayOptions cacheFile: " + cacheFilePath + " cacheMap: " + cacheMapPath + " autoDelete: " + autoDeleteCacheFile);
        // Both paths are required; if either is empty no cache option is set and the earlier cache
        // settings stay.
        if (TextUtils.isEmpty(cacheFilePath) || TextUtils.isEmpty(cacheMapPath)) {
            LogFacade.error(TAG, "invalid cache path, ignore!");
            return;
        }
        this.setStringOption("cache_file_path", cacheFilePath);
        this.setStringOption("cache_map_path", cacheMapPath);
        this.setOption(1, "parse_cache_map", 1L);
        this.setOption(1, "auto_save_map", 1L);
        // Stored so releaseEngine can delete these files when autoDeleteCacheFile is true.
        this.cachePath = cacheFilePath;
        this.cacheMapPath = cacheMapPath;
        this.autoDeleteCache = autoDeleteCacheFile;
    }

    private void stopSyncTimer() {
        // Timer.cancel stops future runs; a ClockSyncTask already running finishes its current
        // run.
        if (clockSyncTimer != null) {
            clockSyncTimer.cancel();
            clockSyncTimer = null;
        }
    }

    @Override
    public final void prepare() throws IllegalStateException {
        // Clock sync is wired up only when syncClockTo was called before prepare: SEI timestamps,
        // the external clock property and the anti-jitter strategy must be set before
        // prepareAsync.
        if (this.syncClockSource != null) {
            this.setEnableSeiTimestamp(true);
            LogFacade.info(TAG, "setUseExternalClock " + true);
            engine.setPropertyLong(PROP_USE_EXTERNAL_CLOCK, 1L);

            this.setBufferStrategy(BUFFER_STRATEGY_ANTI_JITTER);

            // A timer left over from an earlier prepare is kept as it is and no second one is
            // started.
            if (this.clockSyncTimer != null) {
                LogFacade.error(TAG, "start sync timer failed!");
            } else {
                LogFacade.info(TAG, "startSyncTimer");
                this.clockSyncTimer = new Timer("clock_sync");
                // Polls the clock source every 50 ms, starting 50 ms from now, on the timer's own
                // thread.
                this.clockSyncTimer.schedule(new ClockSyncTask(this), 50L, 50L);
            }
        }

        engine.prepareAsync();
    }

    @Override
    public final void start() throws IllegalStateException {
        engine.start();
    }

    @Override
    public final void stop() throws IllegalStateException {
        // Both timers are stopped before the engine, so no task calls into an engine that is
        // stopping.
        this.stopPlaybackTimer();
        this.stopSyncTimer();
        engine.stop();
    }

    @Override
    public final void pause() throws IllegalStateException {
        engine.pause();
    }

    @Override
    public final int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public final int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public final void seekTo(long msec) throws IllegalStateException {
        // Set before the seek call and cleared by MEDIA_SEEK_COMPLETE in the handler; while it is
        // true ClockSyncTask skips this player.
        this.seeking = true;
        engine.seekTo(msec);
    }

    @Override
    public final long getCurrentPosition() {
        return engine.getCurrentPosition();
    }

    @Override
    public final long getPlayableDuration() {
        return engine.getPlayableDuration();
    }

    @Override
    public final long getDuration() {
        return engine.getDuration();
    }

    /**
     * Restores each field to the value of its declaration and drops every listener, so nothing
     * from the old session reaches callers after release or reset.
     */
    private void resetState() {
        this.videoWidth = this.videoHeight = this.videoSarNum = this.videoSarDen = 0;

        this.bufferingNotified = false;
        this.bufferReady = true;
        this.lastBufferPercent = -1;
        this.avUnsyncReported = false;
        this.avPtsDiffHistory = new float[10];
        this.avPtsIndex = 0;

        this.volume = 1.0f;
        this.mute = false;

        this.bufferStrategy = 1;
        this.bufferSize = 150 * 1024 * 1024;
        this.subtitleFile = null;

        this.startOnPrepared = true;
        this.mirror = false;
        this.playbackSpeed = 1.0f;
        this.timeoutMs = 10000;
        this.loopCount = 0;
        this.accurateSeek = true;
        this.mediaCodecEnabled = false;
        this.seiTimestampEnabled = false;

        // Clearing the reference here drops the clock link; prepare starts no sync timer until
        // syncClockTo is called again.
        this.syncClockSource = null;
        this.clockSyncTimer = null;
        this.seeking = false;

        this.dataSourceUrl = null;
        this.cachePath = null;
        this.cacheMapPath = null;
        this.autoDeleteCache = false;
        this.statsPeriodMs = 1000;
        this.statistics = null;
        // A fresh report object, so a reference taken earlier from getPlayerReportInfo no longer
        // sees updates.
        this.reportInfo = new PlayerReportInfo();

        LogFacade.info(TAG, "resetListeners");
        this.onPreparedListener = null;
        this.onCompletionListener = null;
        this.onBufferingUpdateListener = null;
        this.onSeekCompleteListener = null;
        this.onVideoSizeChangedListener = null;
        this.onErrorListener = null;
        this.onErrorFilterListener = null;
        this.onSubtitleListener = null;
        this.onHttpResponseListener = null;
        this.onTrackListener = null;
        this.onStatsListener = null;
        this.onFirstRenderListener = null;
        this.onAudioRawDataListener = null;
        this.onVideoRawDataListener = null;
    }

    /**
     * The surface is detached on the caller's thread right away, while the slow native release
     * runs later on the "player_release" handler thread.
     */
    private void releaseEngine(final NEMediaPlayerEngine mpEngine) {
        if (mpEngine != null) {
            mpEngine.setSurface(null);
        }

        final long t1 = System.nanoTime() / 1000 / 1000;
        // Copied into locals because resetState runs right after this call and clears the fields
        // before the posted task runs.
        final boolean autoDelete = this.autoDeleteCache;
        final String cacheFile = this.cachePath;
        final String cacheMap = this.cacheMapPath;

        // t1 is taken before posting, so "dur" in the log includes queue wait and "dur1" only the
        // release and deletion work.
        ThreadManager.getInstance().getHandler("player_release").post(new Runnable() {
            @Override
            public final void run() {
                final long runStart = System.nanoTime() / 1000 / 1000;
                if (mpEngine != null) {
                    mpEngine.release();
                }
                if (autoDelete) {
                    deleteCacheFile(cacheFile);
                    deleteCacheFile(cacheMap);
                }
                final long t2 = System.nanoTime() / 1000 / 1000;
                LogFacade.info(TAG, "release player, mpEngine released! dur: " + (t2 - t1) + " dur1: " + (t2 - runStart));
            }
        });
    }

    /**
     * An empty or null path, or a missing file, is skipped; a failed delete is only logged.
     */
    private static void deleteCacheFile(final String cacheFilePath) {
        if (!TextUtils.isEmpty(cacheFilePath)) {
            final File localFile = new File(cacheFilePath);
            if (localFile.exists()) {
                final boolean result = localFile.delete();
                LogFacade.info(TAG, "delete cache file: " + result + ", cachePath: " + cacheFilePath);
            }
        }
    }

    @Override
    public final void release() {

        this.stopPlaybackTimer();
        this.stopSyncTimer();

        // Pending messages are dropped before the engine goes away, so handleMessage never runs
        // against a released engine's state.
        this.eventHandler.removeCallbacksAndMessages(null);
        this.releaseEngine(this.engine);
        this.resetState();
    }

    @Override
    public final void reset() {
        this.stopPlaybackTimer();
        this.stopSyncTimer();

        // The new engine is assigned before the old one is released, so this.engine is never null,
        // and late callbacks from the old engine fail the identity checks.
        final NEMediaPlayerEngine old = this.engine;
        this.engine = new NEMediaPlayerEngine(this);
        this.eventHandler.removeCallbacksAndMessages(null);
        this.releaseEngine(old);
        this.resetState();

        // Applied after resetState, so the new engine gets default values, not settings made
        // before reset.
        applyDefaultOptions();
    }

    @Override
    public final void setVolume(float volume) {
        // Volume and mute are kept so MEDIA_INFO_BUFFERING_END can apply them to the engine again.
        this.volume = volume;
        engine.setVolume(volume);
    }

    @Override
    public final void setMute(boolean mute) {
        this.mute = mute;
        engine.setMute(mute);
    }

    /**
     * Period of the statistics task started on MEDIA_PREPARED; the first sample is taken one
     * period after start.
     */
    private long statsPeriodMs = 1000;

    @Override
    public final NEMediaInfo getMediaInfo() {
        // Codec strings are split on commas: "hw,h264" gives mode "hw" and type "h264", while "hw"
        // alone gives type "". An empty string leaves both fields unset.
        NEMediaInfo result = new NEMediaInfo();
        result.mMediaPlayerName = "NELivePlayer";
        String videoCodecInfo = this.engine.getVideoCodecInfo();
        if (!TextUtils.isEmpty(videoCodecInfo)) {
            String[] vi = videoCodecInfo.split(",");
            if (vi.length >= 2) {
                result.mVideoDecoderMode = vi[0];
                result.mVideoStreamType = vi[1];
            } else if (vi.length > 0) {
                result.mVideoDecoderMode = vi[0];
                result.mVideoStreamType = "";
            }
        }
        String audioCodecInfo = this.engine.getAudioCodecInfo();
        if (!TextUtils.isEmpty(audioCodecInfo)) {
            String[] ai = audioCodecInfo.split(",");
            if (ai.length >= 2) {
                result.mAudioDecoderMode = ai[0];
                result.mAudioStreamType = ai[1];
            } else if (ai.length > 0) {
                result.mAudioDecoderMode = ai[0];
                result.mAudioStreamType = "";
            }
        }
        return result;
    }

    @Override
    public final NEAudioTrackInfo[] getAudioTrackInfo() {
        // Returns null before prepare or whenever the engine has no metadata bundle.
        Bundle meta = engine.getMediaMeta();
        if (meta == null) {
            return null;
        }

        // parse the media meta bundle into stream descriptions
        final MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.mediaMeta = meta;
        mediaInfo.format = mediaInfo.getString("format");
        mediaInfo.durationUs = mediaInfo.getLong("duration_us");
        mediaInfo.startUs = mediaInfo.getLong("start_us");
        mediaInfo.bitrate = mediaInfo.getLong("bitrate");
        int videoStreamIndex = mediaInfo.getInt("video");
        int audioStreamIndex = mediaInfo.getInt("audio");
        ArrayList<Bundle> streams = mediaInfo.mediaMeta.getParcelableArrayList("streams");
        if (streams != null) {
            // The index counts every list slot, null entries included, so each StreamInfo index
            // matches its position in "streams" and can be compared with the "video" and "audio"
            // values.
            int index = -1;
            for (Bundle streamBundle : streams) {
                index++;
                if (streamBundle == null) {
                    continue;
                }
                MediaInfo.StreamInfo si = new MediaInfo.StreamInfo(index);
                si.bundle = streamBundle;
                si.type = si.getString("type");
                si.language = si.getString("language");
                si.title = si.getString("title");
                // Entries with no type are skipped but still use up an index.
                if (TextUtils.isEmpty(si.type)) {
                    continue;
                }
                si.codecName = si.getString("codec_name");
                si.codecProfile = si.getString("codec_profile");
                si.codecLongName = si.getString("codec_long_name");
                si.bitrate = si.getInt("bitrate");
                if (si.type.equalsIgnoreCase("video")) {
                    si.width = si.getInt("width");
                    si.height = si.getInt("height");
                    si.fpsNum = si.getInt("fps_num");
                    si.fpsDen = si.getInt("fps_den");
                    si.tbrNum = si.getInt("tbr_num");
                    si.tbrDen = si.getInt("tbr_den");
                    si.sarNum = si.getInt("sar_num");
                    si.sarDen = si.getInt("sar_den");
                    // Only the stream whose position equals the meta's "video" value becomes
                    // videoStream; other video streams are still added to the list.
                    if (videoStreamIndex == index) {
                        mediaInfo.videoStream = si;
                    }
                } else if (si.type.equalsIgnoreCase("audio")) {
                    si.sampleRate = si.getInt("sample_rate");
                    si.channelLayout = si.getLong("channel_layout");
                    si.channels = si.getInt("channels");
                    si.audioFormat = si.getString("audio_format");
                    if (audioStreamIndex == index) {
                        mediaInfo.audioStream = si;
                    }
                }
                mediaInfo.streams.add(si);
            }
        }

        if (mediaInfo.streams == null) return null;

        // Only audio entries are returned; a source with no audio gives an empty array rather than
        // null.
        final ArrayList<NEAudioTrackInfo> tis = new ArrayList<NEAudioTrackInfo>();
        for (MediaInfo.StreamInfo si : mediaInfo.streams) {
            if (si.type.equalsIgnoreCase("audio")) {
                tis.add(new NEAudioTrackInfo(si));
            }
        }
        return tis.toArray(new NEAudioTrackInfo[tis.size()]);
    }

    @Override
    public final int getSelectedAudioTrack() {
        // Reads property OPT_AUDIO_TRACK with -1 as the fallback value.
        return (int) engine.getPropertyLong(OPT_AUDIO_TRACK, -1L);
    }

    @Override
    public final void selectAudioTrack(int streamIndex) {
        engine.setStreamSelected(1, streamIndex, true);
    }

    private int bufferStrategy = 1;

    @Override
    public final void setBufferStrategy(int strategy) {
        // The value is kept in a field that resetState puts back to 1; prepare with a clock source
        // overrides it with BUFFER_STRATEGY_ANTI_JITTER.
        this.bufferStrategy = strategy;
        engine.setBufferStrategy(strategy);
    }

    private int bufferSize = 150 * 1024 * 1024;

    @Override
    public final void setBufferSize(int size) {
        // The field keeps the requested size while the engine gets it clamped to 5 MiB..150 MiB;
        // for example, 2 MiB is stored as 2 MiB but sent as 5,242,880.
        this.bufferSize = size;
        if (size < 5 * 1024 * 1024) {
            size = 5 * 1024 * 1024;
        } else if (size > 150 * 1024 * 1024) {
            size = 150 * 1024 * 1024;
        }
        engine.setBufferSize(size);
    }

    private String subtitleFile;

    @Override
    public final void setSubtitleFile(String subFile) {
        this.subtitleFile = subFile;
        engine.setSubtitleFile(subFile);
    }

    @Override
    public final void setBufferParams(NEBufferParams params) {
        // Launch delay and buffer time are applied only when launchDelay is below bufferTime, and
        // then each only if it is in its own range; for example 500 and 3000 apply both.
        if (params.launchDelay < params.bufferTime) {
            if (params.launchDelay >= 100 && params.launchDelay <= 10000) {
                engine.setLaunchDelay(params.launchDelay);
            }
            if (params.bufferTime >= 1000 && params.bufferTime < 20000) {
                engine.setBufferTime(params.bufferTime);
            }
        }

        // The video jitter settings go through only when every range holds and min < max with size
        // between them; min 2000, max 6000, size 3000 passes, but size 7000 fails and nothing is
        // applied.
        if (params.jitterBufSize >= 1000 && params.jitterBufSize <= 10000
                && params.jitterBufMin >= 1000 && params.jitterBufMin <= 4000
                && params.jitterBufMax >= 4000 && params.jitterBufMax <= 10000
                && params.jitterBufUpDur >= 3000 && params.jitterBufUpDur <= 10000
                && params.jitterBufDownDur >= 5000 && params.jitterBufDownDur <= 15000
                && params.jitterBufUpH >= 5 && params.jitterBufUpH <= 50
                && params.jitterBufUpL >= 5 && params.jitterBufUpL <= 30
                && params.jitterBufDown >= 5 && params.jitterBufDown <= 30
                && (params.flushBufSize == 0 || (params.flushBufSize >= 1000 && params.flushBufSize <= 10000))
                && params.flushBufDurH >= 10000 && params.flushBufDurH <= 60000
                && params.flushBufDurM >= 8000 && params.flushBufDurM <= 30000
                && params.flushBufDurL >= 5000 && params.flushBufDurL <= 20000
                && params.jitterBufMin < params.jitterBufMax
                && params.jitterBufSize >= params.jitterBufMin && params.jitterBufSize <= params.jitterBufMax
                ) {
            // The audio values (a-prefixed) have no range check of their own and are sent only
            // together with valid video values.
            engine.setBufferParam(params.jitterBufSize, params.jitterBufMin, params.jitterBufMax,
                    params.jitterBufUpDur, params.jitterBufDownDur,
                    params.jitterBufUpH, params.jitterBufUpL, params.jitterBufDown,
                    params.flushBufSize, params.flushBufDurH, params.flushBufDurM, params.flushBufDurL,
                    params.aBufTime, params.aJitterBufSize, params.aJitterBufMin, params.aJitterBufMax,
                    params.aJitterBufUpDur, params.aJitterBufDownDur,
                    params.aJitterBufUpH, params.aJitterBufUpL, params.aJitterBufDown,
                    params.aFlushBufSize, params.aFlushBufDurH, params.aFlushBufDurM, params.aFlushBufDurL
                    );
        }
    }

    @Override
    public final void setTeleserviceDelay(long lastWroteTime, long lastReadTime) {
        engine.setTeleserviceDelayTime(lastWroteTime, lastReadTime);
    }

    private boolean mediaCodecEnabled = false;

    @Override
    public final void setMediaCodecEnabled(boolean enabled) {
        // Hardware decoding is switched with two options that always change together, one general
        // and one for HEVC.
        if (enabled) {
            setOption(4, "mediacodec", 1L);
            setOption(4, "mediacodec-hevc", 1L);
        } else {
            setOption(4, "mediacodec", 0L);
            setOption(4, "mediacodec-hevc", 0L);
        }
        mediaCodecEnabled = enabled;
    }

    private boolean startOnPrepared = true;

    @Override
    public final void setStartOnPrepared(boolean startOnPrepared) {
        // Kept as a field and sent as the "start-on-prepared" player option, 1 or 0.
        this.startOnPrepared = startOnPrepared;
        setOption(4, "start-on-prepared", startOnPrepared ? 1L : 0L);
    }

    private boolean mirror = false;

    @Override
    public final void setMirror(boolean mirror) {
        this.mirror = mirror;
        engine.setMirror(mirror);
    }

    @Override
    public final Bitmap getSnapshot() {
        Bitmap dstBitmap = null;
        // A bitmap is created only once MEDIA_SET_VIDEO_SIZE has reported a nonzero size; before
        // that the result is null.
        if (videoWidth > 0 && videoHeight > 0) {
            dstBitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
            if (dstBitmap != null) {
                boolean success = getSnapshotInto(dstBitmap);
                // A failed copy recycles the new bitmap, so callers receive either a filled bitmap
                // or null.
                if (!success) {
                    dstBitmap.recycle();
                    dstBitmap = null;
                }
            }
        }
        return dstBitmap;
    }

    @Override
    public final boolean getSnapshotInto(Bitmap bmp) {
        return engine.getSnapshot(bmp);
    }

    private float playbackSpeed = 1.0f;

    @Override
    public final void setPlaybackSpeed(float speed) {
        // The field keeps the requested speed, but the engine only receives 0.5..2.0; for example,
        // 3.0 is stored as 3.0 while the engine plays at 1.0.
        this.playbackSpeed = speed;
        if (speed < 0.5f || speed > 2.0f) {
            speed = 1.0f;
        }
        engine.setPlaybackSpeed(speed);
    }

    private long timeoutMs = 10000;

    @Override
    public final void setTimeoutMs(long timeout) {
        this.timeoutMs = timeout;
        applyTimeouts(timeout);
    }

    private void applyTimeouts(long timeout) {
        // The millisecond value is multiplied by 1000 for all three network options, so the
        // default 10000 ms is sent as 10,000,000.
        timeout *= 1000;

        setOption(1, "connect_timeout", timeout);
        setOption(1, "timeout", timeout);
        setOption(1, "rw_timeout", timeout);
    }

    @Override
    public final NEMediaRealTimeInfo getRealTimeInfo() {
        // Before the first statistics sample, or after release, every field keeps its default
        // value.
        NEMediaRealTimeInfo realTimeInfo = new NEMediaRealTimeInfo();
        if (statistics != null) {
            realTimeInfo.videoReceiveBitRate = statistics.videoReceiveBitRate;
            realTimeInfo.audioReceiveBitrate = statistics.audioReceiveBitrate;
            realTimeInfo.videoReceiveFrameRate = statistics.videoReceiveFrameRate;     //接收到视频帧率
            realTimeInfo.videoDecodeFrameRate = statistics.videoDecodeFrameRate;        //视频解码帧率
            realTimeInfo.videoPlayFrameRate = statistics.videoPlayFrameRate;        //绘制到屏幕视频帧率
            realTimeInfo.videoCacheDuration = statistics.videoCacheDuration;      //视频缓存的时长
            realTimeInfo.audioCacheDuration = statistics.audioCacheDuration;         //音频缓存的时长
            realTimeInfo.videoCacheBytes = statistics.videoCacheBytes;             //视频buffer里剩余未解码的缓存字节数量
            realTimeInfo.audioCacheBytes = statistics.audioCacheBytes;             //音频buffer里剩余未解码的缓存字节数量
            realTimeInfo.avPtsDiff = statistics.avPtsDiff;                      //缓存pts视频减音频的差值
        }
        return realTimeInfo;
    }

    @Override
    public final long getCurrentNonAdjustPosition() {
        return engine.getCurrentNonAdjustPosition();
    }

    @Override
    public final long getCurrentSeiPosition() {
        return engine.getCurrentSeiPosition();
    }

    @Override
    public final void setEnableSeiTimestamp(boolean enabled) {
        engine.setEnableSeiTimestamp(enabled);
    }

    @Override
    public final boolean isPlaying() {
        return engine.isPlay();
    }

    private int loopCount = 0;

    @Override
    public final void setLoopCount(int times) {
        // The int is widened to long for the "loop" player option.
        loopCount = times;
        setOption(4, "loop", times);
    }

    private boolean accurateSeek = true;

    @Override
    public final void setAccurateSeek(boolean enable) {
        // Also read by applyDefaultOptions, so the setting is applied again to the engine that
        // reset creates (unless resetState has already restored it to true).
        this.accurateSeek = enable;
        setOption(4, "enable-accurate-seek", accurateSeek ? 1L : 0L);
    }

    private int logLevel = 4;

    @Override
    public final void setLogLevel(int logLevel) {
        // The level is also given to each new engine in initEngine.
        this.logLevel = logLevel;
        engine.setLogLevel(logLevel);
    }

    @Override
    public final PlayerReportInfo getPlayerReportInfo() {
        return this.reportInfo;
    }

    @Override
    public final void syncClockTo(MediaPlayerApi other) {
        // Only another MediaPlayerCore2 can act as clock source, and any other type is ignored.
        // The link is weak, so the source can be collected, and it only takes effect at the next
        // prepare.
        LogFacade.info(TAG, "syncClockTo " + other);
        if (other instanceof MediaPlayerCore2) {
            syncClockSource = new WeakReference<MediaPlayerCore2>((MediaPlayerCore2) other);
            other.setEnableSeiTimestamp(true);
        }
    }

    private void stopPlaybackTimer() {
        // Cancelling the timer also stops the statistics, buffer size and jitter tasks scheduled
        // on it.
        if (playbackTimer != null) {
            playbackTimer.cancel();
            playbackTimer = null;
        }
    }

    /**
     * Runs on the playback timer thread, so listener calls from here, including onStatistics, are
     * not on the looper; info codes 901 and 900 are posted to the handler instead.
     */
    private final class StatsTimerTask extends TimerTask {
        @Override
        public final void run() {
            NEStatisticsInfo newStatistics = engine.getStatisticsInfo();
            if (newStatistics != null) {
                // Locked on the player, just as the handler's block-duration update is, so a block
                // time added while a sample is being swapped in is not lost.
                synchronized (MediaPlayerCore2.this) {
                    if (statistics != null) {
                        // preserves block information
                        newStatistics.setBlockDuration(statistics.getBlockDuration());
                    }
                    statistics = newStatistics;
                }

                // A decode time above 200 is reported only while buffering is not active, so
                // stalls caused by buffering do not also raise the slow-decode info.
                if (statistics.decodeTime > 200 && bufferReady) {
                    LogFacade.info(TAG, " notifyOnInfo NEType.NELP_NET_DECODE_BAD" + ",DecodeTime:" + statistics.decodeTime);
                    if (eventHandler != null) {
                        eventHandler.post(new DeferredCall(MediaPlayerCore2.this, 901));
                    }
                }

                boolean avUnsync = false;
                if (statistics != null) {
                    // A ten-slot ring: avPtsIndex goes from 9 back to 0, so the history always
                    // holds the last ten samples.
                    avPtsDiffHistory[avPtsIndex] = statistics.avPtsDiff;
                    avPtsIndex = (avPtsIndex + 1) % avPtsDiffHistory.length;
                    boolean histAllMatched = false;
                    // A single sample with an absolute difference below 0.5 counts as in sync;
                    // because the array starts as zeros, no unsync can be reported until ten
                    // samples have been taken.
                    for (int i = 0; i < avPtsDiffHistory.length; i++) {
                        if (Math.abs(avPtsDiffHistory[i]) < 0.5F) {
                            histAllMatched = true;
                            break;
                        }
                    }

                    if (!histAllMatched) {
                        avUnsync = true;
                    }
                }

                if (avUnsync) {
                    LogFacade.info(TAG, "media audio video un sync = MEDIA_AUDIO_VIDEO_UN_SYNC");
                    // Info 900 is raised once per episode; avUnsyncReported is cleared only after
                    // a sample under 0.5 comes back.
                    if (!avUnsyncReported) {
                        // do not raise many times for one sync issue
                        if (eventHandler != null) {
                            eventHandler.post(new DeferredCall(MediaPlayerCore2.this, 900));
                        }
                        avUnsyncReported = true;
                    }
                } else {
                    avUnsyncReported = false;
                }

                LogFacade.debug(TAG, statistics != null ? statistics.toString() : "");
                if (onStatsListener != null) {
                    onStatsListener.onStatistics(statistics);
                }
            }
        }
    }

    /**
     * Scheduled only for sources whose duration is not positive; it asks the engine to adjust its
     * buffer size every second.
     */
    private final class BufferSizeTask extends TimerTask {
        @Override
        public final void run() {
            engine.adjustBufferSize();
        }
    }

    /**
     * Scheduled together with BufferSizeTask for streams with no duration, and asks the engine to
     * adjust its jitter buffer every second.
     */
    private final class JitterBufferTask extends TimerTask {
        @Override
        public final void run() {
            engine.adjustJitterBuffer();
        }
    }

    /**
     * Holds the player weakly, so queued messages do not keep a discarded player alive.
     */
    private static final class EngineEventHandler extends Handler {
        private final WeakReference<MediaPlayerCore2> owner;

        public EngineEventHandler(MediaPlayerCore2 mp, Looper looper) {
            super(looper);
            owner = new WeakReference<MediaPlayerCore2>(mp);
        }

        @Override
        public final void handleMessage(final Message msg) {
            MediaPlayerCore2 player = owner.get();

            // Messages left in the queue after the player is collected, or after the engine has
            // lost its native player, are dropped without any listener call.
            if (player == null || player.engine == null || player.engine.getNativeMediaPlayer() == 0) {
                LogFacade.debug(TAG, "NEMediaPlayer went away with unhandled events in handleMessage");
                return;
            }

            PlayerReportInfo reportInfo = player.reportInfo;
            switch (msg.what) {
                case 0:
                case 99:
                    break;
                case 1: // MEDIA_PREPARED
                    LogFacade.info(TAG, "MEDIA_PREPARED");

                    if (player.onPreparedListener != null) {
                        player.onPreparedListener.onPrepared();
                    }

                    // A timer from an earlier prepare is cancelled so that only one set of
                    // periodic tasks runs.
                    if (player.playbackTimer != null) {
                        player.playbackTimer.cancel();
                    }
                    player.playbackTimer = new Timer("playback");
                    player.statsTask = player.new StatsTimerTask();
                    player.playbackTimer.schedule(player.statsTask, player.statsPeriodMs, player.statsPeriodMs);

                    // A duration of zero or less marks a stream with no known length; both tasks
                    // then run every 1000 ms, starting at once.
                    if (player.engine.getDuration() <= 0) {
                        player.bufferSizeTask = player.new BufferSizeTask();
                        player.jitterBufferTask = player.new JitterBufferTask();

                        player.playbackTimer.schedule(player.bufferSizeTask, 0, 1000);
                        player.playbackTimer.schedule(player.jitterBufferTask, 0, 1000);
                    }
                    break;
                case 2: // MEDIA_PLAYBACK_COMPLETE
                    LogFacade.info(TAG, "MEDIA_PLAYBACK_COMPLETE");

                    player.stopPlaybackTimer();
                    player.notifyCompletion();
                    break;
                case 3: // MEDIA_BUFFERING_UPDATE
                    // arg1 is a position compared with the duration: arg1 3000 with duration 10000
                    // gives round(3000*100/10000) = 30. With no duration the value is 0, and
                    // anything over 100 is capped.
                    long bufferPercent = msg.arg1;
                    if (bufferPercent < 0) {
                        bufferPercent = 0;
                    }

                    long percent = 0;
                    final long duration = player.engine.getDuration();
                    if (duration > 0) {
                        percent = Math.round(bufferPercent * 100.0f / duration);
                    }
                    if (percent >= 100) {
                        percent = 100;
                    }

                    // The listener is only called when the rounded value changes, so repeated
                    // updates with the same value do nothing.
                    if (player.lastBufferPercent != percent) {
                        LogFacade.debug(TAG, "MEDIA_BUFFERING_UPDATE percent:" + percent + " bufferPosition:" + bufferPercent + " duration:" + duration);
                        player.lastBufferPercent = percent;
                        if (player.onBufferingUpdateListener != null) {
                            player.onBufferingUpdateListener.onBufferingUpdate((int) percent);
                        }
                    }
                    break;
                case 4: // MEDIA_SEEK_COMPLETE
                    LogFacade.info(TAG, "MEDIA_SEEK_COMPLETE");
                    player.seeking = false;
                    if (player.onSeekCompleteListener != null) {
                        player.onSeekCompleteListener.onSeekComplete();
                    }
                    break;
                case 5: // MEDIA_SET_VIDEO_SIZE
                    LogFacade.info(TAG, "MEDIA_SET_VIDEO_SIZE: w = " + msg.arg1 + " h = " + msg.arg2);
                    // Frame dropping is tuned by pixel count only when the size changes: 1920x1080
                    // (2,073,600 > 1,451,520) gives 5, 1280x720 (921,600 > 737,280) gives 3, and
                    // 960x540 gives 1.
                    if (player.videoWidth != msg.arg1 || player.videoHeight != msg.arg2) {
                        int liveVideoSize = msg.arg1 * msg.arg2;
                        if (liveVideoSize > 1920 * 1080 * 0.7) {
                            player.setOption(4, "framedrop", 5L);
                        } else if (liveVideoSize > 1280 * 720 * 0.8) {
                            player.setOption(4, "framedrop", 3L);
                        } else {
                            player.setOption(4, "framedrop", 1L);
                        }
                    }
                    player.videoWidth = msg.arg1;
                    player.videoHeight = msg.arg2;
                    reportInfo.videoWidth = msg.arg1;
                    reportInfo.videoHeight = msg.arg2;
                    player.notifyVideoSize(player.videoWidth, player.videoHeight, player.videoSarNum, player.videoSarDen);
                    break;
                case 6: // buffering duration
                    Log.i(TAG, "buffering duration = " + msg.arg1);
                    // Adds to the current statistics object under the same lock StatsTimerTask
                    // uses; a block reported before the first sample exists is not recorded.
                    synchronized (player) {
                        if (player.statistics != null) {
                            player.statistics.addBlockDuration(msg.arg1);
                        }
                    }
                    break;
                case 10001: // video SAR
                    player.videoSarNum = msg.arg1;
                    player.videoSarDen = msg.arg2;
                    player.notifyVideoSize(player.videoWidth, player.videoHeight, player.videoSarNum, player.videoSarDen);
                    break;
                case 100: // error
                    LogFacade.info(TAG, "Error (" + msg.arg1 + "," + msg.arg2 + ")");
                    // The player is stopped before the listener runs; an unhandled error,
                    // including the case with no listener, is reported as completion.
                    player.stop();
                    boolean error_was_handled = false;
                    if (player.onErrorListener != null) {
                        error_was_handled = player.onErrorListener.onError(msg.arg1, msg.arg2);
                    }
                    if (!error_was_handled) {
                        player.notifyCompletion();
                    }
                    break;
                case 200: // info
                    switch (msg.arg1) {
                        case 3:
                            LogFacade.info(TAG, "NELP_FIRST_VIDEO_RENDERED");
                            player.notifyOnInfo(msg.arg1, msg.arg2);
                            break;
                        case 701:
                            LogFacade.info(TAG, "MEDIA_INFO_BUFFERING_START");
                            player.bufferReady = false;
                            msg.arg1 = -1004;

                            // the message is recycled once handled, so keep its extra for the delayed call
                            final int extra = msg.arg2;
                            // Buffering start is reported only if buffering is still active 1000
                            // ms later; a stall that ends sooner produces neither 701 nor 702.
                            player.eventHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MediaPlayerCore2 player = owner.get();
                                    if (player != null && !player.bufferReady && !player.bufferingNotified) {
                                        player.notifyOnInfo(701, extra);
                                        player.bufferingNotified = true;
                                    }
                                }
                            }, 1000L);
                            break;
                        case 702:
                            LogFacade.info(TAG, "MEDIA_INFO_BUFFERING_END");
                            // Mute and volume are applied to the engine again from the stored
                            // fields each time buffering ends.
                            player.bufferReady = true;
                            player.engine.setMute(player.mute);
                            player.engine.setVolume(player.volume);
                            // 702 is sent only when the matching delayed 701 was sent, so the
                            // caller always sees the two in pairs.
                            if (player.bufferingNotified) {
                                player.notifyOnInfo(702, msg.arg2);
                                player.bufferingNotified = false;
                            }
                            break;
                        case 10002:
                            LogFacade.info(TAG, "NELP_FIRST_AUDIO_RENDERED");
                            player.notifyOnInfo(msg.arg1, msg.arg2);
                            break;
                        default:
                            break;
                    }
                    break;
                case 1001: // media codec open
                    // arg1 of 1 means hardware decoding is on; the report records it and the info
                    // is passed on with arg1 as the extra.
                    boolean mediaCodecOn = msg.arg1 == 1;
                    reportInfo.mediaCodecOn = mediaCodecOn;
                    LogFacade.info(TAG, "mediaCodecOn = " + mediaCodecOn);
                    player.notifyOnInfo(msg.what, msg.arg1);
                    break;
                case 405:
                    LogFacade.info(TAG, "time media net connect duration = " + msg.arg1);
                    reportInfo.netConnectDuration = msg.arg1;
                    break;
                case 406:
                    LogFacade.info(TAG, "time media parse stream duration = " + msg.arg1);
                    reportInfo.parseStreamDuration = msg.arg1;
                    break;
                case 407:
                    LogFacade.info(TAG, "time media receive first pkt duration = " + msg.arg1);
                    reportInfo.firstPacketDuration = msg.arg1;
                    break;
                case 408:
                    LogFacade.info(TAG, "time media render first frame duration = " + msg.arg1 + " first screen duration = " + msg.arg2);
                    // arg1 is the first-frame render time and arg2 the first-screen time, both
                    // kept in the report before the first-render listener runs.
                    reportInfo.renderFirstFrameDuration = msg.arg1;
                    reportInfo.firstScreenDuration = msg.arg2;
                    if (player.onFirstRenderListener != null) {
                        player.onFirstRenderListener.onFirstRender();
                    }
                    break;
                case 11002:
                    LogFacade.info(TAG, "MEDIA_HTTP_CODE_RESPONSE arg1=" + msg.arg1 + " arg2=" + msg.arg2);
                    break;
                case 11001:
                    LogFacade.info(TAG, "time first render duration = " + (msg.arg1));
                    break;

                case 802: // subtitle show
                    LogFacade.info(TAG, "OnSubtitleListener,onSubtitle:show,id->" + msg.arg1 + ",Subtitle->" + msg.obj);
                    player.notifySubtitle(true, msg.arg1, String.valueOf(msg.obj));
                    break;
                case 803: // subtitle hide
                    LogFacade.info(TAG, "OnSubtitleListener,onSubtitle:hidden,id->" + msg.arg1 + ",Subtitle->" + msg.obj);
                    player.notifySubtitle(false, msg.arg1, String.valueOf(msg.obj));
                    break;

                case 11003: { // track changed
                    // The stream list is passed on unchecked; a missing listener just drops it.
                    ArrayList streams = (ArrayList) msg.obj;
                    if (player.onTrackListener != null) {
                        player.onTrackListener.onCurrentSyncContent(streams);
                    }
                    break;
                }

                default:
                    LogFacade.error(TAG, "Unknown message type " + msg.what);
                    break;
            }
        }
    }

    /**
     * Listener fields with package access are read directly by EngineEventHandler; all of them are
     * cleared by resetState.
     */
    MediaPlayerApi.PreparedListener onPreparedListener;

    @Override
    public final void setPreparedListener(final MediaPlayerApi.PreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    private MediaPlayerApi.CompletionListener onCompletionListener;

    @Override
    public final void setCompletionListener(final MediaPlayerApi.CompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    MediaPlayerApi.BufferingListener onBufferingUpdateListener;

    @Override
    public final void setBufferingListener(final MediaPlayerApi.BufferingListener onBufferingUpdateListener) {
        this.onBufferingUpdateListener = onBufferingUpdateListener;
    }

    MediaPlayerApi.SeekListener onSeekCompleteListener;

    @Override
    public final void setSeekListener(final MediaPlayerApi.SeekListener onSeekCompleteListener) {
        this.onSeekCompleteListener = onSeekCompleteListener;
    }

    private MediaPlayerApi.VideoSizeListener onVideoSizeChangedListener;

    @Override
    public final void setVideoSizeListener(final MediaPlayerApi.VideoSizeListener onVideoSizeChangedListener) {
        this.onVideoSizeChangedListener = onVideoSizeChangedListener;
    }

    MediaPlayerApi.ErrorListener onErrorListener;

    @Override
    public final void setErrorListener(final MediaPlayerApi.ErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    private MediaPlayerApi.ErrorFilter onErrorFilterListener;

    @Override
    public final void setErrorFilter(final ErrorFilter onErrorFilterListener) {
        this.onErrorFilterListener = onErrorFilterListener;
    }

    private MediaPlayerApi.SubtitleListener onSubtitleListener;

    @Override
    public final void setSubtitleListener(SubtitleListener listener) {
        this.onSubtitleListener = listener;
    }

    private MediaPlayerApi.HttpResponseListener onHttpResponseListener;

    @Override
    public final void setHttpResponseListener(MediaPlayerApi.HttpResponseListener onHttpResponseListener) {
        this.onHttpResponseListener = onHttpResponseListener;
    }

    MediaPlayerApi.TrackListener onTrackListener;

    @Override
    public final void setTrackListener(MediaPlayerApi.TrackListener onTrackListener) {
        this.onTrackListener = onTrackListener;
    }

    private MediaPlayerApi.NEStatisticsListener onStatsListener;

    @Override
    public final void setStatsListener(NEStatisticsListener onStatsListener) {
        this.onStatsListener = onStatsListener;
    }

    MediaPlayerApi.FirstRenderListener onFirstRenderListener;

    @Override
    public final void setFirstRenderListener(FirstRenderListener onFirstRenderListener) {
        this.onFirstRenderListener = onFirstRenderListener;
    }

    private MediaPlayerApi.RawAudioListener onAudioRawDataListener;

    /**
     * A non-null listener also sets the data type and mode and registers the native callback; null
     * only clears the listener, and onAudioRawData then drops incoming data.
     */
    @Override
    public final void setAudioRawDataListener(int dataType, int mode, RawAudioListener onAudioRawDataListener) {
        this.onAudioRawDataListener = onAudioRawDataListener;
        if (onAudioRawDataListener != null) {
            this.engine.setAudioRawDataCallbackParams(dataType, mode);
            this.engine.registerGetAudioRawDataCB();
        }
    }

    private MediaPlayerApi.RawVideoListener onVideoRawDataListener;

    /**
     * Only a non-null listener registers the native callback with the given format; null just
     * clears the field.
     */
    @Override
    public final void setVideoRawDataListener(int format, RawVideoListener onVideoRawDataListener) {
        this.onVideoRawDataListener = onVideoRawDataListener;
        if (onVideoRawDataListener != null) {
            this.engine.registerGetVideoRawDataCB(format);
        }
    }

    protected final void notifyCompletion() {
        if (this.onCompletionListener != null) {
            this.onCompletionListener.onCompletion();
        }
    }

    protected final void notifyVideoSize(int width, int height, int sarNum, int sarDen) {
        if (this.onVideoSizeChangedListener != null) {
            this.onVideoSizeChangedListener.onVideoSizeChanged(width, height, sarNum, sarDen);
        }
    }

    /**
     * Info codes go to the error filter's onInfo; with no filter nothing is delivered and the
     * result is false.
     */
    protected final boolean notifyOnInfo(int what, int extra) {
        return this.onErrorFilterListener != null && this.onErrorFilterListener.onInfo(what, extra);
    }

    protected final void notifySubtitle(boolean isShow, int pts, String subtitle) {
        if (this.onSubtitleListener != null) {
            this.onSubtitleListener.onSubtitle(isShow, pts, subtitle);
        }
    }

    private Timer clockSyncTimer;
    private Timer playbackTimer;

    /**
     * Volatile because ClockSyncTask reads it on the sync timer's thread while seekTo and the
     * handler write it on other threads.
     */
    volatile boolean seeking;
    private String dataSourceUrl;

    private String cachePath;
    private String cacheMapPath;
    private boolean autoDeleteCache;

    private CodecPicker codecPicker;
    private SegmentUrlProvider segmentUrlProvider;
    private InterceptCallback interceptCallback;

    /**
     * Weak link to the player whose SEI position this one follows; set by syncClockTo and read by
     * prepare and ClockSyncTask.
     */
    WeakReference<MediaPlayerCore2> syncClockSource;

    private StatsTimerTask statsTask;
    private NEStatisticsInfo statistics;

    private BufferSizeTask bufferSizeTask;

    private JitterBufferTask jitterBufferTask;

    /**
     * Set once info 900 is posted and cleared when the pts difference is back under 0.5, so one
     * episode raises a single notification.
     */
    private boolean avUnsyncReported = false; // whether we have send AV_UN_SYNC message
    private float[] avPtsDiffHistory;
    private int avPtsIndex = 0;

    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;

    private final long bufferCheckPeriodMs = 1000;

    private boolean bufferingNotified = false;
    private boolean bufferReady = true;
    private long lastBufferPercent = -1;

    private float volume = 1.0f;
    private boolean mute = false;

    private boolean seiTimestampEnabled = false;

    // Category of opt
    private final int CATEGORY_FORMAT = 1;
    private final int CATEGORY_CODEC = 2;
    private final int CATEGORY_SWS = 3;
    private final int CATEGORY_PLAYER = 4;

    // pixel format fourcc codes
    private final int FOURCC_YV12 = 842094169;
    private final int FOURCC_RV16 = 909203026;
    private final int FOURCC_RV32 = 842225234;

    private final int MEDIA_VIDEO_SAR = 10001;
    private final int MEDIA_INFO_FIRST_AUDIO_RENDERED = 10002;
    private final int PROP_PLAYBACK_RATE = 10003;

    private final int PROP_SELECTED_VIDEO_STREAM = 20001;
    private final int OPT_AUDIO_TRACK = 20002;
    private final int PROP_VIDEO_DECODER = 20003;
    private final int PROP_AUDIO_DECODER = 20004;

    private final int BUFFER_STRATEGY_LOW_DELAY = 0;
    private final int BUFFER_STRATEGY_NORMAL = 1;
    private final int BUFFER_STRATEGY_SMOOTH = 2;
    private final int BUFFER_STRATEGY_ANTI_JITTER = 3;

    private final int PROP_VIDEO_CACHED_DURATION = 20005;
    private final int PROP_AUDIO_CACHED_DURATION = 20006;
    private final int PROP_VIDEO_CACHED_BYTES = 20007;
    private final int PROP_AUDIO_CACHED_BYTES = 20008;
    private final int PROP_VIDEO_CACHED_PACKETS = 20009;
    private final int PROP_AUDIO_CACHED_PACKETS = 20010;

    /**
     * prepare sets this property to 1 when a clock source exists.
     */
    private final int PROP_USE_EXTERNAL_CLOCK = 20300;
    /**
     * Same property number that ClockSyncTask writes the source player's SEI position into.
     */
    private final int PROP_SYNC_SEI_POSITION = 20301;

    /**
     * When shouldIntercept returns true, onNativeInvoke2 reports each native request as handled
     * without acting on it.
     */
    public interface InterceptCallback {
        boolean shouldIntercept();
    }

    /**
     * Supplies the next segment address for native request 131079; a null result makes
     * onNativeInvoke2 throw.
     */
    public interface SegmentUrlProvider {
        String nextUrl();
    }

    /**
     * Chooses a decoder name for a mime type, profile and level; returning null leaves the engine
     * to pick.
     */
    public interface CodecPicker {
        String selectCodec(String mime, int profile, int level);
    }

    /**
     * Picks among the device's MediaCodec decoders by the rank CodecCandidate gives them.
     */
    public static final class DefaultCodecPicker implements CodecPicker {
        public static final DefaultCodecPicker DEFAULT = new DefaultCodecPicker();

        @TargetApi(16)
        @Override
        public final String selectCodec(final String mime, final int profile, final int level) {
            // MediaCodecList is used only from API 16 on; older devices and an empty mime get
            // null.
            if (Build.VERSION.SDK_INT < 16) return null;
            if (TextUtils.isEmpty(mime)) return null;

            LogFacade.info(TAG, String.format(Locale.US, "onSelectCodec: mime=%s, profile=%d, level=%d", mime, profile, level));
            ArrayList<CodecCandidate> candidates = new ArrayList<CodecCandidate>();
            final int totalCodecCount = MediaCodecList.getCodecCount();
            for (int i = 0; i < totalCodecCount; ++i) {
                final MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                LogFacade.debug(TAG, String.format(Locale.US, "  found codec: %s", info.getName()));
                if (info.isEncoder()) continue;

                final String[] types = info.getSupportedTypes();
                if (types == null) continue;

                for (final String type : types) {
                    if (TextUtils.isEmpty(type)) continue;

                    LogFacade.debug(TAG, String.format(Locale.US, "    mime: %s", type));
                    // Matching is case-insensitive, so "video/AVC" selects decoders listing
                    // "video/avc".
                    if (!type.equalsIgnoreCase(mime)) continue;

                    // A null candidate is skipped, so a decoder that CodecCandidate rejects never
                    // counts.
                    CodecCandidate c = CodecCandidate.create(info, mime);
                    if (c == null) {
                        continue;
                    }

                    candidates.add(c);
                    LogFacade.info(TAG, String.format(Locale.US, "candidate codec: %s rank=%d", info.getName(), c.rank));
                    c.dumpProfileLevels(mime);
                }
            }

            if (candidates.isEmpty()) return null;

            // The comparison is strict, so among equal ranks the first decoder found wins.
            CodecCandidate selected = candidates.get(0);
            for (final CodecCandidate c : candidates) {
                selected = c.rank > selected.rank ? c : selected;
            }

            // Even the best decoder is rejected when its rank is under 600, and the choice is then
            // left to the engine.
            if (selected.rank < 600) {
                LogFacade.warn(TAG, String.format(Locale.US, "unaccetable codec: %s", selected.codecInfo.getName()));
                return null;
            }

            LogFacade.info(TAG, String.format(Locale.US, "selected codec: %s rank=%d", selected.codecInfo.getName(), selected.rank));
            return selected.codecInfo.getName();
        }
    }
}
