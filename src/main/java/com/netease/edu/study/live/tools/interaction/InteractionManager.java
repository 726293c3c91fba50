/*
 * Keeps the client side of mic linking in a live session. It sends request, cancel and stop calls
 * through LiveRequestManager and reports their outcome to the live screen as Handler messages. It
 * tracks which accounts are in the interaction channel and fans events out to seven observer sets.
 * The last request's liveId, accid and uid are saved so stop can reuse them. A presenter reply
 * takes two steps: setChatType records an accepted mode, then onRequestFinished notifies and
 * clears it. release empties every observer set, while reset clears only channel members and the
 * pending reply.
 */
package com.netease.edu.study.live.tools.interaction;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.live.model.InteractionMode;
import com.netease.edu.study.live.request.common.LiveRequestManager;
import com.netease.edu.study.live.util.LiveLogUtil;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 连麦（互动直播）：请麦、取消与结束的请求，主讲人的答复及互动频道中成员的进出，并把这些告诉直播界面。
 * 请麦结果以消息发给直播界面：33 已请麦（arg1 为后台结果码，104 排队中、105 已连上），34 请麦失败，
 * 35 已取消请麦，36 取消失败
 */
public class InteractionManager {

    private static final String TAG = "InteractionManager";

    /**
     * Request outcomes are posted here as messages, so they are handled on this handler's thread,
     * not the network callback's.
     */
    private final Handler handler;
    /**
     * Set by setChatType and consumed by onRequestFinished; null means no accepted reply is
     * pending.
     */
    private AVChatType acceptedChatType;
    /**
     * 最近一次请麦的直播与用户，结束互动时带上
     */
    private Map<String, String> interactionParams;
    /**
     * Accounts now in the channel; the LinkedHashSet ignores repeated joins and keeps join order,
     * and its size is the count sent to volume observers.
     */
    private final Set<String> joinedAccounts = new LinkedHashSet<String>();

    /**
     * Observer sets are HashSets, so registering one twice keeps a single entry, and notification
     * order is not fixed.
     */
    private final Set<ConnectSpeakersVolumeChanged> volumeObservers = new HashSet<ConnectSpeakersVolumeChanged>();
    private final Set<ChatFragmentP2PMsgChanged> p2pMsgObservers = new HashSet<ChatFragmentP2PMsgChanged>();
    private final Set<InteractionLiveLeave> liveLeaveObservers = new HashSet<InteractionLiveLeave>();
    private final Set<IInteractionRequestObserver> requestObservers = new HashSet<IInteractionRequestObserver>();
    private final Set<IRefreshInteractionRequestStatus> refreshStatusObservers = new HashSet<IRefreshInteractionRequestStatus>();
    private final Set<ILiveTypeChanged> liveTypeObservers = new HashSet<ILiveTypeChanged>();
    private final Set<PlayerFullScreen2NotFullObserver> fullScreenObservers = new HashSet<PlayerFullScreen2NotFullObserver>();

    public InteractionManager(Context context, Handler handler) {
        this.handler = handler;
    }

    /**
     * 请麦：mode 为 1 语音、2 视频
     */
    public void requestInteraction(InteractionMode mode, String liveId, String accid, String uid, String nickname) {
        // Saved before the call, so a later stop uses this request's ids even if the request
        // fails.
        interactionParams = interactionParams(liveId, accid, uid);
        // Request-only fields go into a copy, so the saved map keeps just liveId, accid and uid.
        Map<String, String> params = new HashMap<String, String>(interactionParams);
        params.put("microType", String.valueOf(mode.getMode()));
        params.put("nickName", nickname);
        LiveRequestManager.getInstance().request("k12_live_interaction_request", params, new Response.Listener<Void>() {
            @Override
            public void onResponse(Void response) {
                handler.obtainMessage(33, 0, 0).sendToTarget();
            }
        }, new StudyErrorListenerImp(TAG) {
            @Override
            public void onError(int errorCode, String message, VolleyError error, boolean showToast) {
                // super.onError runs first for every error code, including 104 and 105, before a
                // message is posted.
                super.onError(errorCode, message, error, showToast);
                // Codes 104 and 105 arrive as errors but mean the request went through, so they
                // map to 33 with the code in arg1 rather than to failure message 34.
                if (errorCode == 104 || errorCode == 105) {
                    handler.obtainMessage(33, errorCode, 0).sendToTarget();
                } else {
                    handler.sendEmptyMessage(34);
                }
            }
        });
    }

