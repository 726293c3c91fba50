/*
 * Host hooks for live-room reporting requests; OnLoadComplete is the shared callback shape, which
 * also carries a StudyBaseError on failure.
 */
package com.netease.edu.study.live.dependency;

import com.netease.edu.study.live.model.Room;
import com.netease.edu.study.live.model.dto.WatchTimeStatisticDto;
import com.netease.edu.study.request.base.StudyBaseError;

import java.lang.ref.WeakReference;

/**
 * 直播间的上报请求；应用不提供时由直播模块自己发送（LiveRequestManager）
 */
public interface IRequestProvider {

    /**
     * The callback is held weakly; if the caller drops it, the result is not delivered.
     */
    void uploadWatchTimestamp(WatchTimeStatisticDto watchTime, WeakReference<OnLoadComplete<Void>> callbackRef);

    /**
     * 离开直播间：停留、播放、预加载播放时长（毫秒）及进入来源
     */
    void reportLeaveLiveRoom(Room room, long stayTime, long playTime, long preloadPlayingTime, String source);

    interface OnLoadComplete<T> {

        void onLoadComplete(boolean success, T result, StudyBaseError error);
    }
}
