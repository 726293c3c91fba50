/*
 * Contract of the live-room logic. It holds the Room, its state object and the live id, and drives
 * loading, pausing, resuming and reloading. It also runs statistics, subscription, enrollment,
 * sharing and playback actions. Results for the screen go out as message ids. The online count,
 * connected-member changes and the interaction dialog use observer interfaces. Chat type, the
 * tools manager and the interaction manager are exposed for the connecting features.
 */
package com.netease.edu.study.live.logic;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.netease.edu.study.live.model.Room;
import com.netease.edu.study.live.model.dto.ConnectedMember;
import com.netease.edu.study.live.state.AbstractState;
import com.netease.edu.study.live.state.PausedState;
import com.netease.edu.study.live.tools.LiveToolType;
import com.netease.edu.study.live.tools.LiveToolsManager;
import com.netease.edu.study.live.tools.interaction.InteractionManager;
import com.netease.edu.study.live.ui.widget.InteractionRequestBox;
import com.netease.framework.frame.ILogic;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import java.util.ArrayList;

/**
 * 直播间逻辑：加载直播间并维护其状态，进入聊天室，统计与上报，订阅、报名、分享、回放，及互动工具。
 * 结果以消息编号发给界面（见 Util.getMessageName）
 */
public interface ILiveLogic extends ILogic {

    Room getRoom();

    long getLiveId();

    AbstractState getState();

    void loadLiveRoom();

    /**
     * 登录云信并进入聊天室；show 为 true 时把结果（5 成功、6 失败）发给界面
     */
    void reload(boolean show);

    /**
     * 暂停后重新加载直播间；show 为 true 时按直播流恢复处理
     */
    void refreshRoom(boolean show);

    /**
     * 退出聊天室与云信，重新加载整个直播间（消息 8）
     */
    void reloadRoom();

    void resume();

    void pause(PausedState.PausedReason reason);

    void onVideoPrepared();

    /**
     * 收到直播结束的广播：转为待回放
     */
    void onLiveEnded();

    void onConnectedListChanged(ArrayList<ConnectedMember> connectedMembers);

    /**
     * 直播间不存在时的标题与说明，其余状态为 null
     */
    String[] getStateException();

    boolean isLiveFinished();

    boolean isLoggedIn();

    void setLoggedIn(boolean loggedIn);

    boolean canInteract();

    boolean canRequestInteraction();

    boolean canShowBackButton();

    void setCoverBitmap(Bitmap bitmap);

    void share();

    void subscribe();

    void enroll();

    void startPlayback();

    void openFromSource();

    void joinLiveRoom();

    void uploadEnterRoomStatistic();

    void uploadLeaveRoomStatistic();

    /**
     * Takes the same three durations as IRequestProvider.reportLeaveLiveRoom.
     */
    void reportFlowStatistics(long stayTime, long playTime, long preloadPlayingTime);

    void onRequestStateChanged(InteractionRequestBox.State state, View contentView);

    /**
     * Online-count observers use an add and remove pair, while the other two observer kinds share
     * one method whose add flag chooses register or unregister.
     */
    void addObserver(OnlineCountObserver observer);

    void removeObserver(OnlineCountObserver observer);

    void registerObserver(ConnectedMembersChangeObserver observer, boolean add);

    void registerObserver(LiveInteractionDialogObserver observer, boolean add);

    /**
     * 从聊天室取在线人数
     */
    void updateOnlineCount(String chatRoomId);

    /**
     * Stores a count directly, unlike updateOnlineCount, which fetches it from the chat room.
     */
    void setOnlineCount(int onlineCount);

    int getOnlineCount();

    int getConnectedCount();

    boolean isSelfJoinShown();

    void setSelfJoinShown(boolean shown);

    InteractionManager getInteractionManager();

    AVChatType getAVChatType();

    void setAVChatType(AVChatType chatType);

    void initTool(FragmentManager manager, View viewContainer, LiveToolType toolType);

    /**
     * Marked NonNull, so callers may use the manager without a null check.
     */
    @NonNull
    LiveToolsManager getToolsManager();

    interface OnlineCountObserver {

        void onOnlineCountChanged(int onlineCount);
    }

    interface ConnectedMembersChangeObserver {

        void updateInteractionList();
    }

    /**
     * 移动网络提示框中用户不再继续连麦
     */
    interface LiveInteractionDialogObserver {

        void onInteractionEnded();
    }
}
