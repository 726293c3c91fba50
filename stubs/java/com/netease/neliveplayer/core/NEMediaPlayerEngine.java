/* Stand-in for the video SDK's native decoding engine (a device-like outside part; no native code is loaded):
 * a clock-driven player that decodes nothing and shows no pictures. prepareAsync reports prepared after a short
 * time, the position runs with SystemClock while playing (times the playback speed) and the end of the media
 * reports completion. The duration comes from the data source's "duration" query parameter (ms), else the system
 * property "neliveplayer.engine.duration" (ms), else 60 s. Events go out through a main-looper Handler, so
 * Robolectric's looper clock drives them. */
package com.netease.neliveplayer.core;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.netease.neliveplayer.sdk.NEMediaDataSource;

import java.util.HashMap;
import java.util.Map;

public class NEMediaPlayerEngine {
    static final long PREPARE_DELAY_MS = 100;
    static final long DEFAULT_DURATION_MS = 60000;

    public interface EngineListener {
        String onSelectCodec(NEMediaPlayerEngine mp, String mime, int profile, int level);

        boolean onNativeInvoke2(NEMediaPlayerEngine mp, int what, Bundle args);

        void onAudioRawData(NEMediaPlayerEngine mp, byte[] buf, int size, int sampleRate, int channel);

        void onVideoRawData(NEMediaPlayerEngine mp, int format, byte[] data, int width, int height, int[] strides);

        void onEngineMessage(NEMediaPlayerEngine mp, int what, int arg1, int arg2, Object obj);
    }

