/*
 * Drives one live room screen: it loads the room through a data source, feeds each result into a
 * state machine, and reacts to the new state with polling, timers and numbered UI messages sent
 * through sendMessage. The first successful load sets room, chatRoomId and roomLoaded. After that,
 * reload() logs into NIM and enters the chat room, whose events keep the online count and
 * connected members current. Later loads, from polling, refreshRoom() or stream checks, are merged
 * with the current room through prepareRoom() so the user's member data and channel state are
 * kept. release() tears down timers, observers and NIM state and nulls the state machine, which
 * timer tasks and the delayed NIM login check before acting.
 */
package com.netease.edu.study.live.logic.impl;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.live.R;
import com.netease.edu.study.live.datasource.IDataSource;
import com.netease.edu.study.live.datasource.impl.DataSourceImpl;
import com.netease.edu.study.live.dependency.ICourseDetailProvider;
import com.netease.edu.study.live.dependency.ILoginProvider;
import com.netease.edu.study.live.dependency.IRequestProvider;
import com.netease.edu.study.live.dependency.IShareProvider;
import com.netease.edu.study.live.interal.LiveFrameService;
import com.netease.edu.study.live.logic.ILiveLogic;
import com.netease.edu.study.live.model.InteractionMode;
import com.netease.edu.study.live.model.Member;
import com.netease.edu.study.live.model.ReferInfo;
import com.netease.edu.study.live.model.Room;
import com.netease.edu.study.live.model.dto.ConnectedMember;
import com.netease.edu.study.live.model.dto.WatchTimeStatisticDto;
import com.netease.edu.study.live.model.impl.MemberImpl;
import com.netease.edu.study.live.model.vo.LiveEdsInfo;
import com.netease.edu.study.live.module.ILiveModule;
import com.netease.edu.study.live.module.ILiveModuleConfig;
import com.netease.edu.study.live.module.LiveInstance;
import com.netease.edu.study.live.module.LiveLaunchConfig;
import com.netease.edu.study.live.module.LiveResourceObserver;
import com.netease.edu.study.live.nim.helper.ChatRoomHelper;
import com.netease.edu.study.live.nim.helper.ChatRoomMemberCache;
import com.netease.edu.study.live.nim.helper.NimLogoutHelper;
import com.netease.edu.study.live.request.common.LiveRequestManager;
import com.netease.edu.study.live.state.AbstractState;
import com.netease.edu.study.live.state.FinishedState;
import com.netease.edu.study.live.state.IStateMachine;
import com.netease.edu.study.live.state.LivingState;
import com.netease.edu.study.live.state.NotExistState;
import com.netease.edu.study.live.state.NotStartState;
import com.netease.edu.study.live.state.PausedState;
import com.netease.edu.study.live.state.PlaybackState;
import com.netease.edu.study.live.state.PlayingOverTimeState;
import com.netease.edu.study.live.state.PlayingState;
import com.netease.edu.study.live.state.PreparingPlaybackState;
import com.netease.edu.study.live.state.SpeakerLaterState;
import com.netease.edu.study.live.state.StateMachineImpl;
import com.netease.edu.study.live.state.WaitingState;
import com.netease.edu.study.live.statistics.LiveEdsLogVo;
import com.netease.edu.study.live.statistics.LiveStatistics;
import com.netease.edu.study.live.tools.LiveToolType;
import com.netease.edu.study.live.tools.LiveToolsManager;
import com.netease.edu.study.live.tools.announcement.AnnouncementTool;
import com.netease.edu.study.live.tools.answer.AnswerTool;
import com.netease.edu.study.live.tools.interaction.InteractionManager;
import com.netease.edu.study.live.tools.interaction.InteractionTool;
import com.netease.edu.study.live.tools.praise.PraiseTool;
import com.netease.edu.study.live.tools.watermark.WatermarkTool;
import com.netease.edu.study.live.ui.activity.ActivityLive;
import com.netease.edu.study.live.ui.widget.InteractionRequestBox;
import com.netease.edu.study.live.util.LiveDialogUtil;
import com.netease.edu.study.live.util.LiveLogUtil;
import com.netease.edu.study.live.util.LiveStateDispatchUtil;
import com.netease.edu.study.live.util.ToastUtil;
import com.netease.edu.study.request.base.StudyBaseError;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.edu.study.videoplayercore.PlayerPerformanceMonitor;
import com.netease.framework.activity.ActivityBase;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.dialog.DialogUtil;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.util.Cancelable;
import com.netease.framework.util.DoubleClickAvoidUtil;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StudyImageLoaderUtil;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.DataCacheManager;
import com.netease.nim.uikit.common.media.picker.util.BitmapUtil;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class LiveLogicImpl extends LogicBase implements ILiveLogic, NetworkHelper.NetworkChangeListener {

    private static final String TAG = "LiveLogicImpl";

    /**
     * Base unit for the delays below: 60,000 ms, so POLLING_CYCLE polls once a minute.
     */
    private static final int MINUTE = 60 * 1000;
    private static final int POLLING_CYCLE = MINUTE;
    /**
     * Used by scheduleNotStartSwitch(): 30 * 60,000 = 1,800,000 ms before the start time.
     */
    private static final int NOT_START_OFFSET = 30 * MINUTE; //直播未开始switch点
    /**
     * Added back to the not-start delay, so the switch fires 10,000 ms after the 30-minute point
     * rather than exactly on it.
     */
    private static final int NOT_START_JITTER_OFFSET = 10 * 1000; //防抖点
    /**
     * Longest side in pixels for the share image. setCoverBitmap() scales to it, and share() uses
     * it as the target size when it loads the image.
     */
    private static final int MAX_SIZE = 160; //最大分享图片大小

    /**
     * Id passed at construction. handleFirstRoomLoad() overwrites it with the loaded room's id,
     * and getLiveId() prefers the room's own id when that is nonzero.
     */
    private long liveId;

    private IDataSource dataSource;

    private IStateMachine stateMachine;

    private LiveFrameService frameService;

    /**
     * Current room snapshot, null until the first successful load. Each load replaces it with a
     * clone, which after the first load is merged by prepareRoom().
     */
    private Room room;

    /**
     * True only between startPolling() and cancelPolling(). afterRoomUpdate() reads it to send a
     * load result to the poll or the non-poll handler.
     */
    private boolean polling = false; //是否在轮询接口

    /**
     * Gates onRoomUpdated(): while it is false, any load result is handled as a first load.
     * reloadRoom() and a first load that needs payment both leave it false.
     */
    private boolean roomLoaded = false; //直播间信息是否第一次加载完成

    /**
     * Read from the account delegate at construction. loginNim() logs into NIM afresh whenever it
     * is false.
     */
    private boolean loggedIn; //是否已登录

    private Timer pollTimer;

    /**
     * Holds the timer from scheduleLivingTimeout() that runs stateMachine.checkTimeout() at the
     * playing timeout.
     */
    private Timer livingTimer; //直播中状态，switch定时器

    private Timer playbackTimer; //自动跳转回放态定时器

    private Timer notStartTimer; //未开始状态，switch定时器

    /**
     * Scaled copy set by setCoverBitmap(). share() uses it while it is not recycled, and release()
     * recycles it.
     */
    private Bitmap shareBitmap;

    private AlertDialog mobileDialog;

    /**
     * Last online count from NIM. maxOnlineCount keeps the highest value seen and is sent with the
     * watch-time statistics.
     */
    private int onlineCount = 0;

    private int maxOnlineCount = 0;

    /**
     * Set by uploadEnterRoomStatistic(). It stays zero until then, which keeps
     * uploadLeaveRoomStatistic() from reporting.
     */
    private long enterTime;

    /**
     * Set from the show flag of refreshRoom(). While it is true, handleNonPollUpdate() treats a
     * result as a stream recovery.
     */
    private boolean refreshing = false;

    /**
     * True after the first mobile-connected event, so consecutive mobile events do not prompt
     * again.
     */
    private boolean mobileOnline = false;

    private boolean selfJoinShown = false;

    /**
     * Taken from the room on the first load. Every NIM chat-room call here uses it: enter, exit,
     * fetch and the status filter.
     */
    private String chatRoomId;

    private AVChatType chatType;

    /**
     * Hash sets, so adding the same observer twice registers it only once.
     */
    private Set<ILiveLogic.OnlineCountObserver> onlineCountObservers;
    private Set<ILiveLogic.ConnectedMembersChangeObserver> connectedMembersObservers;
    private Set<ILiveLogic.LiveInteractionDialogObserver> interactionDialogObservers;

    private InteractionManager interactionManager;

    private LiveToolsManager toolsManager;

    /**
     * 互动直播类型
     */
    private InteractionMode interactionMode = new InteractionMode(0);

    /**
     * Pending NIM operations are kept so that releaseNim() can abort them or drop their callbacks.
     */
    private AbortableFuture<EnterChatRoomResultData> enterChatRoomFuture;
    private InvocationFuture<ChatRoomInfo> fetchRoomFuture;
    private AbortableFuture<LoginInfo> loginFuture;

    private ProgressDialog progressDialog;

    /**
     * Fixed at construction. Its launch id keys the live resource claim and the launch config
     * release.
     */
    private final LiveLaunchConfig launchConfig;

    private AlertDialog cachedMobileDialog;

    /**
     * Registered with LiveInstance.useLiveResource() in initLogic() and again in resume().
     * resume() reclaims the resource only when this observer no longer holds it.
     */
    private LiveResourceObserver resourceObserver = new LiveResourceObserver() { //直播间资源被清理时回调
        @Override
        public void onResourceCleared() {
            // Runs when the shared live resource is cleared for this room. It pauses playback,
            // stops polling, drops the NIM observers and leaves the chat room, but keeps this
            // object usable for resume().
            LiveLogUtil.info(TAG, "清理直播间资源, 直播id = " + liveId + ", LogicObject = " + LiveLogicImpl.this);

            // 当处于播放或暂停状态，切换到暂停状态，其他状态不操作,操作类型=用户点击
            AbstractState state = LiveLogicImpl.this.getState();
            if (state instanceof PlayingState || state instanceof PlayingOverTimeState
                    || state instanceof PausedState) {
                // Because of the guard in pause(PausedReason), this USER_CLICK pause takes effect only
                // for the two playing states. An already paused state is left as is.
                LiveLogicImpl.this.pause(PausedState.PausedReason.USER_CLICK);
            }
            cancelPolling();
            registerNimObservers(false);
            // chatRoomId stays set, so resume() can later reach enterChatRoom() through reload(),
            // loginNim() and onNimLoginSuccess() with the same room.
            NIMClient.getService(ChatRoomService.class).exitChatRoom(chatRoomId);
        }
    };

    /**
     * Empty callback, passed only to the new share interface in doShare().
     */
    private IShareProvider.LiveShareCallback shareCallback = new IShareProvider.LiveShareCallback() {
    };

    /**
     * 直播数据观察者
     */
    private IDataSource.Observer dataSourceObserver = new IDataSource.Observer() {

        @Override
        public void onRoomLoaded(boolean success, Room updated) {
            // Every load result, first or later, goes through onRoomUpdated().
            onRoomUpdated(success, updated);
        }

        @Override
        public void onRoomStatusChanged(@NonNull Room updated) {
            // Only a status of 0 triggers a refresh, with show = true. That also sets refreshing,
            // so the next non-poll result goes through handleStreamRecovered().
            if (updated.getLiveStatus() == 0) {
                LiveLogicImpl.this.refreshRoom(true);
            }
        }

        @Override
        public void onConnectedMembersLoaded(ArrayList<ConnectedMember> connectedMembers) {
            // Ignored until a room with an interaction room exists. The list replaces the stored
            // one, and the current user's entry, matched by account, sets the global request mode:
            // microType 1 gives AUDIO, 2 gives VIDEO, and any other value leaves the mode as it
            // was.
            if (room != null && room.getInteractionRoom() != null) {
                room.getInteractionRoom().setConnectedMembers(connectedMembers);
                for (ConnectedMember connectedMember : connectedMembers) {
                    if (TextUtils.equals(room.getMe().getAccount(), connectedMember.getAccid())) {
                        //同步当前用户的连麦类型
                        int microType = connectedMember.getMicroType();
                        if (microType == 1) {
                            room.getInteractionRoom().setInteractionRequestGlobalMode(InteractionRequestBox.Mode.AUDIO);
                        } else if (microType == 2) {
                            room.getInteractionRoom().setInteractionRequestGlobalMode(InteractionRequestBox.Mode.VIDEO);
                        }
                    }
                }
                // 通知连麦列表已更新
                LiveLogicImpl.this.sendMessage(13);
            }
        }

    };

    /**
     * 云信聊天室状态观察者
     */
    private Observer<ChatRoomStatusChangeData> chatRoomStatusObserver = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData status) {
            // Forwarded to onChatRoomStatusChanged(), which ignores rooms other than chatRoomId.
            LiveLogicImpl.this.onChatRoomStatusChanged(status);
        }
    };

    private Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent kickOutEvent) {
            LiveLogUtil.info(TAG, "被踢出聊天室，原因:" + kickOutEvent.getReason());
            // Drops the cached members of the current room, so later lookups such as
            // canRequestInteraction() no longer find them.
            ChatRoomMemberCache.getInstance().clearRoomCache(chatRoomId);
        }
    };

    private Observer<StatusCode> statusCodeObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            NTLog.debug(TAG, "Nim状态--StatusCode " + code);
        }
    };

    /**
     * 状态机观察者
     */
    private IStateMachine.Observer stateObserver = new IStateMachine.Observer() {
        @Override
        public void onStateChanged(AbstractState current, AbstractState from) {
            LiveLogUtil.info(TAG, "Live State Changed 状态变化，" + from + "->" + current);
            // Each transition sends message 7 and then hands the new state, the room and the
            // launch config to LiveStateDispatchUtil.
            LiveLogicImpl.this.sendMessage(7);
            LiveStateDispatchUtil.dispatch(current, room, launchConfig);
        }
    };

    /**
     * 报名监听事件
     */
    private ICourseDetailProvider.OnEnrollListener enrollListener = new ICourseDetailProvider.OnEnrollListener() {
        @Override
        public void onEnrollSuccess() {
            // The paid/free label is read before needBuy is cleared below, so it reflects the
            // state before enrolment.
            LiveStatistics.getInstance().trackEventWithLabel(1805, LiveLogicImpl.this.getRoom().getReferInfo().isNeedBuy() ? "付费" : "免费",
                    LiveLogicImpl.this.getRoom().getLiveRoomId());
            if (LiveInstance.getInstance().getConfig().isShowEnrollLoading()) {
                dismissEnrollLoading();
            }
            // Marks the room as subscribed and no longer needing payment, so message 10 and any
            // pending first load see an open room.
            LiveLogicImpl.this.getRoom().setSubscribed(true);
            LiveLogicImpl.this.getRoom().getReferInfo().setNeedBuy(false);
            LiveLogicImpl.this.getRoom().setLiveNeedPay(false);
            LiveLogicImpl.this.sendMessage(10);
            // A room held back by the pay dialog never loaded: it loads now.
            if (!roomLoaded) {
                handleFirstRoomLoad(true, LiveLogicImpl.this.getRoom());
            }
        }

        @Override
        public void onEnrollFailed() {
            if (LiveInstance.getInstance().getConfig().isShowEnrollLoading()) {
                dismissEnrollLoading();
            }
            NTLog.error(TAG, "参加课程失败");
        }
    };

    /**
     * 上报观看时长
     */
    private IRequestProvider.OnLoadComplete<Void> watchTimeCallback = new IRequestProvider.OnLoadComplete<Void>() {
        @Override
        public void onLoadComplete(boolean success, Void aVoid, StudyBaseError error) {
            NTLog.debug(TAG, "uploadWatchTime " + success);
        }

    };

    /**
     * 订阅结果回调
     */
    private IRequestProvider.OnLoadComplete subscribeCallback = new IRequestProvider.OnLoadComplete() {
        @Override
        public void onLoadComplete(boolean success, Object o, StudyBaseError error) {
            if (success && room != null) {
                // The flag is set and the notification is sent only on success.
                room.setSubscribed(true);
            }
            if (success) {
                LiveLogicImpl.this.sendMessage(10);
            }
        }
    };

    /**
     * Wires a new logic object for the given id. It creates its own data source, state machine,
     * interaction manager and tools manager, then initLogic() registers observers and claims the
     * live resource. No room is loaded here; loadLiveRoom() does that.
     */
    public LiveLogicImpl(LiveLaunchConfig launchConfig, Context context, Handler handler, long id) {
        super(context, handler);
        liveId = id;
        dataSource = new DataSourceImpl(id);
        stateMachine = new StateMachineImpl();
        loggedIn = LiveInstance.getInstance().getAccountDelegate().isLogin();
        onlineCountObservers = new HashSet<>();
        connectedMembersObservers = new HashSet<>();
        interactionDialogObservers = new HashSet<>();
        interactionManager = new InteractionManager(context, handler);
        toolsManager = new LiveToolsManager();
        this.launchConfig = launchConfig;
        // Runs last because it registers observers and binds services that use the fields set
        // above.
        initLogic();
    }

    @Override
    public Room getRoom() {
        return room;
    }

    @Override
    public void onConnectedListChanged(ArrayList<ConnectedMember> connectedMembers) {
        // Ignored until a room with an interaction room exists. Otherwise the list is stored and
        // the connected-members observers are notified.
        if (room != null && room.getInteractionRoom() != null) {
            room.getInteractionRoom().setConnectedMembers(connectedMembers);
            notifyConnectedMembersChanged();
        }
    }

    @Override
    public void onVideoPrepared() {
        NTLog.debug(TAG, "视频开始播放...");
        // The state machine decides which state follows the prepared video; this object only
        // reacts to the result.
        stateMachine.play();
        // The living timeout timers are scheduled only when the state after stateMachine.play() is a
        // LivingState.
        if (stateMachine.getCurrentState() instanceof LivingState) {
            scheduleLivingTimeout();
        }
    }

    @Override
    public void pause(PausedState.PausedReason pauseReason) {
        NTLog.debug(TAG, "视频暂停...pause" + " pauseReason = " + pauseReason);
        AbstractState state = stateMachine.getCurrentState();
        // PreparingPlaybackState is never paused, whatever the reason.
        if (state instanceof PreparingPlaybackState) {
            NTLog.debug(TAG, "强制结束...现在是待回放状态");
            return;
        }
        // A USER_CLICK pause applies only from PlayingState or PlayingOverTimeState, while every
        // other reason always applies. For example, USER_CLICK during WaitingState does nothing,
        // but LOAD_ROOM during WaitingState cancels the timeout timers and pauses.
        if (!(pauseReason == PausedState.PausedReason.USER_CLICK
                && (!(state instanceof PlayingState)
                && !(state instanceof PlayingOverTimeState)))) {
            cancelTimeoutTimers();
            stateMachine.pause(room, pauseReason);
        }

    }

    @Override
    public AbstractState getState() {
        return stateMachine.getCurrentState();
    }

    @Override
    public void onLiveEnded() {
        // Forces the room into an ended shape: status 10, exists, not living, playback not
        // prepared and an empty connected list. The state machine then picks the state from it.
        // With no room it only logs.
        if (room != null) {
            room.setLiveStatus(10);
            room.setLiveExist(true);
            room.setOnLiving(false);
            room.setPlaybackPrepared(false);
            onConnectedListChanged(new ArrayList<ConnectedMember>());
            AbstractState state = stateMachine.update(room);
            NTLog.debug(TAG, "强制置成待回放状态：当前直播间状态更新" + state);
            // Polling continues only when the resulting state is WaitingState or
            // SpeakerLaterState, the same rule handlePollUpdate() uses.
            if (!(state instanceof WaitingState) && !(state instanceof SpeakerLaterState)) {
                cancelPolling();
            }
        } else {
            NTLog.debug(TAG, "强制置成待回放状态：直播间更新数据请求失败");
        }
    }

    @Override
    public void loadLiveRoom() {
        LiveLogUtil.info(TAG, "loadLiveRoom");
        // Uses getLiveId(), so after the first load the room's own id is requested.
        PlayerPerformanceMonitor.getInstance().putParam("itemId", getLiveId());
        // The result arrives through dataSourceObserver.onRoomLoaded().
        dataSource.loadRoom(getLiveId());
    }

    @Override
    public void reload(boolean show) {
        // Only redoes the NIM login and chat-room entry; the room is not reloaded.
        loginNim(show);
    }

    @Override
    public String[] getStateException() {
        // Returns a title and message pair only for NotExistState. Any other state, including
        // none, returns null.
        AbstractState state = stateMachine.getCurrentState();
        String[] data = new String[2];
        if (state != null && state instanceof NotExistState) {
            data[0] = ResourcesUtils.getString(R.string.live_room_unavailable);
            data[1] = ResourcesUtils.getFormattedString(R.string.live_room_deleted_format,
                    new Object[]{LiveInstance.getInstance().getConfig().getSpeakerTitle()});
        } else {
            data = null;
            NTLog.error(TAG, "直播间getStateException()出错，无有效状态");
        }
        return data;
    }

    @Override
    public boolean isLiveFinished() {
        AbstractState state = stateMachine.getCurrentState();
        // A null state also counts as finished, so this is true before the first load and after
        // release().
        return state == null || state instanceof NotExistState || state instanceof PlaybackState;
    }

    @Override
    public void reloadRoom() {
        NTLog.debug(TAG, "重载Activity");
        // Resets the first-load flags, leaves the chat room, logs out of NIM and then sends
        // message 8. The next room result is handled as a first load again.
        roomLoaded = false;
        selfJoinShown = false;
        cancelPolling();

        NIMClient.getService(ChatRoomService.class).exitChatRoom(chatRoomId);

        NIMClient.getService(AuthService.class).logout();

        sendMessage(8);
    }

    @Override
    public void refreshRoom(boolean show) {
        NTLog.debug(TAG, "刷新Room信息");
        // Stored even when room is null; in that case nothing is paused or loaded.
        this.refreshing = show;
        cancelPolling();
        if (room != null) {
            NTLog.debug(TAG, "从" + stateMachine.getCurrentState() + "->PauseState，Reason = LOAD_ROOM");
            // LOAD_ROOM is not USER_CLICK, so pause() cancels the timeout timers and pauses from
            // any state except PreparingPlaybackState.
            pause(PausedState.PausedReason.LOAD_ROOM);
            loadLiveRoom();
        }
    }

    @Override
    public void setCoverBitmap(Bitmap bp) {
        try {
            if (bp != null) {
                NTLog.debug(TAG, "设置分享图片...");
                // Only images wider or taller than MAX_SIZE are scaled, keeping the aspect ratio
                // with the longer side at 160. For 320x240 the width wins: 160 by 160*240/320 =
                // 120. A bitmap within 160x160 leaves shareBitmap as it was.
                if (bp.getWidth() > MAX_SIZE || bp.getHeight() > MAX_SIZE) {
                    if (bp.getWidth() > bp.getHeight()) {
                        shareBitmap = BitmapUtil.resizeBitmap(bp, MAX_SIZE, MAX_SIZE * bp.getHeight() / bp.getWidth());
                    } else {
                        shareBitmap = BitmapUtil.resizeBitmap(bp, MAX_SIZE * bp.getWidth() / bp.getHeight(), MAX_SIZE);
                    }
                }
            }
        } catch (Exception e) {
            // A failure while scaling is logged and leaves shareBitmap unchanged.
            NTLog.error(TAG, "设置分享图片出错");
        }
    }

    @Override
    public void share() {
        if (room == null) {
            NTLog.debug(TAG, "分享数据有误");
        } else {
            LiveLogUtil.info(TAG, "click share");
            final IShareProvider.LiveShareInfo shareInfo = new IShareProvider.LiveShareInfo();
            shareInfo.title = room.getRoomName();
            // An empty share image URL falls back to the cover image URL.
            shareInfo.imageUrl = TextUtils.isEmpty(room.getShareImageUrl()) ? room.getRoomCoverImgUrl() : room.getShareImageUrl();
            shareInfo.liveId = getLiveId() + "";
            shareInfo.speakerName = room.getSpeakerName();
            shareInfo.speakerSchool = room.getSpeakerSchool();
            shareInfo.description = room.getDescription();
            shareInfo.speakerNickName = room.getSpeakerNickName();
            //专栏id放到i里面
            ReferInfo referInfo = room.getReferInfo();
            if (referInfo == null) {
                LiveLogUtil.info(TAG, "分享参数referInfo为null");
            } else {
                shareInfo.unitId = referInfo.getUnitId();
            }
            final ILiveModule.LiveModuleType moduleType = room.getRoomType();
            // Three paths. A usable scaled bitmap is attached at once. With delayed share-image
            // loading configured, the share runs without an image. Otherwise the image is loaded
            // at MAX_SIZE and the share runs on every outcome, carrying the bitmap only when
            // loading completes.
            if (shareBitmap != null && !shareBitmap.isRecycled()) {
                shareInfo.image = shareBitmap;
                doShare(moduleType, shareInfo);
            } else if (LiveInstance.getInstance().getConfig().isDelayLoadingShareImage()) {
                doShare(moduleType, shareInfo);
            } else {
                StudyImageLoaderUtil.getInstance().loadImage(shareInfo.imageUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        doShare(moduleType, shareInfo);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        shareInfo.image = bitmap;
                        doShare(moduleType, shareInfo);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        doShare(moduleType, shareInfo);
                    }
                }, MAX_SIZE, MAX_SIZE);
            }
        }
    }

    @Override
    protected Cancelable getCancelable() {
        return LiveRequestManager.getInstance();
    }

    @Override
    public void release() {
        // The base class release runs first. The steps below then detach this object from
        // LiveInstance, NIM, the data source, the timers and network updates.
        super.release();

        NTLog.debug(TAG, "release call");

        LiveInstance.getInstance().releaseLiveResource(resourceObserver);

        releaseNim();

        dataSource.removeObserver(dataSourceObserver);

        cancelNotStartTimer();

        cancelTimeoutTimers();

        cancelPolling();

        if (stateMachine != null) {
            stateMachine.removeObserver(stateObserver);
            // Nulling the state machine is the signal that the Timer tasks and the delayed NIM
            // login check before they act.
            stateMachine = null;
        }

        onlineCountObservers.clear();

        connectedMembersObservers.clear();

        // The share bitmap is recycled only here, so share() checks isRecycled before reuse.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        interactionManager.release();
        BaseApplication.getInstance().removeNetworkChangeListener(this);
        toolsManager.release();
        // Clears the per-room entries LiveInstance keeps for this live id, then the launch config
        // under this launch id.
        LiveInstance.getInstance().clearLiveEdsInfo(liveId);
        LiveInstance.getInstance().releaseLaunchConfig(liveId, launchConfig.getLaunchId());
    }

    @Override
    public void subscribe() {
        NTLog.debug(TAG, "点击订阅按钮");
        if (getRoom() != null) {
            Room room = getRoom();
            // Lesson rooms subscribe through the course detail provider, which gets a clone of the
            // room. With no provider, or when it returns false, the not-enrolled dialog offers
            // enrolment instead. Independent rooms subscribe through the data source, and other
            // room types do nothing.
            if (room.isRoomOfLessonType()) {
                ICourseDetailProvider courseDetailProvider = LiveInstance.getInstance().getCourseDetailProvider(room.getLiveRoomId());
                if (courseDetailProvider == null || !courseDetailProvider.subscribe(room.clone(), subscribeCallback)) {
                    showNotEnrolledDialog();
                }
            } else if (room.isRoomOfIndependentType()) {
                LiveStatistics.getInstance().trackEvent(1803, getLiveId());
                subscribeLiveRoom();
            }
        }
    }

    @Override
    public void enroll() {
        NTLog.debug(TAG, "点击参加付费课程");
        if (room != null) {
            enrollCourse();
        }
    }

    @Override
    public void startPlayback() {
        NTLog.debug(TAG, "点击回放");
        if (getRoom() != null) {
            Room room = getRoom();
            // Lesson rooms open the course detail page, and independent rooms open the recorded
            // video.
            if (room.isRoomOfLessonType()) {
                launchCourseDetail();
            } else if (room.isRoomOfIndependentType()) {
                launchRecordVideo();
            }
        }
    }


    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    @Override
    public void resume() {
        // Acts only when this observer no longer holds the live resource. It claims the resource
        // back, reloads the room with show = false and logs into NIM again.
        if (!LiveInstance.getInstance().isUsingLiveResource(resourceObserver)) {
            NTLog.debug(TAG, "恢复直播间页面, id = " + liveId);

            LiveInstance.getInstance().useLiveResource(launchConfig.getLaunchId(), resourceObserver);

            refreshRoom(false);

            reload(false);
        }
    }

    @Override
    public boolean canInteract() {
        // Requires a logged-in account, a loaded room and a user who is not anonymous.
        return LiveInstance.getInstance().getAccountDelegate().isLogin() && room != null
                && !room.isAnonymousUser();
    }

    @Override
    public void onRequestStateChanged(InteractionRequestBox.State state, View contentView) {
        if (room != null) {
            // Stores the request state on the room's interaction room, which must exist once the
            // room is loaded.
            room.getInteractionRoom().setInteractionRequestGlobalState(state);
        }
        if (frameService != null) {
            // The frame service learns whether the request box is in SELECTING, together with the
            // view that shows it.
            if (state == InteractionRequestBox.State.SELECTING) {
                frameService.onInteractionSelecting(contentView, true);
            } else {
                frameService.onInteractionSelecting(contentView, false);
            }
        }
    }

    @Override
    public void addObserver(OnlineCountObserver obs) {
        onlineCountObservers.add(obs);
    }

    @Override
    public void removeObserver(OnlineCountObserver obs) {
        onlineCountObservers.remove(obs);
    }

    @Override
    public void registerObserver(ConnectedMembersChangeObserver observer, boolean add) {
        if (add) {
            connectedMembersObservers.add(observer);
        } else {
            connectedMembersObservers.remove(observer);
        }
    }

    @Override
    public void registerObserver(LiveInteractionDialogObserver observer, boolean add) {
        if (add) {
            interactionDialogObservers.add(observer);
        } else {
            interactionDialogObservers.remove(observer);
        }
    }

    /**
     * 拉取聊天室信息并刷新在线人数
     */
    @Override
    public void updateOnlineCount(String id) {
        // The future is kept so releaseNim() can drop its callback. Only a non-null result updates
        // the count, so a failed fetch leaves the count unchanged.
        fetchRoomFuture = NIMClient.getService(ChatRoomService.class).fetchRoomInfo(id);
        fetchRoomFuture.setCallback(new RequestCallbackWrapper<ChatRoomInfo>() {

            @Override
            public void onResult(int code, ChatRoomInfo result, Throwable exception) {
                if (result != null) {
                    //刷新在线人数
                    updateOnlineCount(result.getOnlineUserCount());
                }
            }

        });
    }

    /**
     * 更新在线人数
     */
    @Override
    public void setOnlineCount(int onlineCount) {
        updateOnlineCount(onlineCount);
    }

    @Override
    public int getOnlineCount() {
        return onlineCount;
    }

    @Override
    public int getConnectedCount() {
        // Returns zero before the room or its interaction room exists.
        return room != null && room.getInteractionRoom() != null
                ? room.getInteractionRoom().getConnectedMembers().size() : 0;
    }

    public boolean isMoocStyle() {
        // The style checks read the global config on each call; onMobileOnline() uses them to pick
        // the mobile-network prompt.
        return LiveInstance.getInstance().getConfig().getStyle() == ILiveModuleConfig.Style.MOOC;
    }

    public boolean isGreenStyle() {
        return LiveInstance.getInstance().getConfig().getStyle() == ILiveModuleConfig.Style.GREEN;
    }

    public boolean isBlueStyle() {
        return LiveInstance.getInstance().getConfig().getStyle() == ILiveModuleConfig.Style.BLUE;
    }

    public boolean isRedStyle() {
        return LiveInstance.getInstance().getConfig().getStyle() == ILiveModuleConfig.Style.RED;
    }

    @Override
    public boolean isSelfJoinShown() {
        return selfJoinShown;
    }

    @Override
    public void setSelfJoinShown(boolean shown) {
        this.selfJoinShown = shown;
    }

    @Override
    public void uploadEnterRoomStatistic() {
        if (room != null) {
            long liveRoomId = getLiveId();
            // enterTime is set here, before either request is made, and it is what enables
            // uploadLeaveRoomStatistic().
            enterTime = System.currentTimeMillis();

            WatchTimeStatisticDto watchTime = new WatchTimeStatisticDto(room, maxOnlineCount, 0, 0);
            NTLog.debug(TAG, "uploadEnterRoomStatistic，" + watchTime.toString());
            // Marks the enter time for uploadLeaveRoomStatistic() and reports with duration 0. The callback is held
            // weakly, as a field of this object.
            LiveInstance.getInstance().getRequestProvider(liveId).uploadWatchTimestamp(watchTime, new WeakReference<>(watchTimeCallback));

            ILoginProvider loginProvider = LiveInstance.getInstance().getAccountDelegate();
            // Without a login provider an empty user id is sent.
            String userId = loginProvider != null ? loginProvider.userLoginId() :  "";

            // Reports entry with the eds authorization and scene scope that handleFirstRoomLoad()
            // stored in LiveInstance for this id.
            LiveRequestManager.getInstance().enterLiveRoom(liveRoomId, userId, LiveInstance.getInstance().getEdsAuthorization(liveRoomId),
                    LiveInstance.getInstance().getSceneScope(liveRoomId), null, null);


        }
    }

    /**
     * 退出直播间统计
     */
    @Override
    public void uploadLeaveRoomStatistic() {
        // Reports only after uploadEnterRoomStatistic() has set enterTime and while a room exists.
        if (room != null && enterTime > 0) {
            // Duration is in milliseconds. The watch-time DTO gets whole seconds, so 125,400 ms
            // becomes 125, while the eds log gets the raw milliseconds.
            long duration = System.currentTimeMillis() - enterTime;
            WatchTimeStatisticDto watchTime = new WatchTimeStatisticDto(room, maxOnlineCount, (int) (duration / 1000), 1);
            NTLog.debug(TAG, "uploadLeaveRoomStatistic，" + watchTime.toString());
            LiveInstance.getInstance().getRequestProvider(liveId).uploadWatchTimestamp(watchTime, new WeakReference<>(watchTimeCallback));

            LiveEdsLogVo logVo = new LiveEdsLogVo(room, onlineCount, "eds_live_leave_event", duration);
            LiveStatistics.getInstance().log(logVo);
            LiveInstance.getInstance().getStatisticsReporter().report(room, logVo);
        }
    }

    @Override
    public boolean canShowBackButton() {
        boolean needCloseIconBtn = LiveInstance.getInstance().getConfig().needCloseIconBtn();

        // The back button shows when there is no live context, when the config asks for a close
        // icon, or when the context is ActivityLive itself.
        return contextRef == null || contextRef.get() == null || needCloseIconBtn || contextRef.get() instanceof ActivityLive;
    }

    @Override
    public InteractionManager getInteractionManager() {
        return interactionManager;
    }

    @Override
    public long getLiveId() {
        // A room id of 0 falls back to the constructor id, so callers get a usable id both before
        // and after the first load.
        return room != null && room.getLiveRoomId() != 0 ?
                room.getLiveRoomId() : liveId;
    }

    @Override
    public void joinLiveRoom() {
        Response.Listener<Void> listener = new Response.Listener<Void>() {

            @Override
            public void onResponse(Void aVoid) {
            }
        };

        Map<String, String> map = new HashMap<>();
        // Reads room.getReferInfo() directly, so the room must be loaded. The success listener
        // does nothing, and errors go to StudyErrorListenerImp with requestConnected forced to
        // false.
        map.put("liveId", String.valueOf(getLiveId()));
        map.put("termId", String.valueOf(room.getReferInfo().getTermId()));

        LiveRequestManager.getInstance().request("k12_live_room_to_join", map, listener,
                new StudyErrorListenerImp("LiveLogicImpl") {
                    @Override
                    public void onError(int flag, String msg, VolleyError error, boolean requestConnected) {
                        super.onError(flag, msg, error, false);
                    }
                });
    }


    /**
     * 直播间离开事件统计
     */
    @Override
    public void reportFlowStatistics(long stayTime, long playTime, long preloadPlayingTime) {
        // Uses the launch config LiveInstance holds for liveId, not the final field. It reports
        // only when that config, the room and the room's refer info all exist.
        LiveLaunchConfig launchConfig = LiveInstance.getInstance().getLaunchConfig(liveId);
        if(launchConfig != null && room != null && room.getReferInfo() != null) {
            LiveInstance.getInstance().getRequestProvider(liveId).reportLeaveLiveRoom(room, stayTime, playTime, preloadPlayingTime,
                    launchConfig.getSource());
        }
    }

    @Override
    public void openFromSource() {
        if( room != null && room.getReferInfo() != null) {
            ICourseDetailProvider courseDetailProvider = LiveInstance.getInstance().getCourseDetailProvider(liveId);
            ReferInfo referInfo;
            if(courseDetailProvider != null) {
                referInfo = room.getReferInfo();
                long courseId = referInfo.getCourseId();
                long termId  = referInfo.getTermId();
                // Opens course detail with lesson and unit ids of 0. Without a provider nothing
                // happens.
                courseDetailProvider.launchCourseDetail(contextRef.get(), courseId
                        , 0, termId, 0);
            }
        } else {
            NTLog.debug(TAG, "Room信息或ReferInfo为空");
        }
    }

    @Override
    public boolean canRequestInteraction() {
        boolean canDoNext;
        // The checks run in order, and the first match shows its toast and refuses: the user is
        // muted in the cached member list, the user is the speaker, or the state is FinishedState.
        // Needs a loaded room with me and speaker set.
        ChatRoomMember member = ChatRoomMemberCache.getInstance().getChatRoomMember(chatRoomId, room.getMe().getAccount());
        if (member != null && member.isMuted()) {
            ToastUtil.show(R.string.live_interaction_muted_failed_tip);
            canDoNext = false;
        } else if (room.getSpeaker().getAccount().equals(room.getMe().getAccount())) {
            ToastUtil.show(contextRef.get().getString(R.string.live_interaction_speaker_tip,
                    LiveInstance.getInstance().getConfig().getSpeakerTitle()));
            canDoNext = false;
        } else if (stateMachine.getCurrentState() instanceof FinishedState) {
            // 直播状态为直播结束态，不可连麦
            ToastUtil.show(R.string.live_interaction_can_not_interact_cause_live_state);
            canDoNext = false;
        }  else {
            canDoNext = true;
        }
        return canDoNext;
    }

    @Override
    public AVChatType getAVChatType() {
        return chatType;
    }

    @Override
    public void setAVChatType(AVChatType chatType) {
        this.chatType = chatType;
    }

    @Override
    public void initTool(FragmentManager manager, View viewContainer, LiveToolType toolType) {
        // Any missing argument, or a room not yet loaded, makes this a no-op.
        if(manager == null || viewContainer == null || toolType == null || room == null) {
            return;
        }
        long liveId = getLiveId();
        String speakerAccId = room.getSpeaker().getAccount();
        switch (toolType) {
            case ANSWER:
                // 答题
                if(room.isSupportAnswer() && !room.isAnonymousUser()) {
                    // The answer tool is created only once, but loadAnswerSheet() runs on every
                    // call. The room must support answers and the user must not be anonymous.
                    if(!toolsManager.hasTool(LiveToolType.ANSWER)) {
                        AnswerTool answerTool = new AnswerTool(manager, viewContainer, liveId, speakerAccId);
                        toolsManager.addTool(LiveToolType.ANSWER, answerTool);
                    }
                    ((AnswerTool)toolsManager.getTool(LiveToolType.ANSWER)).loadAnswerSheet();
                }
                break;
            case PRAISE:
                // 点赞
                if(room.isSupportPraise() && !toolsManager.hasTool(LiveToolType.PRAISE)) {
                    PraiseTool praiseTool = new PraiseTool(manager, viewContainer, liveId, speakerAccId);
                    toolsManager.addTool(LiveToolType.PRAISE, praiseTool);
                }
                break;
            case INTERACTION:
                // 互动
                if(!room.getSupportInteractionMode().isNormal()
                        && !toolsManager.hasTool(LiveToolType.INTERACTION)) {
                    InteractionTool interactionTool = new InteractionTool(manager, viewContainer, liveId, speakerAccId,
                            room.getSupportInteractionMode());
                    toolsManager.addTool(LiveToolType.INTERACTION, interactionTool);
                }
                break;
            case ANNOUNCEMENT:
                // 公告
                if(room.isSupportAnnouncement()) {
                    AnnouncementTool announcementTool = new AnnouncementTool(manager, viewContainer, liveId
                            , room.getNimChatRoom(), speakerAccId
                            , viewContainer.findViewById(R.id.live_chat_room));
                    toolsManager.addTool(LiveToolType.ANNOUNCEMENT, announcementTool);
                }
                break;
            case WATERMARK:
                // 水印
                if(room.isSupportWatermark()) {
                    WatermarkTool watermarkTool = new WatermarkTool(manager, viewContainer, liveId, speakerAccId
                            , viewContainer.findViewById(R.id.live_player_mask_container)
                            , room.getWatermarkConfig());
                    toolsManager.addTool(LiveToolType.WATERMARK, watermarkTool);
                }
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public LiveToolsManager getToolsManager() {
        return toolsManager;
    }

    private void startPolling(long liveId, int cycle, int delay) {
        // Rejects a non-positive id or cycle and a negative delay. While polling is already on
        // nothing changes, so the first schedule wins.
        if (liveId <= 0 || delay < 0 || cycle <= 0) {
            NTLog.error(TAG, "轮询Room信息，传入参数有误");
        } else if (!polling) {
            // A cancelled Timer cannot be reused, so a fresh one is created after any old one is
            // cancelled.
            cancelPolling();
            pollTimer = new Timer();
            polling = true;
            LiveLogUtil.info(TAG, "轮询Room信息请求开始");
            // Runs at a fixed rate. With POLLING_CYCLE for both arguments, the first poll runs
            // after 60,000 ms and then every 60,000 ms.
            pollTimer.scheduleAtFixedRate(new PollRoomTimerTask(), delay, cycle);
        }
    }

    private void cancelPolling() {

        // polling goes false only when a timer exists. The timer field itself is left set.
        if (pollTimer != null) {
            LiveLogUtil.info(TAG, "轮询Room信息请求取消");
            pollTimer.cancel();
            polling = false;
        }
    }

    private void scheduleLivingTimeout() {

        // Two separate deadlines come from the LivingState: the playing timeout and the overall
        // timeout. Each is turned into a delay from now and scheduled only if it is still in the
        // future.
        if (stateMachine.getCurrentState() instanceof LivingState) {
            LivingState state = (LivingState) stateMachine.getCurrentState();
            long timeout = state.getTimeout(), playingTimeout = state.getPlayingTimeout();
            long now = System.currentTimeMillis();
            long playingDelay = playingTimeout - now;
            long delay = timeout - now;
            // Any earlier living timer is cancelled first, so only one stays pending.
            if (playingDelay > 0) {
                if (livingTimer != null) {
                    livingTimer.cancel();
                }
                livingTimer = new Timer();
                NTLog.debug(TAG, "正常播放状态跳转超时播放状态Timer启动");
                livingTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Timer threads can fire after release() has nulled stateMachine, so the task
                        // checks for null before use.
                        if (stateMachine != null) {
                            stateMachine.checkTimeout();
                        }
                    }
                }, playingDelay);
            }

            // Worked example: a timeout 20,000 ms away schedules the task at 15,000 ms, and the
            // task posts checkTimeout() 5,000 ms later. If only 3,000 ms remain, Math.max gives 0
            // and the check runs about 5,000 ms from now, 2,000 ms past the deadline.
            if (delay > 0) {
                if (playbackTimer != null) {
                    playbackTimer.cancel();
                }
                playbackTimer = new Timer();
                NTLog.debug(TAG, "超时播放状态跳转待回放状态Timer启动");
                // Scheduled 5000 ms before the deadline, then re-posted with a 5000 ms delay, so
                // stateMachine.checkTimeout() runs close to the deadline itself.
                playbackTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handlerRef.get().post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        // The check is posted to the handler, so it runs on the handler's thread
                        // rather than the Timer thread.
                        handlerRef.get().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (stateMachine != null) {
                                    stateMachine.checkTimeout();
                                }
                            }
                        }, 5000L);
                    }
                }, Math.max(0L, delay - 5000L));
            }
        }
    }

    private void cancelTimeoutTimers() {
        // Both living timers are cancelled without being nulled; scheduleLivingTimeout() replaces
        // them on its next run.
        if (livingTimer != null) {
            NTLog.debug(TAG, "正常播放状态跳转超时播放状态Timer取消");
            livingTimer.cancel();
        }

        if (playbackTimer != null) {
            NTLog.debug(TAG, "超时播放状态跳转待回放状态Timer取消");
            playbackTimer.cancel();
        }
    }

    private void scheduleNotStartSwitch() {
        // Only NotStartState schedules a switch. Worked example: with the start 2 hours away,
        // delay = 7,200,000 - 1,800,000 + 10,000 = 5,410,000 ms. When the start is closer than 30
        // minutes minus 10,000 ms, delay is not positive and no timer is set.
        if (stateMachine.getCurrentState() instanceof NotStartState) {
            long now = System.currentTimeMillis();
            long delay = room.getGmtStartTime() - now - NOT_START_OFFSET + NOT_START_JITTER_OFFSET;
            if (delay > 0) {
                // Any earlier switch timer is cancelled before the new one is created.
                cancelNotStartTimer();
                LiveLogUtil.info(TAG, "大于30分钟跳转30分钟内状态Timer启动");
                notStartTimer = new Timer();
                notStartTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread. It sets status 20 on the room, lets the state
                        // machine update from it and starts polling once a minute.
                        room.setLiveStatus(20);
                        stateMachine.update(room);
                        startPolling(getLiveId(), POLLING_CYCLE, POLLING_CYCLE);
                    }
                }, delay);
            }
        }
    }

    /**
     * Cancels without nulling the field; scheduleNotStartSwitch() assigns a new timer.
     */
    private void cancelNotStartTimer() {
        if (notStartTimer != null) {
            NTLog.debug(TAG, "大于30分钟跳转30分钟内状态Timer取消");
            notStartTimer.cancel();
        }
    }

    private void onRoomUpdated(boolean success, Room room) {
        // Before the first successful load, every result goes to handleFirstRoomLoad(). After
        // that, handleRoomUpdate() sends the guide messages and afterRoomUpdate() drives the state
        // machine.
        if (!roomLoaded) {
            handleFirstRoomLoad(success, room);
        } else {
            handleRoomUpdate(success, room);
            afterRoomUpdate(success, room);
        }
    }

    private void handleRoomUpdate(boolean success, Room updated) {
        if (success && updated != null) {
            NTLog.debug(TAG, "直播间第一次数据请求成功");
            // Only the messages and the room snapshot change here; the state machine is left to
            // afterRoomUpdate().
            room = prepareRoom(updated);

            // With the bottom guide configured, message 11 or 12 shows whether the user may
            // preview without enrolling. With an enroll-type source button, message 14 or 15 does
            // the same. With neither configured, no message is sent.
            if (LiveInstance.getInstance().getConfig().isNeedBottomGuide()) {

                if (!room.getReferInfo().hasEnroll() && room.getReferInfo().canPreview()) {
                    sendMessage(11);
                } else {
                    sendMessage(12);
                }
            } else if (LiveInstance.getInstance().getConfig().isNeedFromSourceBtn()
                    && LiveInstance.getInstance().getConfig().getFromSourceType() == ILiveModuleConfig.FromSourceType.ENROLL) {
                if (!room.getReferInfo().hasEnroll() && room.getReferInfo().canPreview()) {
                    sendMessage(14);
                } else {
                    sendMessage(15);
                }
            }
        } else {
            NTLog.debug(TAG, "轮询：直播间更新数据请求失败");
        }
    }

    private void afterRoomUpdate(boolean success, Room newRoom) {
        // The choice of handler depends on polling as it stands when the result arrives.
        if (polling) {
            handlePollUpdate(success, newRoom);
        } else {
            handleNonPollUpdate(success, newRoom);
        }

        if (success && newRoom != null) {
            InteractionMode supportInteractionMode = newRoom.getSupportInteractionMode();
            // interactionMode is compared with equals. Only a change replaces it and notifies the
            // interaction manager.
            if (interactionMode.equals(supportInteractionMode)) {
                NTLog.debug(TAG, "更新房间时 是否支持互动直播类型不变");
            } else {
                LiveLogUtil.info(TAG, "直播类型变化，old = " + interactionMode + ", new = " + supportInteractionMode);
                interactionMode = supportInteractionMode;

                getInteractionManager().notifyLiveTypeChanged();
            }
        }
    }

    private void handleStreamRecovered(boolean success, Room updated) {
        // Used only while refreshing is set.
        if (success && updated != null) {
            NTLog.debug(TAG, "流断了之后检查状态：直播间更新数据请求成功");

            // The merged room resets the state machine before the previous state is inspected.
            room = prepareRoom(updated);

            stateMachine.reset(room);

            AbstractState previousState = stateMachine.getPreviousState();

            // stateMachine.refresh() runs unless the previous state was a pause caused by CONNECT_VIDEO.
            // That pause is kept and re-applied as STREAM_BROKEN.
            if (!(previousState instanceof PausedState)
                    || (previousState instanceof PausedState
                    && ((PausedState) previousState).getReason() != PausedState.PausedReason.CONNECT_VIDEO)) {
                stateMachine.refresh();
            } else {
                pause(PausedState.PausedReason.STREAM_BROKEN);
            }
        } else {
            NTLog.debug(TAG, "流断了之后检查状态：直播间更新数据请求失败");

            AbstractState state = stateMachine.getCurrentState();

            // On a failed reload a current pause is relabelled STREAM_BROKEN before
            // stateMachine.refresh() runs.
            if (state instanceof PausedState) {
                ((PausedState) state).setReason(PausedState.PausedReason.STREAM_BROKEN);
            }

            stateMachine.refresh();
        }

    }

    private void handleNonPollUpdate(boolean success, Room updated) {
        // refreshing is set by refreshRoom(show) and stays until the next refreshRoom() call. While it is true, a
        // non-poll update is handled as a stream recovery.
        if (refreshing) {
            handleStreamRecovered(success, updated);
        } else if (success && updated != null) {
            NTLog.debug(TAG, "非轮询：直播间更新数据请求成功");

            // Merges the room, updates the state machine, and starts polling when the room is
            // waiting for its start or its speaker.
            room = prepareRoom(updated);

            AbstractState state = stateMachine.update(room);

            if ((state instanceof WaitingState || state instanceof SpeakerLaterState) && !polling) {
                startPolling(getLiveId(), POLLING_CYCLE, POLLING_CYCLE);
            }
        } else {
            NTLog.debug(TAG, "非轮询：直播间更新数据请求失败");
            AbstractState state = stateMachine.getCurrentState();

            // A failed load relabels a current pause as STREAM_BROKEN and then refreshes, as the
            // stream recovery path does.
            if (state instanceof PausedState) {
                ((PausedState) state).setReason(PausedState.PausedReason.STREAM_BROKEN);
            }

            stateMachine.refresh();
        }
    }

    private void handlePollUpdate(boolean success, Room updated) {
        if (success && updated != null) {
            NTLog.debug(TAG, "轮询：直播间更新数据请求成功");
            // Polling stops once the state leaves WaitingState and SpeakerLaterState. A failed
            // poll changes nothing, and the next tick tries again.
            room = prepareRoom(updated);
            AbstractState state = stateMachine.update(room);
            NTLog.debug(TAG, "轮询：当前直播间状态更新" + state);
            if (!(state instanceof WaitingState) && !(state instanceof SpeakerLaterState)) {
                cancelPolling();
            }
        } else {
            NTLog.debug(TAG, "轮询：直播间更新数据请求失败");
        }
    }

    private void handleFirstRoomLoad(boolean success, Room updated) {
        if (success && updated != null) {
            LiveLogUtil.info(TAG, "直播间第一次数据请求成功");

            // The first load takes a plain clone rather than a prepareRoom() merge.
            room = updated.clone();

            liveId = room.getLiveRoomId();

            // A room that needs payment sends message 9 and stops here. roomLoaded stays false, so
            // the next result, or a successful enrolment, runs this method again.
            if (room.getLiveNeedPay()) {
                sendMessage(9);
            } else {

                // The eds authorization and scene scope are stored per live id for
                // uploadEnterRoomStatistic() to read.
                LiveInstance.getInstance().putLiveEdsInfo(liveId, new LiveEdsInfo(updated.getEdsAuthorization(), updated.getSceneScope()));

                if (LiveInstance.getInstance().getRoomObserver() != null) {
                    // The room observer gets its own clone, while the frame service gets the
                    // updated object itself.
                    LiveInstance.getInstance().getRoomObserver().onRoomLoaded(updated.clone());
                }

                if (frameService != null) {
                    frameService.onRoomLoaded(updated);
                }

                roomLoaded = true;

                chatRoomId = room.getChatRoomId();

                InteractionMode supportInteractionMode = room.getSupportInteractionMode();
                LiveLogUtil.info(TAG, "直播间第一次数据请求成功 首次请求是否支持 " + supportInteractionMode);
                interactionMode = supportInteractionMode;

                // A first load uses reset() rather than update(). The returned state decides
                // between polling and the not-started switch timer.
                AbstractState state = stateMachine.reset(room);
                LiveLogUtil.info(TAG, "直播间第一次数据请求成功：当前直播间状态" + state);

                if ((state instanceof WaitingState || state instanceof SpeakerLaterState)
                        && !polling) {
                    startPolling(room.getLiveRoomId(), POLLING_CYCLE, POLLING_CYCLE);
                } else if (state instanceof NotStartState) {
                    scheduleNotStartSwitch();
                }

                sendMessage(1);
            }
        } else {
            LiveLogUtil.info(TAG, "直播间第一次数据请求失败");
            roomLoaded = false;
            // A failed first load keeps roomLoaded false and sends message 2.
            sendMessage(2);
        }
    }

    private void onEnterChatRoomSuccess(EnterChatRoomResultData resultData) {
        // Updates the counts, stores the NIM room and member on the room and in the member cache,
        // sets room.me from the member, then logs and reports the enter event. A null result does
        // nothing.
        if (resultData != null) {
            ChatRoomInfo roomInfo = resultData.getRoomInfo();
            onlineCount = roomInfo.getOnlineUserCount();
            // maxOnlineCount only rises: after counts of 12 and then 8 it stays at 12.
            maxOnlineCount = maxOnlineCount > onlineCount ? maxOnlineCount : onlineCount;
            ChatRoomMember member = resultData.getMember();
            room.setNimChatRoom(roomInfo);
            member.setRoomId(roomInfo.getRoomId());
            LiveInstance.getInstance().setAccount(member.getAccount());
            ChatRoomMemberCache.getInstance().saveMember(member);

            //Room.Me赋值Member对象
            Member targetMember = new MemberImpl();
            targetMember.setAccount(member.getAccount());
            targetMember.setNickname(member.getNick());
            targetMember.setHeadImageUrl(member.getAvatar());
            room.setMeMember(targetMember);

            LiveEdsLogVo logVo = new LiveEdsLogVo(room, onlineCount, "eds_live_enter_event", 0);
            LiveStatistics.getInstance().log(logVo);
            LiveInstance.getInstance().getStatisticsReporter().report(room, logVo);
        }
    }

    /**
     * 处理当前聊天室的状态变化
     */
    private void onChatRoomStatusChanged(ChatRoomStatusChangeData status) {
        // Events for other rooms are ignored. LOGINED refreshes the online count and reloads
        // connected members, UNLOGIN clears selfJoinShown, and the other codes only log.
        if (TextUtils.equals(chatRoomId, status.roomId)) {

            if (status.status == StatusCode.CONNECTING) {
                NTLog.debug(TAG, "聊天室状态--StatusCode.CONNECTING");
            } else if (status.status == StatusCode.LOGINING) {
                NTLog.debug(TAG, "聊天室状态--StatusCode.LOGINING");
            } else if (status.status == StatusCode.LOGINED) {
                NTLog.debug(TAG, "聊天室状态--StatusCode.LOGINED");

                updateOnlineCount(chatRoomId);
                //拉取连麦人数
                dataSource.loadConnectedMembers(liveId+"");
            } else if (status.status == StatusCode.UNLOGIN) {
                NTLog.debug(TAG, "聊天室状态--StatusCode.UNLOGIN，code = " + NIMClient.getService(ChatRoomService.class)
                        .getEnterErrorCode(chatRoomId));

                // selfJoinShown goes false here. Only setSelfJoinShown(true) from outside sets it back.
                selfJoinShown = false;
            } else if (status.status == StatusCode.NET_BROKEN) {
                NTLog.debug(TAG, "聊天室状态--StatusCode.NET_BROKEN");
            }

        }
    }

    private void registerNimObservers(boolean register) {
        // The same three registrations are switched on by onNimLoginSuccess() and off by
        // releaseNim() and onResourceCleared(); register chooses which.
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(chatRoomStatusObserver, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusCodeObserver, register);
    }

    private void enterChatRoom(final boolean show) {
        // Needs chatRoomId from the first room load. The future is kept for releaseNim() to abort.
        EnterChatRoomData enterData = new EnterChatRoomData(chatRoomId);
        enterChatRoomFuture = NIMClient.getService(ChatRoomService.class).enterChatRoom(enterData);

        LiveLogUtil.info(TAG, "准备进入聊天室，id = " + chatRoomId);

        enterChatRoomFuture.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {

                handleEnterResult(result);
            }

            public void handleEnterResult(EnterChatRoomResultData result) {
                String nickName = result.getMember().getNick() != null ? result.getMember().getNick() : "null";
                LiveLogUtil.info(TAG, "进入聊天室成功，聊天室Id = " + result.getRoomId() + ", nickName = " + nickName);

                onEnterChatRoomSuccess(result);

                // Messages 5 and 6 are sent only when show is true. Without it the outcome is only
                // logged.
                if (show) {
                    LiveLogicImpl.this.sendMessage(5);
                }
            }

            @Override
            public void onFailed(int code) {
                if (show) {
                    LiveLogicImpl.this.sendMessage(6);
                }

                if (code == 13003) {
                    LiveLogUtil.info(TAG, "你已被拉入黑名单，不能再进入");
                } else if (code == 404) {
                    LiveLogUtil.info(TAG, "聊天室不存在");
                } else {
                    LiveLogUtil.info(TAG, "enter chat room failed, code = " + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (show) {
                    LiveLogicImpl.this.sendMessage(6);
                }
                LiveLogUtil.info(TAG, "enter chat room exception, e = " + exception.getMessage());
            }
        });
    }

    private void loginNim(final boolean show) {

        // Without a room or its NIM login info nothing happens and no message is sent, even when
        // show is true.
        if (room == null || room.getNimLoginInfo() == null) {
            LiveLogUtil.info(TAG, "云信Account获取失败，直播间信息为空，或云信Account为空");
            return;
        }

        // The existing session is reused only when the room account is nonempty, loggedIn is true,
        // NIM reports LOGINED and the room account matches the UI kit account. Failing any one of
        // these triggers a fresh login.
        String account = room.getNimLoginInfo().getAccount();
        String cachedAccount = NimUIKit.getAccount();

        // 已用同一账号登录时无需重新登录
        if (!(TextUtils.isEmpty(account) || !loggedIn
                    || (NIMClient.getStatus() != StatusCode.LOGINED)
                    || !account.equals(cachedAccount))) {

            LiveLogUtil.info(TAG, "loginNim, 无需登录");

            onNimLoginSuccess(room.getNimLoginInfo(), show);

        } else if (handlerRef.get() != null) {
            // Without a handler nothing is scheduled. If another account is cached and NIM is not
            // UNLOGIN, it logs out and waits 3000 ms before logging in; otherwise the login is
            // posted with no delay.
            long delay = 0;
            if (!TextUtils.isEmpty(cachedAccount) && NIMClient.getStatus() != StatusCode.UNLOGIN) {
                NimLogoutHelper.clear();
                NIMClient.getService(AuthService.class).logout();
                delay = 3000;
            }

            handlerRef.get().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // release() nulls stateMachine, so a login posted before release is dropped.
                    if (stateMachine == null) {
                        return;
                    }
                    LiveLogUtil.info(TAG, "启动云信登录, account = " + room.getNimLoginInfo().getAccount());

                    loginFuture = NIMClient.getService(AuthService.class).login(room.getNimLoginInfo());

                    loginFuture.setCallback(new RequestCallback<LoginInfo>() {
                        @Override
                        public void onSuccess(LoginInfo param) {

                            handleLoginSuccess(param);
                        }

                        public void handleLoginSuccess(LoginInfo param) {
                            LiveLogUtil.info(TAG, "云信login success, account = " + param.getAccount());

                            onNimLoginSuccess(param, show);
                        }



                        @Override
                        public void onFailed(int code) {
                            if (show) {
                                LiveLogicImpl.this.sendMessage(6);
                            }

                            // Codes 302 and 404 get their own log line. Every failure sends
                            // message 6 when show is true.
                            if (code == 302 || code == 404) {
                                LiveLogUtil.info(TAG, "loginNim, 帐号或密码错误：" + code);
                            } else {
                                LiveLogUtil.info(TAG, "loginNim, 登录失败：" + code);
                            }
                        }

                        @Override
                        public void onException(Throwable exception) {
                            if (show) {
                                LiveLogicImpl.this.sendMessage(6);
                            }
                            LiveLogUtil.info(TAG, "云信异常，无效输入" + ", Throwable" + exception);
                        }
                    });
                }
            }, delay);
        }

    }

    private void onNimLoginSuccess(LoginInfo info, boolean show) {
        // Clearing loginFuture keeps releaseNim() from aborting a login that has already
        // completed.
        loginFuture = null;

        //登录成功后进入聊天室
        if (info != null) {
            // The account is set in the UI kit, on the room and in LiveInstance before the
            // observers are registered and the chat room is entered. That way the account check in
            // loginNim() matches next time.
            NimUIKit.setAccount(info.getAccount());

            room.setNimLoginInfo(info);

            LiveInstance.getInstance().setAccount(info.getAccount());

            //开启推送
            NIMClient.toggleNotification(true);

            DataCacheManager.buildDataCacheAsync();

            registerNimObservers(true);

            enterChatRoom(show);
        }
    }

    private Room prepareRoom(Room newRoom) {

        // The server room is cloned and then given this side's state. playOrPause is set true
        // while in PlayingState or PlayingOverTimeState, and the user member, request state and
        // channel status come from the current room.
        Room merged = newRoom.clone();

        if (getState() != null
                && (getState() instanceof PlayingState || getState() instanceof PlayingOverTimeState)) {
            merged.setPlayOrPause(true);
        }

        //保留当前用户信息和连麦频道状态
        copyMeMember(merged, room);
        copyChannelStatus(merged, room);

        return merged;
    }


    private void copyMeMember(Room targetRoom, Room originRoom) {
        // Nothing is copied when either room or the origin's member is missing. A target without a
        // member gets a new MemberImpl first.
        if (targetRoom == null || originRoom == null || originRoom.getMe() == null) {
            return;
        }
        //Room.Me赋值Member对象
        if (targetRoom.getMe() == null) {
            Member targetMember = new MemberImpl();
            targetRoom.setMeMember(targetMember);
        }

        targetRoom.getMe().setAccount(room.getMe().getAccount());
        targetRoom.getMe().setHeadImageUrl(room.getMe().getHeadImageUrl());
        targetRoom.getMe().setNickname(room.getMe().getNickname());

        //同步互动申请状态
        if (targetRoom.getInteractionRoom() != null && room != null && room.getInteractionRoom() != null) {
            targetRoom.getInteractionRoom().setInteractionRequestGlobalState(room.getInteractionRoom().getInteractionRequestGlobalState());
        }
    }

    private void copyChannelStatus(Room targetRoom, Room originRoom) {
        if (targetRoom == null || originRoom == null || originRoom.getMe() == null) {
            return;
        }
        // Channel join history and status carry over on each merge; onMobileOnline() reads
        // isEverJoinedChannel() for the red style.
        targetRoom.setEverJoinedChannel(originRoom.isEverJoinedChannel());
        targetRoom.setJoinChannelStatus(originRoom.getJoinChannelStatus());
    }


    private void releaseNim() {
        NTLog.debug(TAG, "releaseNim");

        // Each pending NIM future is aborted or detached, so no callback from it reaches this
        // object after release.
        if (enterChatRoomFuture != null)
            enterChatRoomFuture.abort();

        if (fetchRoomFuture != null) {
            // The fetch future is not aborted; its callback is set to null instead.
            fetchRoomFuture.setCallback(null);
            fetchRoomFuture = null;
        }

        if(loginFuture != null) {
            loginFuture.abort();
            loginFuture = null;
        }

        registerNimObservers(false);

        NIMClient.getService(ChatRoomService.class).exitChatRoom(chatRoomId);

        NTLog.debug(TAG, "退出聊天室：" + chatRoomId);
    }

    private void launchCourseDetail() {
        // Opens course detail with the full set of refer ids. It logs when the room or refer info
        // is missing and does nothing without a provider.
        if (room != null && room.getReferInfo() != null) {
            ICourseDetailProvider provider = LiveInstance.getInstance().getCourseDetailProvider(liveId);
            ReferInfo referInfo;
            if (provider != null) {
                referInfo = room.getReferInfo();
                long courseId = referInfo.getCourseId();
                long lessonId = referInfo.getLessonId();
                long termId = referInfo.getTermId();
                long unitId = referInfo.getUnitId();
                NTLog.debug(TAG, "启动课程详情页，" + courseId + ", " + lessonId + ", " + termId + ", " + unitId);
                provider.launchCourseDetail(contextRef.get(), courseId, lessonId, termId, unitId);
            }
        } else {
            NTLog.debug(TAG, "Room信息或ReferInfo为空");
        }
    }

    private void launchRecordVideo() {
        // Independent playback needs recorded video info; its URL and poster, plus the room name,
        // go to the playback provider.
        if (getRoom() != null && getRoom().getRecordVideoInfo() != null) {
            LiveInstance.getInstance().getIndependentPlayBackPlayVideoProvider().launchVideoPlayer(contextRef.get(),
                    getRoom().getRecordVideoInfo().getVideoUrl(),
                    getRoom().getRecordVideoInfo().getPosterUrl(),
                    getRoom().getRoomName());
        } else {
            NTLog.debug(TAG, "Room信息为空，或RecordVideoInfo为空");
        }
    }

    private void enrollCourse() {
        if (room != null && room.getReferInfo() != null) {
            // Tracked with a paid/free label before the launch.
            LiveStatistics.getInstance().trackEventWithLabel(1804, room.getReferInfo().isNeedBuy() ? "付费" : "免费", liveId);
            ReferInfo referInfo = room.getReferInfo();
            // Without a course detail provider for liveId nothing is launched. The listener is passed weakly, so this
            // logic object must stay alive for the result to arrive.
            ICourseDetailProvider provider = LiveInstance.getInstance().getCourseDetailProvider(liveId);
            boolean launchEnroll = provider != null && provider.enrollCourse(contextRef.get(), referInfo.getCourseId(), referInfo.getTermId()
                    , referInfo.isNeedBuy(), new WeakReference<ICourseDetailProvider.OnEnrollListener>(enrollListener));
            // The loading dialog shows only when the provider accepted the launch, and
            // enrollListener dismisses it on either outcome.
            if (launchEnroll && LiveInstance.getInstance().getConfig().isShowEnrollLoading()) {
                showEnrollLoading();
            }
        }
    }

    private void subscribeLiveRoom() {
        if (getRoom() != null) {
            // The result goes to subscribeCallback, which marks the room subscribed and sends
            // message 10 on success.
            dataSource.subscribe(getRoom().getLiveRoomId(), subscribeCallback);
        }
    }

    private void showEnrollLoading() {
        // A dialog that is already showing is not replaced.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = DialogUtil.showProgressDialog(contextRef.get(), null, null, true, false);
        }
    }

    private void dismissEnrollLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /*******************************************************************************
     * 网络监听 BEGIN
     *******************************************************************************/

    @Override
    public void onNetworkChanged(Intent intent, NetworkInfo networkInfo) {
        // Null or disconnected network info counts as offline.
        if (networkInfo != null && networkInfo.isConnected()) {
            onNetworkConnected(networkInfo);
        } else {
            onNetworkOffline();
        }
    }

    private void onNetworkOffline() {
        // Going offline resets the mobile flag, so the next mobile connection prompts again.
        NTLog.error(TAG, "进入离线状态");
        mobileOnline = false;
    }


    private void onNetworkConnected(NetworkInfo networkInfo) {
        // The mobile branch runs once until a Wi-Fi or disconnect event resets mobileOnline, so
        // repeated mobile events do not prompt again.
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && !mobileOnline) {
            NTLog.debug(TAG, "进入移动在线状态");
            mobileOnline = true;
            onMobileOnline();
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            NTLog.debug(TAG, "进入Wifi在线状态");
            onWifiOnline();
        }

        NTLog.debug(TAG, "拉取新接口的连麦人数");
        // Every connected event, mobile or Wi-Fi, reloads the connected members. It also reloads
        // the answer sheet when that tool exists.
        dataSource.loadConnectedMembers(Long.toString(liveId));

        if(room != null && room.isSupportAnswer() && toolsManager.hasTool(LiveToolType.ANSWER)) {
            ((AnswerTool)toolsManager.getTool(LiveToolType.ANSWER)).loadAnswerSheet();
        }
    }

    /**
     * Wi-Fi resets the mobile flag, so a later mobile connection prompts again.
     */
    private void onWifiOnline() {
        mobileOnline = false;
    }

    private void onMobileOnline() {
        // No prompt is shown before a state exists, after release(), or when the room does not
        // exist.
        if (stateMachine == null || stateMachine.getCurrentState() == null
                || stateMachine.getCurrentState() instanceof NotExistState) {
            //直播间不存在时不做网络改变提示
            return;
        }

        // The config is checked in order. The mobile toggle gives only a toast. Otherwise the
        // MOOC, GREEN and BLUE styles pick a dialog by whether a request is CONNECTED, and RED
        // picks one by whether a channel was ever joined.
        if (LiveInstance.getInstance().getConfig().getWatchLiveToggleOnMobileNetwork()) {
            if (contextRef.get() != null && contextRef.get().getResources() != null)
                ToastUtil.show(contextRef.get().getResources().getString(R.string.live_using_3G_4G));
        } else if (isMoocStyle() || isGreenStyle() || isBlueStyle()) {
            if (getRoom() != null && getRoom().getInteractionRoom() != null) {
                if (getRoom().getInteractionRoom().getInteractionRequestGlobalState() == InteractionRequestBox.State.CONNECTED) {
                    showKeepWatchDialog();
                } else {
                    showMobileNetworkDialog();
                }
            }
        } else if (isRedStyle()) {
            if (getRoom() != null) {
                if (getRoom().isEverJoinedChannel()) {
                    showNetworkChangedDialog();
                } else {
                    showMobileNetworkDialog();
                }
            }
        }
    }

    private void showKeepWatchDialog() {
        // Returns early when DoubleClickAvoidUtil.isDoubleClick(500) reports true, so a call close
        // behind the last one shows no dialog.
        if (DoubleClickAvoidUtil.isDoubleClick(500)) {
            return;
        }

        LiveDialogUtil.showConfirmDialog(contextRef.get(),
                null,
                R.string.live_net_work_changed_title,
                R.string.live_net_work_changed_content2,
                R.string.live_keep_watch_btn,
                R.string.live_cancel_watch_btn,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The last listener passed ends the interaction through the dialog
                        // observers.
                        notifyInteractionDialog();
                    }
                });
    }

    private void showNetworkChangedDialog() {
        // Builds a dialog whose one button dismisses it; mobileDialog holds the most recently
        // built one.
        if (cachedMobileDialog != null) {
            cachedMobileDialog.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(contextRef.get());
            DialogCommonView dialogView = new DialogCommonView(contextRef.get());
            builder.setView(dialogView);
            mobileDialog = builder.create();
            dialogView.setTitle(R.string.live_net_work_changed_title);
            dialogView.setMessage(R.string.live_net_work_changed_content2);
            dialogView.setPositiveButton(R.string.got_it, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mobileDialog.dismiss();
                }
            });
            mobileDialog.show();
        }
    }

    private void showMobileNetworkDialog() {
        if (DoubleClickAvoidUtil.isDoubleClick(500)) {
            return;
        }

        LiveDialogUtil.showConfirmDialog(contextRef.get(),
                null,
                R.string.live_net_work_changed_title,
                R.string.live_net_work_changed_content,
                R.string.live_keep_watch_btn,
                R.string.live_cancel_watch_btn,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This choice pauses playback as a user click.
                        pauseForUser();
                    }
                });
    }

    private void pauseForUser() {
        if (stateMachine != null) {
            AbstractState state = stateMachine.getCurrentState();
            // Only a LivingState that is not a SpeakerLaterState is paused. pause() then applies
            // USER_CLICK only from the playing states.
            if (!(state instanceof SpeakerLaterState)
                    && state instanceof LivingState) {
                pause(PausedState.PausedReason.USER_CLICK);
            }
        }
    }

    /**
     * 展示未报名课程对话框
     */
    private void showNotEnrolledDialog() {
        // Without a live context no dialog is shown.
        if (contextRef == null || contextRef.get() == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(contextRef.get());
        final DialogCommonView dialogView = new DialogCommonView(contextRef.get());
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialogView.setMessage(R.string.live_no_enroll_dialog_message);
        dialogView.setPositiveButton(R.string.live_enroll_now, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Enrolling now dismisses the dialog first and then starts enrolment, which may
                // show the loading dialog.
                enrollCourse();
            }
        });
        dialogView.setNegativeButton(R.string.live_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /*******************************************************************************
     * 网络监听 END
     *******************************************************************************/

    private void doShare(ILiveModule.LiveModuleType type, IShareProvider.LiveShareInfo info) {
        // Shares only from a resumed ActivityBase and only for INDEPENDENT or LESSON rooms. The
        // config picks the provider call with or without shareCallback.
        if (contextRef.get() instanceof ActivityBase
                && (type == ILiveModule.LiveModuleType.INDEPENDENT
                || type == ILiveModule.LiveModuleType.LESSON)
                && ((ActivityBase)contextRef.get()).isActivityResumed()) {
            if (LiveInstance.getInstance().getConfig().useNewShareInterface()) {
                LiveLogUtil.info(TAG, "doShare use new interface");
                LiveInstance.getInstance().getShareProvider().launchShare(((ActivityBase) contextRef.get()).getSupportFragmentManager(), info, type, shareCallback);
            } else {
                LiveLogUtil.info(TAG, "doShare use old interface");
                LiveInstance.getInstance().getShareProvider().launchShare(((ActivityBase) contextRef.get()).getSupportFragmentManager(), info, type);
            }
        } else {
            LiveLogUtil.info(TAG, "分享直播间类型出错，直播间类型暂不支持");
        }
    }

    private void updateOnlineCount(int onlineCount) {
        // Stores the count, raises maxOnlineCount if the new count is higher, and tells every
        // online-count observer.
        this.onlineCount = onlineCount;
        maxOnlineCount = maxOnlineCount > onlineCount ? maxOnlineCount : onlineCount;
        NTLog.debug(TAG, "聊天室人数更新成功，当前人数" + this.onlineCount);
        //Notify
        for (OnlineCountObserver observer : onlineCountObservers) {
            observer.onOnlineCountChanged(this.onlineCount);
        }
    }

    public void notifyConnectedMembersChanged() {
        NTLog.debug(TAG, "连麦人数列表更新");
        //Notify
        for (ConnectedMembersChangeObserver observer : connectedMembersObservers) {
            observer.updateInteractionList();
        }
    }

    private void notifyInteractionDialog(){
        //Notify
        for (LiveInteractionDialogObserver observer : interactionDialogObservers) {
            // Only showKeepWatchDialog() triggers this.
            observer.onInteractionEnded();
        }
    }

    private void initLogic() {
        LiveLogUtil.info(TAG, "construct initLogic, liveId = "
                + liveId + ", isLogin = " + loggedIn);

        LiveLogUtil.info(TAG, "useLiveResource, Object = " + this);

        // The state machine and data source observers are registered here and removed in release().
        stateMachine.addObserver(stateObserver);
        dataSource.addObserver(dataSourceObserver);

        // Also registered as the network change listener; release() unregisters it.
        BaseApplication.getInstance().addNetworkChangeListener(this);

        // Claims the live resource under the launch id; resourceObserver is told if the resource
        // is cleared.
        LiveInstance.getInstance().useLiveResource(launchConfig.getLaunchId(), resourceObserver);

        // The frame service for this live id, when there is one, is bound to this logic. It is
        // later told about the first room load and about request box states.
        frameService = LiveInstance.getInstance().getLiveFrameService(liveId);
        if (frameService != null) {
            frameService.bindLogic(this);
        }

        ChatRoomHelper.init();

        LiveLogUtil.info(TAG, "construct and initLogic, liveId = "
                + liveId + ", isLogin = " + loggedIn);

        LiveLogUtil.info(TAG, "useLiveResource, Object = " + this);
    }

    /**
     * Timer task used by startPolling(). Each tick asks the data source to poll the room.
     */
    private class PollRoomTimerTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer thread. It reloads by the current getLiveId(), which switches to the
            // server id after the first load.
            if (dataSource != null) {
                dataSource.pollRoom(getLiveId());
            }
        }

    }

}
