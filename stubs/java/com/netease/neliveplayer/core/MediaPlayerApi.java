/* Stands in for a missing part of the video SDK: the player core interface that MediaPlayerCore2 implements. */
package com.netease.neliveplayer.core;

import android.graphics.Bitmap;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.netease.neliveplayer.sdk.NEMediaDataSource;
import com.netease.neliveplayer.sdk.model.NEAudioTrackInfo;
import com.netease.neliveplayer.sdk.model.NEMediaInfo;
import com.netease.neliveplayer.sdk.model.NEMediaRealTimeInfo;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface MediaPlayerApi {
    void setDisplay(SurfaceHolder holder);

    void setSurface(Surface surface);

    void setDataSource(String uri) throws IOException;

    void setDataSource(NEMediaDataSource mediaDataSource);

    void setDataSourceWithHeaders(String uri, Map<String, String> headers) throws IOException;

    void setAnalyzeDuration(int duration);

    void setSeekAtStart(long position);

    void setDecryptionKey(byte[] key, int len);

    void setPlayOptions(String cacheFilePath, String cacheMapPath, boolean autoDeleteCacheFile);

    void prepare();

    void start();

    void stop();

    void pause();

    int getVideoWidth();

    int getVideoHeight();

    void seekTo(long msec);

    long getCurrentPosition();

    long getPlayableDuration();

    long getDuration();

    void release();

    void reset();

    void setVolume(float volume);

    void setMute(boolean mute);

    NEMediaInfo getMediaInfo();

    NEAudioTrackInfo[] getAudioTrackInfo();

    int getSelectedAudioTrack();

    void selectAudioTrack(int streamIndex);

    void setBufferStrategy(int strategy);

    void setBufferSize(int size);

    void setSubtitleFile(String subFile);

    void setBufferParams(NEBufferParams params);

    void setTeleserviceDelay(long lastWroteTime, long lastReadTime);

    void setMediaCodecEnabled(boolean enabled);

    void setStartOnPrepared(boolean startOnPrepared);

    void setMirror(boolean mirror);

    Bitmap getSnapshot();

    boolean getSnapshotInto(Bitmap bitmap);

    void setPlaybackSpeed(float speed);

    void setTimeoutMs(long timeout);

    NEMediaRealTimeInfo getRealTimeInfo();

    long getCurrentNonAdjustPosition();

    long getCurrentSeiPosition();

    void setEnableSeiTimestamp(boolean enabled);

    boolean isPlaying();

    void setLoopCount(int times);

    void setAccurateSeek(boolean enable);

    void setLogLevel(int logLevel);

    PlayerReportInfo getPlayerReportInfo();

    void syncClockTo(MediaPlayerApi other);

    void setPreparedListener(PreparedListener listener);

    void setCompletionListener(CompletionListener listener);

    void setBufferingListener(BufferingListener listener);

    void setSeekListener(SeekListener listener);

    void setVideoSizeListener(VideoSizeListener listener);

    void setErrorListener(ErrorListener listener);

    void setErrorFilter(ErrorFilter listener);

    void setSubtitleListener(SubtitleListener listener);

    void setHttpResponseListener(HttpResponseListener listener);

    void setTrackListener(TrackListener listener);

    void setStatsListener(NEStatisticsListener listener);

    void setFirstRenderListener(FirstRenderListener listener);

    void setAudioRawDataListener(int sampleRate, int channels, RawAudioListener listener);

    void setVideoRawDataListener(int format, RawVideoListener listener);

    interface PreparedListener {
        void onPrepared();
    }

    interface CompletionListener {
        void onCompletion();
    }

    interface BufferingListener {
        void onBufferingUpdate(int percent);
    }

    interface SeekListener {
        void onSeekComplete();
    }

    interface VideoSizeListener {
        void onVideoSizeChanged(int width, int height, int sarNum, int sarDen);
    }

    interface ErrorListener {
        boolean onError(int what, int extra);
    }

    /**
     * Receives every info-style event; true means it was handled.
     */
    interface ErrorFilter {
        boolean onInfo(int what, int extra);
    }

    interface SubtitleListener {
        void onSubtitle(boolean show, int id, String text);
    }

    interface HttpResponseListener {
        void onHttpResponse(int code, String info);
    }

    interface TrackListener {
        void onCurrentSyncContent(List<String> contents);
    }

    interface NEStatisticsListener {
        void onStatistics(NEStatisticsInfo info);
    }

    interface FirstRenderListener {
        void onFirstRender();
    }

    interface RawAudioListener {
        void onAudioRawData(int sampleRate, int channels, byte[] data, int size);
    }

    interface RawVideoListener {
        void onVideoRawData(byte[] data, int format, int width, int height, int[] strides);
    }
}
