/*
 * Immutable-by-convention description of one playback, built through the nested Builder from a
 * player key. It carries the URI, encryption settings, resource id, launch data, return targets
 * and the seek flag. Some settings are fixed for every config: the buffer strategy, software
 * decoding, and not using the system player. isSameResource lets the service decide whether a new
 * config needs a reload. The player key doubles as the launch argument that is sent back to the
 * service.
 */
package com.netease.edu.study.player.mediaplayer.config;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.edu.study.player.PlayerLaunchData;

import java.io.Serializable;

/**
 * 一次播放的配置，由播放页构建后交给播放服务
 */
public class MediaPlayerLaunchConfig {

    /**
     * 点播使用抗抖动缓冲
     */
    private static final int BUFFER_STRATEGY_ANTI_JITTER = 3;

    /**
     * Final, so a config always belongs to the player key it was built for.
     */
    private final String playerKey;
    private Uri uri;
    private byte[] encryptionKey;
    private boolean unencrypted;
    private long resourceId;
    private Class containerActivityClass;
    private PlayerLaunchData launchData;
    private Serializable unitModel;
    /**
     * Seeking is allowed unless a caller turns it off.
     */
    private boolean seekEnabled = true;

    private MediaPlayerLaunchConfig(String playerKey) {
        this.playerKey = playerKey;
    }

    /**
     * 地址和资源 id 都相同时是同一资源
     */
    public boolean isSameResource(MediaPlayerLaunchConfig config) {
        // Both parts must match. For example, resource id 7 with equal URI strings (or both null)
        // counts as the same resource, and a differing id counts as different. URIs are compared
        // by string, so separate Uri objects with equal text match.
        return config != null && resourceId == config.resourceId
                && TextUtils.equals(uri == null ? null : uri.toString(), config.uri == null ? null : config.uri.toString());
    }

    public Uri getUri() {
        return uri;
    }

    public byte[] getEncryptionKey() {
        return encryptionKey;
    }

    public boolean isUnencrypted() {
        return unencrypted;
    }

    public long getResourceId() {
        return resourceId;
    }

    public boolean isSeekEnabled() {
        return seekEnabled;
    }

    public void setSeekEnabled(boolean seekEnabled) {
        this.seekEnabled = seekEnabled;
    }

    /**
     * 启动服务时带上播放器的 key
     */
    public String getLaunchArgument() {
        return playerKey;
    }

    /**
     * The same constant is returned for every config.
     */
    public int getBufferStrategy() {
        return BUFFER_STRATEGY_ANTI_JITTER;
    }

    /**
     * 软解
     */
    public boolean isHardwareDecoder() {
        return false;
    }

    /**
     * 都用视频 SDK 播放，不用系统播放器
     */
    public boolean isUseSystemPlayer() {
        return false;
    }

    public PlayerLaunchData getLaunchData() {
        return launchData;
    }

    /**
     * 回到单元页用的单元页启动数据，没有时为 null
     */
    public Serializable getUnitModel() {
        return unitModel;
    }

    public Class getContainerActivityClass() {
        return containerActivityClass;
    }

    public static class Builder {

        /**
         * Setters write straight into this one instance, and build returns it without copying, so
         * setters called after build still change the built config.
         */
        private final MediaPlayerLaunchConfig config;

        public Builder(String playerKey) {
            config = new MediaPlayerLaunchConfig(playerKey);
        }

        public Builder setUri(Uri uri) {
            config.uri = uri;
            return this;
        }

        public Builder setEncryptionKey(byte[] encryptionKey) {
            config.encryptionKey = encryptionKey;
            return this;
        }

        /**
         * 不加密时不启用本地密钥服务
         */
        public Builder setUnencrypted(boolean unencrypted) {
            config.unencrypted = unencrypted;
            return this;
        }

        /**
         * 视频（资源）id
         */
        public Builder setVideoSize(long videoSize) {
            // The value becomes the resource id that isSameResource and getResourceId use.
            config.resourceId = videoSize;
            return this;
        }

        /**
         * 没有单元页可回时回到的 Activity
         */
        public Builder setActivityClass(Class activityClass) {
            config.containerActivityClass = activityClass;
            return this;
        }

        public Builder setLaunchData(PlayerLaunchData launchData) {
            config.launchData = launchData;
            return this;
        }

        /**
         * 单元页启动数据，有它时回到单元页
         */
        public Builder setExtra(Serializable extra) {
            // Stored as the unit model returned by getUnitModel.
            config.unitModel = extra;
            return this;
        }

        public MediaPlayerLaunchConfig build() {
            return config;
        }
    }
}
