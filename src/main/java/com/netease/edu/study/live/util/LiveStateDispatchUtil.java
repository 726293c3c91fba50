/*
 * Records a live room's new state and launch source as parameters of the player performance
 * monitor, then writes an info line to the live log.
 */
package com.netease.edu.study.live.util;

import com.netease.edu.study.live.model.Room;
import com.netease.edu.study.live.module.LiveLaunchConfig;
import com.netease.edu.study.live.state.AbstractState;
import com.netease.edu.study.videoplayercore.PlayerPerformanceMonitor;

/**
 * 把直播间的新状态记入播放性能监控（随监控报告上报），并写直播日志
 */
public class LiveStateDispatchUtil {

    public static void dispatch(AbstractState state, Room room, LiveLaunchConfig launchConfig) {
        // String.valueOf turns a null state into the text "null" instead of throwing;
        // launchConfig, by contrast, must not be null.
        PlayerPerformanceMonitor.getInstance().putParam("liveState", String.valueOf(state));
        PlayerPerformanceMonitor.getInstance().putParam("liveSource", launchConfig.getSource());
        // A null room is logged as live id 0.
        LiveLogUtil.info("LiveState", "liveId = " + (room != null ? room.getLiveRoomId() : 0) + ", state = " + state);
    }
}
