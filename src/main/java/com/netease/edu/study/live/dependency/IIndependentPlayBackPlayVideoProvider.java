/*
 * Single host hook that plays a playback video from its url, poster and title.
 */
package com.netease.edu.study.live.dependency;

import android.content.Context;

/**
 * 独立直播间的回放视频播放（由应用实现）
 */
public interface IIndependentPlayBackPlayVideoProvider {

    void launchVideoPlayer(Context context, String videoUrl, String posterUrl, String title);
}
