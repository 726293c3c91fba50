/*
 * Tool created for a live room with a mic-link mode. Starting it does nothing, and stopping it
 * leaves the audio/video channel named after the live id through the shared MicHelper.
 */
package com.netease.edu.study.live.tools.interaction;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.netease.edu.study.live.model.InteractionMode;
import com.netease.edu.study.live.tools.LiveTool;

/**
 * 连麦工具：直播间支持连麦（mode）时创建；连麦由用户请麦开始，工具停止时离开互动频道
 */
public class InteractionTool extends LiveTool {

    public InteractionTool(FragmentManager fragmentManager, View parent, long liveId, String account,
                           InteractionMode mode) {
        super(fragmentManager, parent, liveId, account);
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        // The channel name is the live id as a decimal string, matching the name joinChannel is
        // given. A null callback means the leave result is not reported back.
        MicHelper.getInstance().leaveChannel(String.valueOf(liveId), null);
    }
}
