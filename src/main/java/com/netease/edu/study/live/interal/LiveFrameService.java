/*
 * Services the hosting screen frame offers the live room: binding the logic, receiving the loaded
 * room, the interaction request box, and its selecting state.
 */
package com.netease.edu.study.live.interal;

import android.view.View;

import com.netease.edu.study.live.logic.ILiveLogic;
import com.netease.edu.study.live.model.Room;
import com.netease.edu.study.live.ui.widget.InteractionRequestBox;

/**
 * 承载直播间的界面框架提供的服务：得知直播逻辑、直播间信息、聊天区的请麦按钮及请麦选择状态
 */
public interface LiveFrameService {

    void bindLogic(ILiveLogic logic);

    void onRoomLoaded(Room room);

    void setInteractionRequestBox(InteractionRequestBox requestBox);

    /**
     * 请麦按钮进入（selecting 为 true）或离开选择语音/视频的状态
     */
    void onInteractionSelecting(View contentView, boolean selecting);
}