    public void cancelInteractionRequest(String liveId, String accid, String uid) {
        // Cancel builds fresh params and leaves the saved ones alone, so a stop after a cancel
        // still uses the last request's ids.
        LiveRequestManager.getInstance().request("k12_live_interaction_cancel", interactionParams(liveId, accid, uid),
                new Response.Listener<Void>() {
                    @Override
                    public void onResponse(Void response) {
                        handler.sendEmptyMessage(35);
                    }
                }, new StudyErrorListenerImp(TAG) {
                    @Override
                    public void onError(int errorCode, String message, VolleyError error, boolean showToast) {
                        super.onError(errorCode, message, error, showToast);
                        // Every error, whatever its code, posts 36.
                        handler.sendEmptyMessage(36);
                    }
                });
    }

    /**
     * 告诉后台结束互动（下麦），没有请过麦时不发
     */
    public void stopInteraction() {
        LiveLogUtil.info(TAG, "stopInteraction");
        // Null until the first requestInteraction; neither reset nor release clears it, so each
        // later stop resends the same ids.
        if (interactionParams != null) {
            // No success listener is passed; errors go only to the base error listener.
            LiveRequestManager.getInstance().request("k12_live_interaction_stop", interactionParams, null,
                    new StudyErrorListenerImp(TAG));
        }
    }

    /**
     * Builds the three fields shared by all calls; null arguments are stored as null values.
     */
    private Map<String, String> interactionParams(String liveId, String accid, String uid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("liveId", liveId);
        params.put("accid", accid);
        params.put("uid", uid);
        return params;
    }

    /**
     * 主讲人同意请麦时的互动方式
     */
    public void setChatType(AVChatType chatType) {
        this.acceptedChatType = chatType;
    }

    /**
     * 主讲人的答复已处理；同意了（已设互动方式）则通知加入互动频道
     */
    public void onRequestFinished() {
        // The pending type is read and cleared before notifying, so a second call without a new
        // setChatType reports no acceptance.
        AVChatType chatType = acceptedChatType;
        acceptedChatType = null;
        if (chatType != null) {
            // Each loop runs over a copy of its set, so an observer may unregister itself while
            // being notified.
            for (IInteractionRequestObserver observer : new ArrayList<IInteractionRequestObserver>(requestObservers)) {
                observer.onRequestAccepted(chatType);
            }
        }
        // P2P message observers are told on every call, whether or not the request was accepted.
        for (ChatFragmentP2PMsgChanged observer : new ArrayList<ChatFragmentP2PMsgChanged>(p2pMsgObservers)) {
            observer.onLiveTypeChanged();
        }
    }

    /**
     * 离开互动频道
     */
    public void leaveChannel() {
        // Members are cleared before observers run, so refreshSpeakers called from them reports 0.
        joinedAccounts.clear();
        for (IInteractionRequestObserver observer : new ArrayList<IInteractionRequestObserver>(requestObservers)) {
            observer.onInteractionClosed();
        }
        for (InteractionLiveLeave observer : new ArrayList<InteractionLiveLeave>(liveLeaveObservers)) {
            observer.onInteractionLiveLeave();
        }
    }

    public void onUserJoined(String account) {
        // A repeated join leaves the count unchanged but still notifies observers.
        joinedAccounts.add(account);
        for (IInteractionRequestObserver observer : new ArrayList<IInteractionRequestObserver>(requestObservers)) {
            observer.onMemberJoined(account);
        }
    }

    public void onUserLeave(String account, int event) {
        // Leaving with an unknown account changes nothing, yet observers are still told, with the
        // event code passed through.
        joinedAccounts.remove(account);
        for (IInteractionRequestObserver observer : new ArrayList<IInteractionRequestObserver>(requestObservers)) {
            observer.onMemberLeft(account, event);
        }
    }

    /**
     * 互动频道中报告了发言者的音量：告诉观察者频道中的成员数
     */
    public void refreshSpeakers() {
        for (ConnectSpeakersVolumeChanged observer : new ArrayList<ConnectSpeakersVolumeChanged>(volumeObservers)) {
            // The count covers tracked members only; e.g. two joins and one leave report 1.
            observer.onSpeakersVolumeChanged(joinedAccounts.size());
        }
    }

    /**
     * 直播间支持的连麦方式变了
     */
    public void notifyLiveTypeChanged() {
        for (ILiveTypeChanged observer : new ArrayList<ILiveTypeChanged>(liveTypeObservers)) {
            // Each live-type observer is first told members were cleared, then that the mode
            // changed; joinedAccounts itself is not cleared here.
            observer.onConnectedMembersCleared();
            observer.onInteractionModeChanged();
        }
        // Status observers refresh only after all live-type observers have run.
        for (IRefreshInteractionRequestStatus observer : new ArrayList<IRefreshInteractionRequestStatus>(refreshStatusObservers)) {
            observer.refreshInteractionRequestStatus();
        }
    }

