/*
 * Playback hooks the host gives the download module: a tag for the player business, launching the
 * player or a course detail page from a Bundle, and a listener for play state and completion.
 */
package com.netease.edu.study.coursedownload.moduleconfig;

import android.content.Context;
import android.os.Bundle;

/**
 * Description: 影响下载业务需要使用的播放相关提供器<br/>
 */
public interface IPlayerProvider {

    /**
     * 播放业务的标签<br/>
     */
    String getPlayerTag();

    /**
     * 进行播放器启动<br/>
     */
    void launchPlayer(Context c, Bundle b);
    /**
     * 用 bundle 描述的播放内容打开课程详情页<br/>
     */
    void launchCourseDetailWithBundle(Context c, Bundle b);

    public static class PlayerLaunchData{}

    /**
     * Forwarded from IPlayerModule.Listener.onPlayingStateChanged and onPlayComplete.
     */
    public interface Listener {
        void onPlayStateChanged(boolean isPlaying, boolean hasError);
        boolean onPlayComplete(boolean isSuccessful, boolean isLast, long nextUnitId);
    }
}