    private final EngineListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> options = new HashMap<String, Object>();
    private final Map<Integer, Long> properties = new HashMap<Integer, Long>();
    private String dataSource;
    private long duration;
    private boolean prepared;
    private boolean playing;
    private boolean released;
    /** Position at clockStart. */
    private long position;
    private long clockStart;
    private float speed = 1.0f;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            synchronized (NEMediaPlayerEngine.this) {
                position = duration;
                playing = false;
            }
            listener.onEngineMessage(NEMediaPlayerEngine.this, 2, 0, 0, null);
        }
    };

    public NEMediaPlayerEngine(EngineListener listener) {
        this.listener = listener;
    }

    /**
     * The header keys and values are ignored here, unlike the native engine, which sends them with
     * the stream request; only the path is kept, and it later sets the duration.
     */
    public synchronized void setDataSource(String path, String[] keys, String[] values) {
        dataSource = path;
    }

    public synchronized void setDataSource(NEMediaDataSource mediaDataSource) {
        dataSource = mediaDataSource.getPath();
    }

    /**
     * The category is ignored, so options with the same name in two categories overwrite each
     * other, unlike the native engine, which keeps each category apart; only the Long options read
     * back through longOption have any effect.
     */
    public synchronized void setOption(int category, String name, long value) {
        options.put(name, value);
    }

    public synchronized void setOption(int category, String name, String value) {
        options.put(name, value);
    }

    public synchronized void setPropertyLong(int property, long value) {
        properties.put(property, value);
    }

    public synchronized long getPropertyLong(int property, long defaultValue) {
        Long value = properties.get(property);
        return value == null ? defaultValue : value;
    }

    public synchronized void prepareAsync() {
        final String source = dataSource;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (source == null) {
                    listener.onEngineMessage(NEMediaPlayerEngine.this, 100, -1, 0, null);
                    return;
                }
                boolean autoStart;
                synchronized (NEMediaPlayerEngine.this) {
                    duration = durationOf(source);
                    position = Math.min(Math.max(longOption("seek-at-start", 0), 0), duration);
                    prepared = true;
                    autoStart = longOption("start-on-prepared", 1) != 0;
                }
                listener.onEngineMessage(NEMediaPlayerEngine.this, 1, 0, 0, null);
                if (autoStart) {
                    start();
                }
            }
        }, PREPARE_DELAY_MS);
    }

    private static long durationOf(String source) {
        String value = null;
        try {
            value = Uri.parse(source).getQueryParameter("duration");
        } catch (UnsupportedOperationException e) {
            // not a hierarchical uri: no query parameters
        }
        if (value == null) {
            value = System.getProperty("neliveplayer.engine.duration");
        }
        try {
            return value == null ? DEFAULT_DURATION_MS : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return DEFAULT_DURATION_MS;
        }
    }

    private long longOption(String name, long defaultValue) {
        Object value = options.get(name);
        return value instanceof Long ? (Long) value : defaultValue;
    }

    public synchronized void start() {
        if (!prepared || playing || released) {
            return;
        }
        if (position >= duration) {
            position = 0;
        }
        playing = true;
        clockStart = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    public synchronized void pause() {
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    public synchronized void stop() {
        pause();
        prepared = false;
    }

    public synchronized void seekTo(long msec) {
        position = Math.min(Math.max(msec, 0), duration);
        clockStart = SystemClock.uptimeMillis();
        scheduleCompletion();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onEngineMessage(NEMediaPlayerEngine.this, 4, 0, 0, null);
            }
        });
    }

    public synchronized void setPlaybackSpeed(float speed) {
        position = getCurrentPosition();
        clockStart = SystemClock.uptimeMillis();
        this.speed = speed;
        scheduleCompletion();
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (playing) {
            handler.postDelayed(completion, (long) Math.ceil((duration - position) / speed));
        }
    }

    public synchronized long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return Math.min(duration, position + (long) ((SystemClock.uptimeMillis() - clockStart) * speed));
    }

    public long getCurrentNonAdjustPosition() {
        return getCurrentPosition();
    }

    public long getCurrentSeiPosition() {
        return getCurrentPosition();
    }

    public synchronized long getDuration() {
        return prepared ? duration : 0;
    }

    /** Everything counts as buffered: there is no network read to wait for. */
    public long getPlayableDuration() {
        return getDuration();
    }

    public synchronized boolean isPlay() {
        return playing;
    }

    /**
     * A fixed 1 until release, then 0. No native player exists, so this is not a real native
     * handle.
     */
    public synchronized long getNativeMediaPlayer() {
        return released ? 0 : 1;
    }

    public synchronized void release() {
        released = true;
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** No pictures: nothing is decoded, so there is no frame to copy. */
    public boolean getSnapshot(Bitmap bitmap) {
        return false;
    }

    public String getVideoCodecInfo() {
        return null;
    }

    public String getAudioCodecInfo() {
        return null;
    }

    /**
     * Always null here, unlike the native engine, which returns a Bundle of stream metadata once
     * prepared; code that reads keys from this result hits null.
     */
    public Bundle getMediaMeta() {
        return null;
    }

    public NEStatisticsInfo getStatisticsInfo() {
        return null;
    }

    // Rendering, audio output and network tuning: accepted; without a decoder there is nothing they change.

    public void setSurface(Surface surface) {
    }

    public void setLogLevel(int level) {
    }

    public void setAllowStatistic(boolean allow) {
    }

    public void setAnalyzeDuration(int duration) {
    }

    public void setDecryptionKey(byte[] key, int len) {
    }

    public void setVolume(float volume) {
    }

    public void setMute(boolean mute) {
    }

    public void setMirror(boolean mirror) {
    }

    public void setBufferStrategy(int strategy) {
    }

    public void setBufferSize(int size) {
    }

    public void setSubtitleFile(String path) {
    }

    public void setLaunchDelay(int delay) {
    }

    public void setBufferTime(int time) {
    }

    public void setBufferParam(int jitterBufSize, int jitterBufMin, int jitterBufMax, int jitterBufUpDur,
                               int jitterBufDownDur, int jitterBufUpH, int jitterBufUpL, int jitterBufDown,
                               int flushBufSize, int flushBufDurH, int flushBufDurM, int flushBufDurL,
                               int aBufTime, int aJitterBufSize, int aJitterBufMin, int aJitterBufMax,
                               int aJitterBufUpDur, int aJitterBufDownDur, int aJitterBufUpH, int aJitterBufUpL,
                               int aJitterBufDown, int aFlushBufSize, int aFlushBufDurH, int aFlushBufDurM,
                               int aFlushBufDurL) {
    }

    public void setTeleserviceDelayTime(long lastWroteTime, long lastReadTime) {
    }

    public void setEnableSeiTimestamp(boolean enabled) {
    }

    public void setStreamSelected(int streamType, int streamIndex, boolean selected) {
    }

    public void setAudioRawDataCallbackParams(int sampleRate, int channels) {
    }

    public void registerGetAudioRawDataCB() {
    }

    public void registerGetVideoRawDataCB(int format) {
    }

    public void adjustBufferSize() {
    }

    public void adjustJitterBuffer() {
    }
}
