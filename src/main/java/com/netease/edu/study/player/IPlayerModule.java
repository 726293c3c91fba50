/*
 * Module entry point for playback. A host either opens a standalone player page or embeds a player
 * fragment and receives playback events through Listener. It can also subscribe to PDF completion
 * notices.
 */
package com.netease.edu.study.player;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.netease.framework.module.IModule;

/**
 * 播放器模块
 */
public interface IPlayerModule extends IModule {

    /**
     * 在单独的页面中打开 bundle 描述的播放内容
     */
    void launchPlayer(Context context, Bundle bundle);

    /**
     * Callers should handle a null result. ActivityPlayer closes itself when it gets null, and it
     * passes a null listener.
     */
    Fragment createPlayerFragment(Bundle bundle, Listener listener);

    /**
     * 播放页面添加播放 Fragment 时使用的标签
     */
    String getPlayerTag();

    /**
     * Add and remove calls should be paired, so a finished host stops receiving PDF completion
     * notices.
     */
    void addPdfFinishLearnedListener(OnPdfFinishLearnedListener listener);

    void removePdfFinishLearnedListener(OnPdfFinishLearnedListener listener);

    interface OnPdfFinishLearnedListener {
        void onPdfFinishLearned();
    }

    /**
     * 播放事件回调
     */
    interface Listener {

        /**
         * 切换到上一个或下一个资源，返回是否已处理
         */
        boolean onPlayEvent(long resourceId);

        /**
         * 播放结束，nextUnitId 为目录中的下一课（没有时为 0）；返回 true 停止播放，false 自动播放下一课
         */
        boolean onPlayComplete(boolean isSuccessful, boolean isLast, long nextUnitId);

        void onPlayingStateChanged(boolean isPlaying, boolean hasError);

        void onPlayerStatusChanged(PlayerStatus status, boolean hasError);

        void onVideoPositionChanged(int duration, int position, int bufferPercent);

        void onAudioPositionChanged(long duration, long position, int bufferPercent);

        void onResourceInfo(String url);

        void onPdfPageChanged(int currentPage, int pageCount);

        void onWebViewLoadFinished();

        void onAudioConnected(IAudioController audioController);

        void onNeedPermission(String[] permissions);

        void onNetworkConnectedChanged(boolean isWifi, long length);

        /**
         * 与 VideoControllerData 的播放状态值一一对应
         */
        enum PlayerStatus {
            IDLE, PLAYING, PAUSED, LOADING, ERROR;

            /**
             * 未知的值视为 IDLE
             */
            public static PlayerStatus fromInt(int status) {
                // Index 0 is excluded by the check and reaches IDLE through the default. For
                // example, 3 gives LOADING, while 5 or -1 gives IDLE. The enum order must keep
                // matching the VideoControllerData status values.
                return status > 0 && status < values().length ? values()[status] : IDLE;
            }
        }
    }
}
