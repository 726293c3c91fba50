/*
 * Public entry of the live module: an init step, calls that open a room by live id, and two
 * optional callback interfaces an app can supply for play start and first room load.
 */
package com.netease.edu.study.live.module;

import android.content.Context;

import com.netease.edu.study.live.model.Room;
import com.netease.framework.module.IModule;

/**
 * 直播模块：打开直播间
 */
public interface ILiveModule extends IModule {

    /**
     * 直播间类型：课程内的直播课时，或独立直播
     */
    enum LiveModuleType {
        LESSON, INDEPENDENT
    }

    void init();

    void launchLiveRoom(Context context, long liveId);

    /**
     * In LiveModuleImpl this does the same as launchLiveRoom.
     */
    void startLive(Context context, long liveId);

    /**
     * 开始播放的统计（由应用实现，可不提供）
     */
    interface PlayStatistics {

        void onPlayStart(long liveId, long courseId, long termId, long unitId);
    }

    /**
     * 直播间信息首次加载成功（由应用实现，可不提供）
     */
    interface RoomObserver {

        void onRoomLoaded(Room room);
    }
}