    /**
     * 断网重连后按连麦成员重新同步请麦状态
     */
    public void syncConnectedMembers() {
        for (PlayerFullScreen2NotFullObserver observer : new ArrayList<PlayerFullScreen2NotFullObserver>(fullScreenObservers)) {
            observer.syncInteractionState();
        }
        for (IRefreshInteractionRequestStatus observer : new ArrayList<IRefreshInteractionRequestStatus>(refreshStatusObservers)) {
            observer.refreshInteractionRequestStatus();
        }
    }

    /**
     * 播放器从全屏回到竖屏
     */
    public void onSwitchToPortrait() {
        for (PlayerFullScreen2NotFullObserver observer : new ArrayList<PlayerFullScreen2NotFullObserver>(fullScreenObservers)) {
            observer.onPlayerScreenModeChanged();
        }
    }

    /**
     * 直播结束：清掉频道成员与未处理的答复
     */
    public void reset() {
        // Observers and the saved request ids stay, so a stop can still be sent after reset.
        joinedAccounts.clear();
        acceptedChatType = null;
    }

    /**
     * 直播间关闭：不再通知任何观察者
     */
    public void release() {
        // Runs reset first, then empties every observer set; the saved request ids are kept.
        reset();
        volumeObservers.clear();
        p2pMsgObservers.clear();
        liveLeaveObservers.clear();
        requestObservers.clear();
        refreshStatusObservers.clear();
        liveTypeObservers.clear();
        fullScreenObservers.clear();
    }

    public void registerSpeakersVolumeObserver(ConnectSpeakersVolumeChanged observer, boolean register) {
        register(volumeObservers, observer, register);
    }

    public void registerP2PMsgObserver(ChatFragmentP2PMsgChanged observer, boolean register) {
        register(p2pMsgObservers, observer, register);
    }

    public void registerRequestObserver(IInteractionRequestObserver observer, boolean register) {
        register(requestObservers, observer, register);
    }

    public void observeFullScreenChange(PlayerFullScreen2NotFullObserver observer, boolean register) {
        register(fullScreenObservers, observer, register);
    }

    /**
     * Live-leave, refresh-status and live-type observers use separate add and remove methods
     * instead of a boolean flag.
     */
    public void addLiveLeaveObserver(InteractionLiveLeave observer) {
        liveLeaveObservers.add(observer);
    }

    public void removeLiveLeaveObserver(InteractionLiveLeave observer) {
        liveLeaveObservers.remove(observer);
    }

    public void addRefreshStatusObserver(IRefreshInteractionRequestStatus observer) {
        refreshStatusObservers.add(observer);
    }

    public void removeRefreshStatusObserver(IRefreshInteractionRequestStatus observer) {
        refreshStatusObservers.remove(observer);
    }

    public void addLiveTypeChangedObserver(ILiveTypeChanged observer) {
        liveTypeObservers.add(observer);
    }

    public void removeLiveTypeChangedObserver(ILiveTypeChanged observer) {
        liveTypeObservers.remove(observer);
    }

    /**
     * Shared by the flag-based register methods: true adds, false removes, and removing an absent
     * observer does nothing.
     */
    private static <T> void register(Set<T> observers, T observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    public interface ConnectSpeakersVolumeChanged {

        /**
         * connectedCount is the size of joinedAccounts when refreshSpeakers runs.
         */
        void onSpeakersVolumeChanged(int connectedCount);
    }

    /**
     * 聊天区处理了主讲人对请麦的答复
     */
    public interface ChatFragmentP2PMsgChanged {

        void onLiveTypeChanged();
    }

    public interface InteractionLiveLeave {

        void onInteractionLiveLeave();
    }

    public interface IInteractionRequestObserver {

        /**
         * Called from onRequestFinished with the type recorded by setChatType.
         */
        void onRequestAccepted(AVChatType type);

        void onInteractionClosed();

        void onMemberJoined(String account);

        /**
         * event is passed through unchanged from onUserLeave.
         */
        void onMemberLeft(String account, int event);
    }

    public interface IRefreshInteractionRequestStatus {

        /**
         * Called from notifyLiveTypeChanged and syncConnectedMembers.
         */
        void refreshInteractionRequestStatus();
    }

    public interface ILiveTypeChanged {

        void onInteractionModeChanged();

        void onConnectedMembersCleared();
    }

    public interface PlayerFullScreen2NotFullObserver {

        void onPlayerScreenModeChanged();

        /**
         * Called from syncConnectedMembers, while onPlayerScreenModeChanged comes from
         * onSwitchToPortrait.
         */
        void syncInteractionState();
    }
}
