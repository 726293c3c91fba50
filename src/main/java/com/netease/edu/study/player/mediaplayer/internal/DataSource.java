/*
 * IDataSource for resources whose URI and key were already given in the launch config, so no
 * network lookup happens. request posts one result to the main thread, and the result succeeds
 * only when the config has a URI. The nested Resource reads its start position and next unit from
 * the lesson data group registered in PlayerDataManager, falling back to the course launch data.
 * It reports no previous unit and no rate choices.
 */
package com.netease.edu.study.player.mediaplayer.internal;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.edu.study.player.PlayerLaunchData;
import com.netease.edu.study.player.data.PlayerDataGroupGeneral;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;
import com.netease.edu.study.player.data.PlayerDataManager;
import com.netease.edu.study.player.mediaplayer.config.MediaPlayerLaunchConfig;
import com.netease.edu.study.player.mediaplayer.model.IMediaResourceContainer;

import java.io.Serializable;

/**
 * 播放页已给出地址和密钥的资源：请求结果在主线程回调
 */
public class DataSource implements IDataSource {

    private final MediaPlayerLaunchConfig config;

    /**
     * Bound to the main looper, so results arrive on the main thread even when request is called
     * from another thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Listener listener;

    public DataSource(MediaPlayerLaunchConfig config) {
        this.config = config;
    }

    /**
     * 没有视频 id 或签名的是普通地址，不是点播资源
     */
    public static boolean isCommonSource(String signature, long videoId) {
        // Example: an empty signature, or a video id of 0 or below, makes the source a common
        // source.
        return TextUtils.isEmpty(signature) || videoId <= 0;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * 加密且带密钥的 HLS 由本地密钥服务提供密钥
     */
    @Override
    public boolean needHlsKeyServer() {
        byte[] key = config.getEncryptionKey();
        // A key of length 0 counts as no key, so a non-empty key is needed as well as encryption.
        return !config.isUnencrypted() && key != null && key.length > 0;
    }

    @Override
    public void request(long resourceId) {
        // The URI is captured when request is called, not when the posted task runs.
        final Uri uri = config.getUri();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the task runs, so clearing it beforehand suppresses
                // this result.
                if (listener != null) {
                    // Success follows the URI alone: a null URI gives (false, null).
                    listener.onResourceRequestFinish(uri != null, uri != null ? new Resource(config) : null);
                }
            }
        });
    }

    private static class Resource implements IMediaResourceContainer {

        private final MediaPlayerLaunchConfig config;

        /**
         * 课程单元的数据组（PlayerDataManager 中登记的），不是课程单元时为 null
         */
        private final PlayerDataGroupGeneral lesson;

        private final long lastPlayPosition;

        /**
         * 起播位置在旧播放器释放之前取得，切换清晰度或线路时可接着原位置
         */
        Resource(MediaPlayerLaunchConfig config) {
            this.config = config;
            PlayerLaunchData launchData = config.getLaunchData();
            // A group is looked up only when launch data exists and converts to a course.
            PlayerDataGroupLesson group = launchData == null || launchData.asCourse() == null ? null
                    : PlayerDataManager.getInstance().findLessonDataGroup(launchData.asCourse().getLessonKey());
            lesson = group == null ? null : group.getGeneralDataGroup();
            // Example: with no lesson group and a course start position of 90000 ms, this gives 90
            // s. With neither source it gives 0.
            lastPlayPosition = lesson != null ? lesson.getStartPosition()
                    : launchData != null && launchData.asCourse() != null ? launchData.asCourse().getVideoStartPosition() / 1000 : 0;
        }

        @Override
        public Uri getUri() {
            return config.getUri();
        }

        @Override
        public byte[] getKey() {
            return config.getEncryptionKey();
        }

        /**
         * 课程单元由数据组决定（秒）；其他资源为课程启动数据给出的起播位置（毫秒）换成秒
         */
        @Override
        public long getLastPlayPosition() {
            return lastPlayPosition;
        }

        /**
         * 下一个为目录中的下一个视频单元；没有前一个资源
         */
        @Override
        public boolean hasNext() {
            // A next unit exists only when the lesson reports an id above 0.
            return getNext() > 0;
        }

        @Override
        public long getNext() {
            return lesson == null ? 0 : lesson.getNextUnitId();
        }

        @Override
        public boolean hasPrevious() {
            return false;
        }

        @Override
        public long getPrevious() {
            return 0;
        }

        /**
         * 只有一个地址，没有可选的清晰度
         */
        @Override
        public int getRate() {
            // Rate 0, and switchRate always refuses, because the config holds a single URI.
            return 0;
        }

        @Override
        public boolean switchRate(int rate) {
            return false;
        }

        /**
         * 正在播放的单元：播放页的启动数据
         */
        @Override
        public Serializable getUnitInfo() {
            // Returns the launch data itself; it is null when none was set.
            return config.getLaunchData();
        }
    }
}
