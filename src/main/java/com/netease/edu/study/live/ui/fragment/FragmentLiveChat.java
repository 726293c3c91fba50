/*
 * Hosts the live room's chat panel: the message list and input panel, floating "someone joined"
 * notices, the audience count, the request box for joining the speaker by audio or video, and the
 * answer box. Chat room messages reach IMMessageDispatcher from a NIMClient observer, and
 * IMMessageEvent objects arrive on the event bus at onEventMainThread. Custom notifications are
 * parsed with Gson and drive the request state. AV chat callbacks go to the interaction manager.
 * The room's interaction state is shared through liveLogic, and memberCount and the pending join
 * set are shared with background threads. onCreateView must run first, because it takes liveLogic
 * from the parent FragmentLive; handler message 5 runs initChatRoom, and onDestroyView undoes
 * both, then sets liveLogic to null.
 */
package com.netease.edu.study.live.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.edu.study.live.R;
import com.netease.edu.study.live.interal.LiveFrameService;
import com.netease.edu.study.live.logic.ILiveLogic;
import com.netease.edu.study.live.model.InteractionMode;
import com.netease.edu.study.live.model.Member;
import com.netease.edu.study.live.model.Room;
import com.netease.edu.study.live.model.dto.ConnectedMember;
import com.netease.edu.study.live.model.dto.SystemMessageInfoDto;
import com.netease.edu.study.live.module.IDismissObserver;
import com.netease.edu.study.live.module.LiveInstance;
import com.netease.edu.study.live.module.LiveLaunchConfig;
import com.netease.edu.study.live.nim.dispatcher.IMMessageDispatcher;
import com.netease.edu.study.live.nim.dispatcher.IMMessageEvent;
import com.netease.edu.study.live.nim.helper.ChatRoomMemberCache;
import com.netease.edu.study.live.nim.helper.ChatRoomNotificationHelper;
import com.netease.edu.study.live.nim.session.module.ConnectedListAttachment;
import com.netease.edu.study.live.nim.session.module.CustomAttachParser;
import com.netease.edu.study.live.nim.session.module.LiveModuleProxy;
import com.netease.edu.study.live.request.common.LiveRequestManager;
import com.netease.edu.study.live.state.LivingState;
import com.netease.edu.study.live.state.NotStartState;
import com.netease.edu.study.live.state.WaitingState;
import com.netease.edu.study.live.statistics.LiveEdsLogVo;
import com.netease.edu.study.live.statistics.LiveStatistics;
import com.netease.edu.study.live.tools.LiveToolType;
import com.netease.edu.study.live.tools.announcement.AnnouncementTool;
import com.netease.edu.study.live.tools.announcement.model.Announcement;
import com.netease.edu.study.live.tools.answer.AnswerTool;
import com.netease.edu.study.live.tools.answer.model.ILiveAnswerSheet;
import com.netease.edu.study.live.tools.interaction.InteractionManager;
import com.netease.edu.study.live.ui.widget.AnswerBox;
import com.netease.edu.study.live.ui.widget.ChatRoomInputPanel;
import com.netease.edu.study.live.ui.widget.ChatRoomMsgListPanel;
import com.netease.edu.study.live.ui.widget.FloatingWidget;
import com.netease.edu.study.live.ui.widget.InteractionRequestBox;
import com.netease.edu.study.live.util.LiveLogUtil;
import com.netease.edu.study.live.util.ToastUtil;
import com.netease.edu.study.live.util.Util;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.PermissionDialogUtils;
import com.netease.framework.util.ResourcesUtils;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.skinswitch.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class FragmentLiveChat extends FragmentBase implements View.OnLayoutChangeListener,ILiveLogic.LiveInteractionDialogObserver,ILiveLogic.OnlineCountObserver,
        IDismissObserver,LiveModuleProxy,AnnouncementTool.AnnouncementObserver, InteractionManager.ILiveTypeChanged,
        InteractionManager.IRefreshInteractionRequestStatus,InteractionManager.PlayerFullScreen2NotFullObserver,
        FragmentLive.CountDownFinishListener,InteractionRequestBox.Dependency,InteractionRequestBox.OnStateChangeListener,
        LoadingView.OnLoadingListener {

    /**
     * Reads memberCount when it runs, not when it is posted, so several queued posts all show the
     * newest count. Member notifications post it to the handler, and onDestroyView removes it.
     */
    private Runnable floatingCountUpdater = new Runnable() {
        @Override
        public void run() {
            floatingWidget.setAudienceCount(memberCount);
        }
    };

    static {
        // Runs once, when the class is loaded, so the parser is registered with MsgService before
        // any instance starts observing chat room messages.
        LiveLogUtil.info("FragmentLiveChat", "inject CustomAttachParser");
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
    }

    /**
     * Created on first use in initMsgAndInputPanel and null until the chat room is initialised,
     * which is why most uses check it for null.
     */
    protected ChatRoomInputPanel inputPanel;

    /**
     * Taken from the parent FragmentLive in initLogic and set to null at the end of onDestroyView.
     * Guarded callbacks that arrive after that do nothing.
     */
    private ILiveLogic liveLogic;
    /**
     * Read from the "nim_chatroom_id" argument. Used for member cache lookups, message dispatch
     * and server online-count updates.
     */
    private String chatRoomId;
    /**
     * Local audience count. initChatRoom seeds it from liveLogic, member in/exit notifications
     * move it by one, onOnlineCountChanged overwrites it, and the polling thread reads it for
     * statistics.
     */
    private int memberCount;

    private LoadingView loadingView;
    private View messageContainer;
    private FloatingWidget floatingWidget;
    protected ChatRoomMsgListPanel msgListPanel;
    private InteractionRequestBox requestBox;
    private AnswerBox answerBox;

    /**
     * Obtained in onCreateView and used only to check whether a wired headset is plugged in before
     * a request starts.
     */
    private AudioManager audioManager;


    /**
     * Owned by the parent fragment. It is started in handleInteractionError and cancelled by any
     * custom notification for this live, by a stopped interaction and in onDestroyView; when it
     * finishes, onCountDownFinish runs.
     */
    private CountDownTimer countDownTimer;
    private ConstraintLayout rootLayout;

    /**
     * One thread, so floating-notice batches run one after another and never overlap. It is
     * created in onCreate, shut down in onDestroyView and created again in initChatRoom if it was
     * shut down.
     */
    private ExecutorService executorService;
    /**
     * The most recent batch handed to the executor; each timer tick that has notices creates a new
     * one.
     */
    private FloatingTaskThread floatingTaskThread;
    /**
     * Kept so that showPermissionTip can refuse to open a second dialog while one is showing.
     */
    private AlertDialog permissionDialog = null;
    private UpdateOnlineCountManager onlineCountManager;
    /**
     * Holds only the future of the latest send. onDestroyView clears its callback.
     */
    private InvocationFuture<Void> sendFuture;
    private AnnouncementTool announcementTool;

    /**
     * Registered and unregistered with AVChatManager together with the chat room observers in
     * observeChatRoomEvents.
     */
    private AVChatStateObserver avChatStateObserver = new AvChatStateObserverImpl();
    private AnswerTool.AnswerStateChangeObserver answerStateObserver;
    /**
     * Computed once, at class load, as a third of the screen height. On a 1920-pixel screen it is
     * 640, so onLayoutChange only reacts when the bottom grows by more than 640 pixels.
     */
    private static int keyboardThreshold = ScreenUtil.screenHeight/3;

    /**
     * Stores the room id under the same key that readArguments reads back.
     */
    public static FragmentLiveChat newInstance(String chatRoomId){
        Bundle argument = new Bundle();
        argument.putString("nim_chatroom_id", chatRoomId);
        FragmentLiveChat fragment = new FragmentLiveChat();
        fragment.setArguments(argument);
        return fragment;
    }

    /**
     * Only a FragmentLive parent supplies the logic. Under any other parent, liveLogic stays null.
     */
    @Override
    public void initLogic() {
        if(getParentFragment()!=null && getParentFragment() instanceof FragmentLive){
            liveLogic = ((FragmentLive) getParentFragment()).getLiveLogic();
        }
    }

    @Override
    public void readArguments(Bundle args) {
        if (args != null) {
            this.chatRoomId = args.getString("nim_chatroom_id");
        }
    }

    /**
     * The executor is made here, not with the view, so its lifetime starts with the fragment;
     * initChatRoom replaces it after a view was destroyed.
     */
    @Override
    public void onCreate(Bundle savedInstance){
        NTLog.debug("FragmentLiveChat", "onCreate");
        super.onCreate(savedInstance);
        executorService = Executors.newFixedThreadPool(1);
    }

    /**
     * Calls initLogic itself if the base class has not yet done so. Every registration made here,
     * on the event bus, with liveLogic, with the interaction manager and with the parent's
     * count-down listener, is reversed in onDestroyView. Both casts of the parent assume a
     * FragmentLive.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(liveLogic == null){
            initLogic();
        }

        eventBus.register(this);
        liveLogic.addObserver(this);

        initFragmentView(inflater, container);

        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        ((FragmentLive) getParentFragment()).setCountDownFinishListener(this);
        countDownTimer = ((FragmentLive) getParentFragment()).getCountDownTimer();

        liveLogic.getInteractionManager().observeFullScreenChange(this, true);
        liveLogic.registerObserver(this, true);

        liveLogic.getInteractionManager().addRefreshStatusObserver((InteractionManager.IRefreshInteractionRequestStatus) this);
        liveLogic.getInteractionManager().addLiveTypeChangedObserver((InteractionManager.ILiveTypeChanged) this);
        return rootLayout;

    }

    /**
     * Inflates the layout and wires the request box, answer box and loading view; the message and
     * input panels come later, in initChatRoom.
     */
    private void initFragmentView(LayoutInflater inflator, ViewGroup container){
        rootLayout = (ConstraintLayout) inflator.inflate(R.layout.fragment_chat_room, container, false);
        messageContainer = rootLayout.findViewById(R.id.message_fragment_container);
        floatingWidget = (FloatingWidget) rootLayout.findViewById(R.id.message_floating_view);
        requestBox = (InteractionRequestBox) rootLayout.findViewById(R.id.message_fragment_request_button);
        requestBox.setOnRequestListener(this);
        requestBox.setOnStateChangeListener(this);

        answerBox = (AnswerBox) rootLayout.findViewById(R.id.message_fragment_answer_button);
        // Acts only when the room supports answering. With the keyboard up, it hides the keyboard
        // first and opens the sheet 500 ms later; otherwise it opens the sheet at once with no
        // delay.
        answerBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveLogic.getRoom().isSupportAnswer()) {
                    final AnswerTool answerTool = (AnswerTool) liveLogic.getToolsManager().getTool(LiveToolType.ANSWER);
                    long delayMillis = 0;
                    if (inputPanel.isKeyboardShowing()) {
                        inputPanel.hideKeyboard(true);
                        delayMillis = 500;
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            answerTool.showAnswerSheet();
                        }
                    }, delayMillis);
                }
            }
        });

        // Images and colours come from SkinManager by key rather than from fixed resources, so
        // they follow the active skin.
        ImageView noContenImage = (ImageView)rootLayout.findViewById(R.id.live_no_content_img);
        noContenImage.setImageDrawable(SkinManager.getInstance().getDrawable2("live_no_content"));
        TextView noContenText = (TextView)rootLayout.findViewById(R.id.live_no_content_text);
        noContenText.setTextColor(SkinManager.getInstance().getColor2("color_live_chat_announce"));
        messageContainer.setBackgroundColor(SkinManager.getInstance().getColor2("color_app_main_bg_color"));
        loadingView = (LoadingView) rootLayout.findViewById(R.id.message_fragment_loadview);
        loadingView.setErrorIconDrawable(SkinManager.getInstance().getDrawable2("live_load_page_unhappy"));
        // A retry on the loading view reaches onReload, which asks liveLogic to reload.
        loadingView.setOnLoadingListener(this);
    }

    /**
     * The chat room is not set up here; that happens when handler message 5 arrives. If a
     * LiveFrameService exists for this live, it gets the request box.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LiveInstance.getInstance().addDismissObserver(this);
        loadingView.reload();
        LiveFrameService liveFrameService = LiveInstance.getInstance().getLiveFrameService(liveLogic.getLiveId());
        if(liveFrameService!=null) {
            liveFrameService.setInteractionRequestBox(requestBox);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        NTLog.debug("FragmentLiveChat", "onResume()");
    }

    @Override
    public void onDestroyView() {
        LiveLogUtil.info("FragmentLiveChat", "onDestroyView");
        // A request still waiting for an answer is cancelled on the server before the view goes
        // away, while liveLogic and the room are still reachable.
        if(liveLogic.getRoom()!=null && liveLogic.getRoom().getInteractionRoom()!=null && liveLogic.getRoom()
                .getInteractionRoom().getInteractionRequestGlobalState() == InteractionRequestBox.State.CONNECTING){
            cancelInteractionRequest();
        }
        // Stops the 10-second sampling timer so that no new floating batch starts.
        if (timer != null) {
            LiveLogUtil.info("FragmentLiveChat", "Notification Float Msg TimerTask End");
            timer.cancel();
        }
        LiveLogUtil.info("FragmentLiveChat", "ThreadPool shutdown");
        // shutdownNow interrupts a running floating batch so it stops posting. Posts it already
        // made are dropped by removeCallbacksAndMessages below.
        executorService.shutdownNow();
        // Stops the parent's request timeout timer so that onCountDownFinish does not fire against
        // a destroyed view.
        cancelInteractionTimer();

        // Observers are removed in the reverse of onCreateView and initChatRoom. This must happen
        // before liveLogic is set to null below, because unregisterAnswerObserver and these calls
        // use it.
        liveLogic.removeObserver(this);
        liveLogic.getInteractionManager().observeFullScreenChange(this, false);
        liveLogic.registerObserver(this, false);
        liveLogic.getInteractionManager().removeRefreshStatusObserver((InteractionManager.IRefreshInteractionRequestStatus) this);
        liveLogic.getInteractionManager().removeLiveTypeChangedObserver((InteractionManager.ILiveTypeChanged) this);
        // Unregisters the three observers that initChatRoom registered with the same method.
        observeChatRoomEvents(false);
        unregisterAnswerObserver();
        LiveInstance.getInstance().removeDismissObserver(this);
        rootLayout.removeOnLayoutChangeListener(this);
        if (msgListPanel != null) {
            msgListPanel.destroy();
        }
        // stopPolling sets the flag, and interrupt wakes the thread from its sleep. Without the
        // interrupt, the thread could linger for up to a full interval of 45 000 ms before it sees
        // the flag.
        if (onlineCountManager != null) {
            LiveLogUtil.info("FragmentLiveChat", "OnlineCountManager Thread stop");
            onlineCountManager.stopPolling();
            onlineCountManager.interrupt();
        }
        if (sendFuture != null) {
            sendFuture.setCallback(null);
            sendFuture = null;
        }
        if (announcementTool != null){
            announcementTool.removeAnnouncementObserver(this);
        }

        // removeCallbacksAndMessages(null) also drops queued floating posts and the delayed
        // answer-box runnables, so none of them touch views after this.
        handler.removeCallbacks(floatingCountUpdater);
        handler.removeCallbacksAndMessages(null);
        // The polling thread copies this field into a local on each pass, so setting it to null
        // here makes that thread skip its work.
        liveLogic = null;
        eventBus.unregister(this);
        if (requestBox != null) {
            requestBox.unregister();
        }
        super.onDestroyView();
    }

    /**
     * Registered on the root layout in initChatRoom. Zero bottoms, as on the first layout, are
     * ignored. With a threshold of 640, a bottom that moves from 1000 to 1700 (a growth of 700)
     * hides the keyboard.
     */
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // 监听输入面板高度
        if(oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyboardThreshold){
            if(inputPanel!=null){
                inputPanel.hideKeyboard(true);
            }
        }
    }

    /**
     * Returns true only when a keyboard was actually hidden, so a caller can tell whether anything
     * was dismissed.
     */
    public boolean dismissInputPanelIfShown() {
        boolean shown = false;
        if (inputPanel != null && inputPanel.isKeyboardShowing()) {
            hideInputPanel();
            shown = true;
        }

        return shown;
    }

    /**
     * Always stores the count. The widget and the poll interval are only updated once
     * onlineCountManager exists, that is, after initChatRoom.
     */
    @Override
    public void onOnlineCountChanged(int memberCount) {
        this.memberCount = memberCount;
        if(floatingWidget!=null && onlineCountManager!=null){
            floatingWidget.setAudienceCount(this.memberCount);
            onlineCountManager.setPollInterval(this.memberCount);
        }
    }

    /**
     * Called by the loading view. Does nothing once liveLogic is null.
     */
    @Override
    public void onReload() {
        if (null != liveLogic){
            liveLogic.reload(true);
        }
    }


    /**
     * Returns true for each message code handled here, and false otherwise so that other handling
     * can take the message. Code 5 sets up the chat room, 6 shows the load error, 11 and 12 show
     * and hide the bottom guide, 33 passes arg1 as an error code, 34 and 35 start and stop, and 36
     * is consumed with no action.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                initChatRoom();
                break;
            case 6:
                loadingView.showError();
                break;
            case 11:
                if (inputPanel != null) {
                    inputPanel.showBottomGuide();
                }
                break;
            case 12:
                if (inputPanel != null) {
                    inputPanel.hideBottomGuide();
                }
                break;
            case 33:
                handleInteractionError(msg.arg1);
                break;

            case 34:
                handleInteractionStart();
                break;

            case 35:
                handleInteractionStopped();
                break;
            case 36:
                handleEmptyEvent();
                break;

            default:
                return false;
        }
        return true;
    }

    /**
     * Puts the box back to INIT only when the live is not in LivingState; while living, the box
     * keeps its state.
     */
    public void resetInteractionBoxIfNotLiving(){
        if(liveLogic!=null && !(liveLogic.getState() instanceof LivingState)){
            requestBox.setState(InteractionRequestBox.State.INIT);
            requestBox.update();
        }
    }

    /**
     * ----------------------------  聊天操作 ----------------------------
     */

    @Override
    public boolean sendChatMessage(IMMessage message) {
        // Tags the message with the sender's member type from ChatRoomMemberCache as remote
        // extension "type"; if the member is not cached, no extension is set. Always returns true,
        // and the real outcome is reported later through inputPanel.onMessageSent.
        ChatRoomMessage chatRoomMessage = (ChatRoomMessage) message;
        Map<String, Object> extension = new HashMap<>();
        ChatRoomMember member = ChatRoomMemberCache.getInstance().getChatRoomMember(chatRoomId, LiveInstance.getInstance().getAccount());
        if(member!=null && member.getMemberType() != null) {
            extension.put("type", member.getMemberType().getValue());
            chatRoomMessage.setRemoteExtension(extension);
        }
        // Replaces any earlier future, so only this send's callback can be cleared in
        // onDestroyView.
        sendFuture = NIMClient.getService(ChatRoomService.class).sendMessage(chatRoomMessage, false);
        sendFuture.setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                NTLog.debug("FragmentLiveChat", "发送消息成功");
                // The message is added to the list only after the send succeeds.
                msgListPanel.onMessageReceived(message);
                inputPanel.onMessageSent(true, message);
            }

            @Override
            public void onFailed(int code) {
                NTLog.debug("FragmentLiveChat", "发送消息失败，code = " + code);
                inputPanel.onMessageSent(false, message);
                // Codes 13004 and 13006 show the single-member and all-member mute toasts, both
                // naming the configured administrator title. Any other failure code only tells the
                // input panel that the send failed.
                if (code == 13004) {
                    ToastUtil.show(getResources().getString(R.string.live_chatroom_single_member_mute,
                            LiveInstance.getInstance().getConfig().getAdministratorTitle()));
                } else if (code == 13006) {
                    ToastUtil.show(getResources().getString(R.string.live_chatroom_all_member_mute,
                            LiveInstance.getInstance().getConfig().getAdministratorTitle()));
                }
            }

            @Override
            public void onException(Throwable exception) {
                NTLog.debug("FragmentLiveChat", "发送消息出错，" + exception.getMessage());
                inputPanel.onMessageSent(false, message);
            }
        });

        return true;
    }

    @Override
    public void refreshMsgListPanel() {
        msgListPanel.scrollToEnd(false);
    }

    @Override
    public void hideInputPanel() {
        if(inputPanel!=null && inputPanel.isKeyboardShowing()) {
            inputPanel.hideKeyboard(true);
        }
    }


    /**
     * ---------------------------- interaction：连mai点击框 ----------------------------
     */

    public void refreshInteractionBox(){
        // Copies the room's global state and mode into the box without calling update, unlike
        // onPlayerScreenModeChanged.
        if(requestBox!=null && liveLogic!=null){
            requestBox.setState(liveLogic.getRoom().getInteractionRoom().getInteractionRequestGlobalState());
            requestBox.setCurrentMode(liveLogic.getRoom().getInteractionRoom().getInteractionRequestGlobalMode());
        }
    }

    /**
     * Hides the keyboard first, then applies the room's global state through applyState.
     */
    public void updateInteractionBox(){
        hideInputPanel();
        if(requestBox !=null && liveLogic!=null
                && liveLogic.getRoom().getInteractionRoom()!=null){
            requestBox.applyState(liveLogic.getRoom().getInteractionRoom().getInteractionRequestGlobalState());
        }
    }

    /**
     * Turns off message actions in the message list panel.
     */
    @Override
    public boolean isMessageActionEnabled() {
        return false;
    }

    @Override
    public void startEnroll() {
        if (liveLogic != null) {
            liveLogic.enroll();
        }
    }

    /**
     * Unlike startEnroll and startShare, this does not check liveLogic for null.
     */
    @Override
    public boolean isUserLoggedIn() {
        return liveLogic.isLoggedIn();
    }

    @Override
    public void launchLogin() {
        LiveInstance.getInstance().getAccountDelegate().launchLogin(getActivity());
    }

    /**
     * Returns null when the logic or the room is not available yet.
     */
    @Override
    public Member getMe() {
        return liveLogic != null && liveLogic.getRoom() != null ? liveLogic.getRoom().getMe() : null;
    }

    /**
     * Returns an empty string, never null, when there is no logic, room or speaker.
     */
    @Override
    public String getSpeakerAccount() {
        return liveLogic != null && liveLogic.getRoom() != null && liveLogic.getRoom().getSpeaker() != null
                ? liveLogic.getRoom().getSpeaker().getAccount() : "";
    }

    @Override
    public void startShare() {
        if (liveLogic != null) {
            liveLogic.share();
        }
    }

    /**
     * 点击消息收起输入面板
     */
    @Override
    public View.OnClickListener getMessageClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputPanel();
            }
        };
    }

    /**
     * 消息没有长按操作
     */
    @Override
    public View.OnLongClickListener getMessageLongClickListener() {
        return null;
    }

    /**
     * Box state changes are handled by liveLogic; this fragment only passes them on.
     */
    @Override
    public void onStateChanged(InteractionRequestBox.State state, View view) {
        liveLogic.onRequestStateChanged(state, view);
    }

    /**
     * Does nothing unless liveLogic allows interaction. Each mode goes through the generated
     * permissions dispatcher, so the runtime permission check comes before any request is sent.
     */
    @Override
    public void onModeRequested(InteractionRequestBox.Mode mode) {
        if(liveLogic.canInteract()) {
            if (mode == InteractionRequestBox.Mode.AUDIO) {
                FragmentLiveChatPermissionsDispatcher.withAudioPermission(this);
            }
            if (mode == InteractionRequestBox.Mode.VIDEO){
                FragmentLiveChatPermissionsDispatcher.withCameraPermission(this);
            }
        }
    }

    /**
     * Acts only in portrait. While CONNECTING, the state becomes CANCEL_WAITING;
     * updateInteractionState has no toast for that state, so none shows even with showToast true.
     * After that, the request is cancelled.
     */
    @Override
    public void onStateAction(InteractionRequestBox.Mode mode, InteractionRequestBox.State state, boolean fullScreen) {
        if(Util.isPortrait(getContext())){
            if(state == InteractionRequestBox.State.CONNECTING){
                updateInteractionState(InteractionRequestBox.State.CANCEL_WAITING,true);
                cancelInteractionRequest();
            }else{
                // While connected in full screen, the user must confirm before the interaction
                // ends; otherwise it ends at once.
                if(fullScreen) {
                    showCancelInteractionDialog();
                }else{
                    finishInteraction();
                }
            }
        }
    }

    /**
     * The generic confirmation text is used unless the box supports BOTH modes. In that case, the
     * room's global mode picks the audio or the video wording.
     */
    private void showCancelInteractionDialog(){
        String message = getString(R.string.live_cancel_interaction_confirm);

        if(requestBox.getSupportMode() == InteractionRequestBox.Mode.BOTH) {
            if(liveLogic.getRoom().getInteractionRoom().getInteractionRequestGlobalMode() == InteractionRequestBox.Mode.AUDIO){
                message = getString(R.string.live_cancel_interaction_audio_confirm);
            }else{
                message = getString(R.string.live_cancel_interaction_video_confirm);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        DialogCommonView view = new DialogCommonView(getContext());
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        view.setTitle(R.string.tip);
        view.setMessage(message);
        view.setPositiveButton(R.string.finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishInteraction();
                dialog.dismiss();
            }
        });
        view.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The UI goes back to INIT with the end toast before the interaction manager stops the
     * interaction and leaves the channel.
     */
    private void finishInteraction() {
        updateInteractionState(InteractionRequestBox.State.INIT, true);
        liveLogic.getInteractionManager().stopInteraction();
        liveLogic.getInteractionManager().leaveChannel();
    }


    @Override
    public boolean isLoggedIn() {
        return liveLogic.isLoggedIn();
    }

    /**
     * Reapplies the room's global state through applyState. The box must exist and liveLogic must
     * be set.
     */
    @Override
    public void refreshInteractionRequestStatus() {
        if(requestBox !=null && liveLogic!=null && liveLogic.getRoom().getInteractionRoom()!=null){
            InteractionRequestBox.State newState = liveLogic.getRoom().getInteractionRoom().getInteractionRequestGlobalState();
            requestBox.applyState(newState);
        }
    }

    /**
     * The parent's local timer ran out before the speaker answered, so the request is withdrawn on
     * the server.
     */
    @Override
    public void onCountDownFinish() {
        cancelInteractionRequest();
        NTLog.debug("FragmentLiveChat", "请麦-本地定时器检测超时触发!");
    }

    /**
     * Resets the box from the room's global state after the player leaves full screen, then
     * redraws it.
     */
    @Override
    public void onPlayerScreenModeChanged() {
        NTLog.debug("FragmentLiveChat", "收到播放器全屏切换到小屏的通知");
        if(requestBox!=null && liveLogic!=null){
            requestBox.setState(liveLogic.getRoom().getInteractionRoom().getInteractionRequestGlobalState());
            requestBox.update();
        }
    }

    /**
     * Leaves the channel before stopping, the reverse of finishInteraction's order, and shows no
     * toast.
     */
    @Override
    public void onInteractionEnded() {
        liveLogic.getInteractionManager().leaveChannel();
        liveLogic.getInteractionManager().stopInteraction();
        updateInteractionState(InteractionRequestBox.State.INIT, false);
    }

    /**
     * countDownTimer stays null if onCreateView has not yet run.
     */
    private void cancelInteractionTimer() {
        if (countDownTimer != null) {
            LiveLogUtil.info("FragmentLiveChat", "请麦超时定时器，cancel");
            countDownTimer.cancel();
        }
    }

    /**
     * Matches the current account against the connected list to decide whether the box shows
     * CONNECTED. Assumes the room and getMe are present.
     */
    @Override
    public void syncInteractionState() {
        List<ConnectedMember> connectedList = liveLogic.getRoom().getInteractionRoom().getConnectedMembers();
        String currentAccount = liveLogic.getRoom().getMe().getAccount();

        InteractionRequestBox.State currentState = liveLogic.getRoom().getInteractionRoom().getInteractionRequestGlobalState();

        // With an empty or null list, a CONNECTED box is left as it is, and any other state is
        // reapplied silently. For example, CONNECTING stays CONNECTING.
        if(connectedList ==null || connectedList.size()==0){
            if(currentState!= InteractionRequestBox.State.CONNECTED) {
                updateInteractionState(currentState, false);
            }
            return;
        }

        // The loop stops at the first matching account. microType 1 selects AUDIO, 2 selects
        // VIDEO, and any other value leaves the mode unchanged.
        boolean inConnectedList = false;
        for(ConnectedMember member: connectedList){
            if(member.getAccid()!=null && currentAccount!=null && member.getAccid().equals(currentAccount)){
                inConnectedList = true;
                if(requestBox != null) {
                    if (member.getMicroType() == 1) {
                        requestBox.setCurrentMode(InteractionRequestBox.Mode.AUDIO);
                    } else if (member.getMicroType() == 2) {
                        requestBox.setCurrentMode(InteractionRequestBox.Mode.VIDEO);
                    }
                }
                break;
            }
        }

        // When the account is missing from a non-empty list, the current global state is
        // reapplied, so a CONNECTED state stays CONNECTED here.
        if(inConnectedList){
            updateInteractionState(InteractionRequestBox.State.CONNECTED,false);
        }else{
            updateInteractionState(currentState,false);
        }
    }

    /**
     * All connected members are gone, so the box returns to INIT without a toast.
     */
    @Override
    public void onConnectedMembersCleared() {
        updateInteractionState(InteractionRequestBox.State.INIT,false);
    }

    /**
     * updateInteractionButton already resets the box to INIT and sets its visibility. The checks
     * below repeat the visibility rule against the current supported mode and live state.
     */
    @Override
    public void onInteractionModeChanged() {
        if (requestBox == null){
            return;
        }

        updateInteractionButton();

        if(liveLogic.getRoom().getSupportInteractionMode().isNormal()){
            if(requestBox.getVisibility() == View.VISIBLE) {
                requestBox.setVisibility(View.GONE);
            }
        }else if(!(liveLogic.getState() instanceof NotStartState)
                && !(liveLogic.getState() instanceof WaitingState)){
            if(requestBox.getVisibility() == View.GONE || requestBox.getVisibility() == View.INVISIBLE){
                requestBox.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 手机没有插上耳机调用该方法用于弹出耳机输入提醒框
     * */
    private void showEarphoneDialog(final InteractionRequestBox.Mode mode){
        // The "again" button sends the request without a headset and shows the waiting toast.
        // Cancel only resets the box to INIT.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        DialogCommonView view = new DialogCommonView(getContext());
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        view.setTitle(R.string.tip);
        view.setMessage(R.string.live_interaction_tip_insert_earphone);
        view.setPositiveButton(R.string.live_interaction_again, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInteractionRequest(mode);
                updateInteractionState(InteractionRequestBox.State.CONNECTING,true);
                dialog.dismiss();
            }
        });
        view.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestBox.applyState(InteractionRequestBox.State.INIT);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Does nothing until a room exists. The room is reloaded before the logic is released.
     */
    @Override
    public void dismiss() {
        if(liveLogic != null && liveLogic.getRoom() != null) {
            liveLogic.reloadRoom();
            liveLogic.release();
        }
    }

    /**
     * announcementTool is assigned in initChatRoom and stays null if the tools manager has no
     * announcement tool.
     */
    @Override
    public void showAnnouncement() {
        announcementTool.showAnnouncement();
    }

    /**
     * ---------------------------- 聊天室：初始化、事件监听等 ----------------------------
     */

    private void initChatRoom() {
        // Runs from handler message 5. It hides the loading view, starts listening for layout
        // changes and chat room events, builds the panels, seeds the audience count, then starts
        // the sampling timer and the polling thread.
        LiveLogUtil.info("FragmentLiveChat", "initNimChatRoom");
        loadingView.hideLoading();
        rootLayout.addOnLayoutChangeListener(this);

        observeChatRoomEvents(true);
        initMsgAndInputPanel();
        // The local count starts from liveLogic's value. Member notifications move it from there.
        memberCount = liveLogic.getOnlineCount();
        floatingWidget.setAudienceCount(memberCount);

        LiveLogUtil.info("FragmentLiveChat", "Notification Float Msg TimerTask Begin, Float Thread begin");
        // A cancelled Timer cannot be reused and a TimerTask cannot be scheduled twice, so each
        // initialisation gets a fresh timer whose task runs sampleTask.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // A previous onDestroyView may have shut the pool down. Without a new pool, execute would
        // reject every floating batch.
        if (executorService.isShutdown()) {
            executorService = Executors.newFixedThreadPool(1);
        }
        // First run after 10 s and then every 10 s, each draining the join notices gathered since
        // the last run.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                sampleTask.run();
            }
        }, 10000L, 10000L);


        // Created only here, so onOnlineCountChanged stores the count without touching the widget until
        // the chat room is initialised.
        onlineCountManager = new UpdateOnlineCountManager();
        // The interval is set from the seed count before start, so the first sleep already uses
        // it.
        onlineCountManager.setPollInterval(memberCount);
        LiveLogUtil.info("FragmentLiveChat", "OnlineCountManager Thread begin");
        onlineCountManager.start();

        // Resets the request box to INIT for the room's supported mode and sets its visibility
        // from the live state.
        updateInteractionButton();

        //公告
        announcementTool = (AnnouncementTool) liveLogic.getToolsManager().getTool(LiveToolType.ANNOUNCEMENT);
        // The fragment is an announcement observer only if the tool exists; onDestroyView removes
        // it under the same condition.
        if (announcementTool != null){
            announcementTool.addAnnouncementObserver(this);
        }

        // The answer observer is registered only when the room supports answering.
        if (liveLogic.getRoom().isSupportAnswer()) {
            registerAnswerObserver();
        }
    }

    /**
     * The button is hidden for a normal (non-interactive) mode and before the live starts
     * (NotStartState or WaitingState). The box is reset to INIT either way, and the bubble tip
     * appears only when the button is visible.
     */
    private void updateInteractionButton(){

        InteractionMode supportMode = liveLogic.getRoom().getSupportInteractionMode();
        boolean showInteractionButton = true;
        if(supportMode.isNormal()
                || liveLogic.getState() instanceof NotStartState
                || liveLogic.getState() instanceof WaitingState){
            showInteractionButton = false;
        }

        requestBox.setModeAndState(supportMode, InteractionRequestBox.State.INIT);
        requestBox.setVisibility(showInteractionButton ? View.VISIBLE : View.GONE);

        if(showInteractionButton) {
            requestBox.showBubbleTip(Util.getVideoTipsKey());
        }
    }

    /**
     * Logs an error and returns if the room is not loaded yet. Both panels are built once and
     * reused when initChatRoom runs again, and only the login, mute and guide states are
     * refreshed.
     */
    private void initMsgAndInputPanel() {
        if (liveLogic == null || liveLogic.getRoom() == null) {
            NTLog.error("FragmentLiveChat", "initMsgAndInputPanel ERROR");
            return;
        }

        Container container = new Container(getActivity(), chatRoomId, SessionTypeEnum.ChatRoom, this);
        if (msgListPanel == null) {
            msgListPanel = new ChatRoomMsgListPanel(container, rootLayout);
        }
        if (inputPanel == null) {
            Room room = liveLogic.getRoom();
            inputPanel = new ChatRoomInputPanel(container, rootLayout, room.getLiveRoomId());
            inputPanel.setAnnouncementEnabled(room.isSupportAnnouncement());
            boolean canShare = LiveInstance.getInstance().getConfig().isNeedShare();
            LiveLaunchConfig launchConfig = LiveInstance.getInstance().getLaunchConfig(room.getLiveRoomId());
            // Sharing is enabled only when the global config allows it and there is either no
            // launch config for this room or one that allows sharing.
            inputPanel.setShareEnabled(canShare && (launchConfig == null || launchConfig.isShareEnabled()));
        }

        // Brings the panel's mute flag in line with the cached member, and only changes it when
        // the two differ.
        if (liveLogic.isLoggedIn()) {
            inputPanel.showLoginedCollapse();
            ChatRoomMember member = ChatRoomMemberCache.getInstance().getChatRoomMember(chatRoomId, LiveInstance.getInstance().getAccount());
            if (member != null) {
                if (inputPanel.isMuted() != member.isMuted()) {
                    inputPanel.setMuted(member.isMuted());
                }
            }
        } else {
            inputPanel.showNotLogin();
        }

        if (liveLogic.getRoom() != null) {
            boolean showGuide = LiveInstance.getInstance().getConfig().isNeedBottomGuide();
            if (showGuide) {
                // Applies only when the config asks for a bottom guide. The guide shows when the
                // user has not enrolled and preview is allowed; otherwise it is hidden.
                if (!liveLogic.getRoom().getReferInfo().hasEnroll() && liveLogic.getRoom().getReferInfo().canPreview()) {
                    inputPanel.showBottomGuide();
                } else {
                    inputPanel.hideBottomGuide();
                }
            }
        }
    }

    private void registerAnswerObserver() {
        // Without an answer tool, answerStateObserver stays null, and unregisterAnswerObserver
        // then skips removal.
        if(!liveLogic.getToolsManager().hasTool(LiveToolType.ANSWER)){
            return;
        }

        // START_ANSWER and CHECK_REPORT show the box, IDLE hides it, and any other status leaves
        // it as it is.
        answerStateObserver = new AnswerTool.AnswerStateChangeObserver() {
            @Override
            public void onAnswerStateChanged(ILiveAnswerSheet.AnswerSheetStatus status) {
                NTLog.debug("FragmentLiveChat", "onAnswerStateChanged status =  " + status);
                if (status == ILiveAnswerSheet.AnswerSheetStatus.START_ANSWER) {
                    showAnswerBox(true);
                } else if (status == ILiveAnswerSheet.AnswerSheetStatus.CHECK_REPORT) {
                    showAnswerBox(true);
                } else if (status == ILiveAnswerSheet.AnswerSheetStatus.IDLE) {
                    showAnswerBox(false);
                }
            }
        };
        ((AnswerTool)liveLogic.getToolsManager().getTool(LiveToolType.ANSWER)).addAnswerStateObserver(answerStateObserver);
    }

    private void showAnswerBox(boolean show) {
        // Users who are not logged in never see the box or the sheet.
        if(!liveLogic.isLoggedIn()){
            LiveLogUtil.info("FragmentLiveChat", "showAnswerTool, unLogin");
            return;
        }

        if (show) {
            final AnswerTool answerTool = (AnswerTool) liveLogic.getToolsManager().getTool(LiveToolType.ANSWER);
            // 弹出答题卡后收起连麦弹窗
            if (canShowAnswerBox()) {
                // The sheet opens right away, and 500 ms later the request box popup is dismissed.
                answerTool.showAnswerSheet();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestBox.dismissPopup();
                    }
                }, 500);
            }
            // The answer box appears 150 ms later even when the sheet was not opened, so the user
            // can still open the sheet from the box.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    answerBox.setStatus(AnswerBox.State.SHOW);
                }
            }, 150);
        } else {
            // The closed-answer toast, naming the speaker title, shows only when the box was
            // visible, so repeated IDLE states stay silent.
            if (answerBox.getState() == AnswerBox.State.SHOW) {
                // 已结束作答
                ToastUtil.show(getString(R.string.live_answer_closed, LiveInstance.getInstance().getConfig().getSpeakerTitle()));
            }
            answerBox.setStatus(AnswerBox.State.HIDE);
        }
    }

    private boolean canShowAnswerBox() {
        AnnouncementTool tool = (AnnouncementTool) liveLogic.getToolsManager().getTool(LiveToolType.ANNOUNCEMENT);
        // The sheet opens only when the box is not already shown, the keyboard is down and no
        // announcement is on screen.
        return answerBox.getState() != AnswerBox.State.SHOW
                && !inputPanel.isKeyboardShowing()
                && !(tool != null && tool.isShowing());
    }

    /**
     * Removes the observer only if one was registered and the tool still exists.
     */
    private void unregisterAnswerObserver() {
        if (answerStateObserver != null && liveLogic.getToolsManager().hasTool(LiveToolType.ANSWER)) {
            ((AnswerTool)liveLogic.getToolsManager().getTool(LiveToolType.ANSWER)).removeAnswerStateObserver(answerStateObserver);
        }
    }

    /**
     * One flag registers or unregisters all three observers together, keeping register and
     * unregister paired.
     */
    private void observeChatRoomEvents(boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(chatRoomMessageObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
        AVChatManager.getInstance().observeAVChatState(avChatStateObserver, register);
    }

    /**
     * Each received batch goes to IMMessageDispatcher with this room's id; nothing is handled
     * directly here.
     */
    Observer<List<ChatRoomMessage>> chatRoomMessageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            IMMessageDispatcher.dispatch(messages, chatRoomId);
        }
    };
    /**
     * Delivered on the main thread through the event bus registered in onCreateView. Type 2 assumes
     * the message attachment is a ConnectedListAttachment.
     */
    public void onEventMainThread(IMMessageEvent event) {
        if (event == null) {
            return;
        }

        // Type 1 handles a single message, type 2 a connected-list broadcast, type 5 appends a
        // batch to the list, and type 7 deletes a message. Any other type is ignored.
        switch (event.getType()) {
            case 1:
                handleChatRoomMessage(event.getMessage());
                break;

            case 2:
                if(event.getMessage() != null){
                    handleConnectedListAttachment((ConnectedListAttachment) event.getMessage().getAttachment());
                }
                break;

            case 5:
                // The double cast through List<?> is unchecked, so elements that are not
                // ChatRoomMessage only fail when used.
                msgListPanel.onMessagesReceived((List<ChatRoomMessage>) (List<?>) event.getMessages());
                break;
            case 7:
                msgListPanel.handleDeleteMessage(event.getMessage());
                break;
            default:
                break;
        }
    }

    /**
     * Type 102 passes the new connected list to liveLogic, 103 refreshes the room and the request
     * button when the live starts, and 104 reports the end of the live. Other types are ignored.
     */
    private void handleConnectedListAttachment(ConnectedListAttachment attachment) {

        switch (attachment.type){
            case 102:
                // The log prints "null" rather than throwing when the list is absent.
                LiveLogUtil.info("FragmentLiveChat", "自定义广播->收到连麦队列变化广播 size = " +
                        (attachment.getConnectedList()==null ? "null" : (""+attachment.getConnectedList().size())) + ", list = " + attachment.getConnectedList());
                liveLogic.onConnectedListChanged(attachment.getConnectedList());
                break;
            case 103:
                LiveLogUtil.info("FragmentLiveChat", "自定义广播->收到直播开始广播");
                liveLogic.refreshRoom(true);
                updateInteractionButton();
                break;
            case 104:
                LiveLogUtil.info("FragmentLiveChat", "自定义广播->收到直播结束广播");
                liveLogic.onLiveEnded();
                break;
            default:
                break;
        }
    }

    /**
     * Only messages with a notification attachment are handled. Each one may show or queue a join
     * notice, then updates the member count and mute state.
     */
    private void handleChatRoomMessage(ChatRoomMessage message) {
        if (message == null) {
            return;
        }

        ChatRoomNotificationAttachment nimNotificationAttach
                = (ChatRoomNotificationAttachment) message.getAttachment();
        if (nimNotificationAttach != null) {
            String notificationMsg = ChatRoomNotificationHelper.getNotificationText(nimNotificationAttach);
            // room info not ready yet, ignore
            if(liveLogic == null
                    || liveLogic.getRoom() == null
                    || liveLogic.getRoom().getMe() == null){
                // Notices are dropped until the room and the current member are loaded.
                return;
            }

            // 自己进入房间的提示只显示一次
            if (LiveInstance.getInstance().getAccount().equals(message.getFromAccount())) {
                // The user's own join is shown at most once, through liveLogic's flag, only when
                // logged in, and at once rather than through sampling.
                if (liveLogic != null && liveLogic.isLoggedIn() && !liveLogic.isSelfJoinShown()) {
                    liveLogic.setSelfJoinShown(true);
                    FloatingWidgetModel model = new FloatingWidgetModel(message.getFromAccount(),
                            notificationMsg, liveLogic.getRoom().getMe().getHeadImageUrl());
                    floatingWidget.addNewAudienceView(model.avatarUrl, model.nickname, true, model.account);
                }
            } else {
                // Another user's join is queued only when the message carries an extension (the
                // avatar source), its text contains the join wording, and the account does not
                // contain "-a-".
                if (message.getChatRoomMessageExtension() != null
                        && notificationMsg.contains(ResourcesUtils.getString(R.string.live_notification_join))
                        && !message.getFromAccount().contains("-a-")) {
                    FloatingWidgetModel model = new FloatingWidgetModel(message.getFromAccount(),
                            notificationMsg, message.getChatRoomMessageExtension().getSenderAvatar());
                    // The timer thread drains this set concurrently, so every access goes through
                    // listLock.
                    listLock.lock();
                    try {
                        pendingMessages.add(model);
                    } finally {
                        listLock.unlock();
                    }
                }
            }

            // Runs for every notification, whether or not a floating notice was created.
            handleMemberNotification(nimNotificationAttach.getType(), message);
        }
    }

    /**
     * Ignores null input and calls made after liveLogic was cleared.
     */
    private void handleMemberNotification(NotificationType tpye, ChatRoomMessage message) {
        if (tpye == null || message == null){
            return;
        }
        if(liveLogic == null){
            return;
        }

        switch (tpye) {
            case ChatRoomMemberIn:
                // The user's own entry does not change the count; other entries add one and post
                // the widget update.
                if (!LiveInstance.getInstance().getAccount().equals(message.getFromAccount())) {
                    ++memberCount;
                    liveLogic.setOnlineCount(memberCount);
                    handler.post(floatingCountUpdater);
                }
                if(onlineCountManager != null){
                    onlineCountManager.setPollInterval(memberCount);
                }
                break;

            case ChatRoomMemberExit:
                --memberCount;
                // Once the count drops to 1 or below, the server count is fetched instead of
                // trusting the local one. For example, 2 goes to 1 and triggers a fetch, while 5
                // goes to 4 and is stored locally.
                if (memberCount <= 1) {
                    liveLogic.updateOnlineCount(chatRoomId);
                } else {
                    liveLogic.setOnlineCount(memberCount);
                    handler.post(floatingCountUpdater);
                }
                // The poll interval follows the new count even when a server fetch was started.
                if(onlineCountManager != null){
                    onlineCountManager.setPollInterval(memberCount);
                }
                break;

            case ChatRoomMemberMuteAdd:
                handleMuteNotification(true, message);
                break;

            case ChatRoomMemberMuteRemove:
                handleMuteNotification(false, message);
                break;
            default:
                break;
        }

    }

    /**
     * Returns false for a null list. Returns true as soon as the current account appears among the
     * targets.
     */
    private boolean isCurrentUserInTargets(List<String> targets){
        boolean currentUserMuted = false;
        if (targets != null) {
            for (String target : targets) {
                if (LiveInstance.getInstance().getAccount().equals(target)) {
                    currentUserMuted = true;
                    break;
                }
            }
        }
        return currentUserMuted;
    }

    /**
     * Only notices that target the current user matter. The cached member is updated so that
     * sendChatMessage and initMsgAndInputPanel see the new mute state later.
     */
    private void handleMuteNotification(boolean mute, ChatRoomMessage message) {
        ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();
        if(isCurrentUserInTargets(attachment.getTargets())) {
            ChatRoomMember member = ChatRoomMemberCache.getInstance().getChatRoomMember(chatRoomId, LiveInstance.getInstance().getAccount());
            if (member != null) {
                member.setMuted(mute);
            }

            if (inputPanel != null && inputPanel.isMuted() != mute) {
                inputPanel.setMuted(mute);
            }
        }
    }


    /**
     * Null notifications are dropped before parsing.
     */
    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            if (notification != null) {
                handleCustomNotification(notification);
            }
        }
    };


    private void handleCustomNotification(CustomNotification customNotification){
        Gson gson = new Gson();
        String content = customNotification.getContent();

        try {
            // Any parse error or missing field throws, and the catch below only logs it, so a
            // malformed notification changes nothing.
            SystemMessageInfoDto customMessageInfoDto = gson.fromJson(content, SystemMessageInfoDto.class);
            if(customMessageInfoDto==null){
                NTLog.debug("FragmentLiveChat", "customMessageInfoDto为空!");
                return;
            }

            // Notifications for other lives are ignored and do not stop the request timer.
            if(customMessageInfoDto.liveId != liveLogic.getLiveId()){
                return;
            }

            //每次接收消息时取消请麦超时定时器
            cancelInteractionTimer();
            // Events 20 to 23 each end with onRequestFinished. 20 connects, 21 and 22 show the
            // same refusal toast and reset to INIT, and 23 leaves the channel and stops the
            // interaction.
            switch (customMessageInfoDto.eventType){
                case 20:
                    // The chat type and the box mode both come from the same microType, and the
                    // mode is stored globally before updateInteractionState so that the start
                    // toast uses the right wording.
                    liveLogic.getInteractionManager().setChatType(AVChatType.typeOfValue(customMessageInfoDto.msgBody.getMicroType()));
                    InteractionRequestBox.Mode mode = InteractionRequestBox.Mode.typeOfValue(customMessageInfoDto.msgBody.getMicroType());
                    LiveLogUtil.info("FragmentLiveChat", "p2p消息：系统通知->收到直播端同意请麦，mode = "
                            + mode.getDescription() );

                    requestBox.setCurrentMode(mode);
                    liveLogic.getRoom().getInteractionRoom().setInteractionRequestGlobalMode(mode);
                    updateInteractionState(InteractionRequestBox.State.CONNECTED, true);
                    liveLogic.getInteractionManager().onRequestFinished();
                    break;
                case 21:
                    LiveLogUtil.info("FragmentLiveChat", "p2p消息：讲师拒绝请麦请求");
                    ToastUtil.show(R.string.live_interaction_request_refused_toast);
                    updateInteractionState(InteractionRequestBox.State.INIT, false);
                    liveLogic.getInteractionManager().onRequestFinished();
                    break;
                case 22:
                    NTLog.warn("FragmentLiveChat", "p2p消息：请麦请求超时");
                    ToastUtil.show(R.string.live_interaction_request_refused_toast);
                    updateInteractionState(InteractionRequestBox.State.INIT, false);
                    liveLogic.getInteractionManager().onRequestFinished();
                    break;
                case 23:
                    LiveLogUtil.info("FragmentLiveChat", "p2p消息：系统通知->收到直播端发起下麦通知");
                    liveLogic.getInteractionManager().leaveChannel();
                    updateInteractionState(InteractionRequestBox.State.INIT, true);
                    liveLogic.getInteractionManager().onRequestFinished();
                    liveLogic.getInteractionManager().stopInteraction();
                    break;
                default:
                    break;
            }
        } catch(Exception e) {
            NTLog.debug("FragmentLiveChat", e.toString());
        }
    }

    private void startInteractionRequest(InteractionRequestBox.Mode mode){
        // The mode is saved globally first, so the CONNECTING toast that follows picks the audio
        // or video wording.
        liveLogic.getRoom().getInteractionRoom().setInteractionRequestGlobalMode(mode);
        // InteractionMode 1 is the default and is used for AUDIO; only VIDEO switches it to 2.
        InteractionMode interactionMode = new InteractionMode(1);
        if(mode == InteractionRequestBox.Mode.VIDEO){
            interactionMode = new InteractionMode(2);
        }

        NTLog.debug("FragmentLiveChat", "连麦请求发送的NICKNAME= " + liveLogic.getRoom().getMe().getNickname());
        // The live id and the account delegate's uid are sent as decimal strings.
        liveLogic.getInteractionManager().requestInteraction(interactionMode, ""+ liveLogic.getLiveId(),
                liveLogic.getRoom().getMe().getAccount(), ""+LiveInstance.getInstance().getAccountDelegate().uid(), liveLogic.getRoom().getMe().getNickname());
    }

    /**
     * Sends the same live id, account and uid strings as the request, so the server can match it.
     */
    private void cancelInteractionRequest(){
        liveLogic.getInteractionManager().cancelInteractionRequest(""+ liveLogic.getLiveId(), liveLogic.getRoom().getMe().getAccount(),
                ""+LiveInstance.getInstance().getAccountDelegate().uid());
    }

    /**
     * The timeout timer starts for every error code. Code 105 marks the speaker as joined and
     * connects, 104 shows CONNECTING, and any other code only starts the timer.
     */
    private void handleInteractionError(int interactionErrorCode) {
        LiveLogUtil.info("FragmentLiveChat", "请麦超时定时器 begin");
        countDownTimer.start();
        if (interactionErrorCode == 105) {
            // already connected, treat the speaker as joined
            String speaker = liveLogic.getRoom().getSpeaker().getAccount();
            LiveLogUtil.info("FragmentLiveChat", "interaction error code already connected, notify onUserJoined: " + speaker);
            liveLogic.getInteractionManager().onUserJoined(speaker);
            updateInteractionState(InteractionRequestBox.State.CONNECTED, false);
        } else if (interactionErrorCode == 104) {
            updateInteractionState(InteractionRequestBox.State.CONNECTING, false);
        }
    }

    private void handleInteractionStart() {
        updateInteractionState(InteractionRequestBox.State.INIT, true);
    }

    /**
     * The timer is cancelled and the last pending request is dropped before the box goes back to
     * INIT.
     */
    private void handleInteractionStopped() {
        cancelInteractionTimer();
        LiveRequestManager.getInstance().cancelRequest(LiveRequestManager.getInstance().getLastRequestId());
        updateInteractionState(InteractionRequestBox.State.INIT, false);
    }

    /**
     * Message 36 is consumed so that handleMessage returns true, but nothing else happens.
     */
    private void handleEmptyEvent() {

    }

    /**
     *  更新需要区分连麦模式更新连麦文字信息
     */
    private void updateInteractionState(InteractionRequestBox.State newState, boolean showToast){

        // For a normal mode this only logs. The state below is still applied.
        if(liveLogic.getRoom().getSupportInteractionMode().isNormal()){
            NTLog.debug("FragmentLiveChat", "不支持互动直播,不更新按钮");
        }

        // Writing the room's global state here is what refreshInteractionBox, syncInteractionState
        // and onDestroyView read back later.
        requestBox.setState(newState);
        requestBox.update();
        liveLogic.getRoom().getInteractionRoom().setInteractionRequestGlobalState(newState);

        //连麦提示文字
        String endStr = getString(R.string.live_interactive_end);
        // The generic texts stay when the box supports one mode. With BOTH, the global mode picks
        // the wording; for example, BOTH with VIDEO and CONNECTED shows the video start toast.
        if(requestBox.getSupportMode() == InteractionRequestBox.Mode.BOTH){
            if(liveLogic.getRoom().getInteractionRoom().getInteractionRequestGlobalMode() == InteractionRequestBox.Mode.AUDIO){
                endStr = getString(R.string.live_audio_interactive_end);
            }else{
                endStr = getString(R.string.live_video_interactive_end);
            }
        }
        String waitStr = getString(R.string.live_interactive_wait);
        if(requestBox.getSupportMode() == InteractionRequestBox.Mode.BOTH){
            if(liveLogic.getRoom().getInteractionRoom().getInteractionRequestGlobalMode() == InteractionRequestBox.Mode.AUDIO){
                waitStr = getString(R.string.live_audio_interactive_wait);
            }else{
                waitStr = getString(R.string.live_video_interactive_wait);
            }
        }

        String startStr = getString(R.string.live_interactive_start);
        if(requestBox.getSupportMode() == InteractionRequestBox.Mode.BOTH){
            if(liveLogic.getRoom().getInteractionRoom().getInteractionRequestGlobalMode() == InteractionRequestBox.Mode.AUDIO){
                startStr = getString(R.string.live_audio_interactive_start);
            }else{
                startStr = getString(R.string.live_video_interactive_start);
            }
        }

        // Only INIT, CONNECTING and CONNECTED have toasts; any other state stays silent even when
        // showToast is true.
        if(showToast){
            switch (newState){
                case INIT:
                    ToastUtil.show(endStr);
                    break;
                case CONNECTING:
                    ToastUtil.show(waitStr);
                    break;
                case CONNECTED:
                    ToastUtil.show(startStr);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * ---------------------------- 通知消息浮窗 ----------------------------
     */

    private static class FloatingWidgetModel {

        /**
         * One floating join notice. equals and hashCode are not overridden, so the pending HashSet
         * keeps two notices from the same account as separate entries.
         */
        String account;
        /**
         * Holds the notification text from ChatRoomNotificationHelper, which goes to the widget's
         * nickname argument.
         */
        String nickname;
        String avatarUrl;

        public FloatingWidgetModel(String account, String nickname, String avatarUrl) {
            this.account = account;
            this.nickname = nickname;
            this.avatarUrl = avatarUrl;
        }

    }

    /**
     * Written on the main thread and drained by the timer thread, always under listLock.
     */
    private Set<FloatingWidgetModel> pendingMessages = new HashSet<>();
    /**
     * Holds at most five notices. Only the timer thread uses it, in sampleTask and
     * startFloatingMessages.
     */
    private List<FloatingWidgetModel> sampledMessages = new ArrayList<>(5);
    private Random random = new Random();
    /**
     * Guards pendingMessages between handleChatRoomMessage and sampleTask.
     */
    private Lock listLock = new ReentrantLock();
    /**
     * Replaced and scheduled in initChatRoom and cancelled in onDestroyView.
     */
    private Timer timer = new Timer();

    /**
     * Each tick copies and empties the pending set under the lock, picks at most five notices, and
     * hands them to the executor.
     */
    private TimerTask sampleTask = new TimerTask() {
        @Override
        public void run() {
            sampledMessages.clear();
            List<FloatingWidgetModel> messages = new ArrayList<>();
            // The lock is held only for the copy, so the main thread is not blocked while notices
            // are sampled.
            listLock.lock();
            try {
                messages.addAll(pendingMessages);
                pendingMessages.clear();
            } finally {
                listLock.unlock();
            }
            int size = messages.size();
            // 超过 5 条时随机抽取 5 条显示
            if (size > 5) {
                // Picked notices are removed, so none repeats. With 8 pending, 5 random ones are
                // shown and the other 3 are dropped.
                while (sampledMessages.size() < 5) {
                    int index = random.nextInt(messages.size());
                    FloatingWidgetModel model = messages.remove(index);
                    sampledMessages.add(model);
                }
            } else {
                // Five or fewer are shown in full; with none pending, startFloatingMessages
                // returns at once.
                sampledMessages.addAll(messages);
            }
            startFloatingMessages();
        }
    };

    /**
     * The batch is copied so that the next tick can clear sampledMessages without changing it. At
     * 2 s per notice, a batch of five takes about 10 s, the same as the timer period.
     */
    private void startFloatingMessages() {
        if(sampledMessages == null || sampledMessages.isEmpty()){
            return;
        }
        List<FloatingWidgetModel> tasks = new ArrayList<>(5);
        tasks.addAll(sampledMessages);
        floatingTaskThread = new FloatingTaskThread(tasks, handler, floatingWidget);
        // On the single-thread pool, a new batch waits until the previous one finishes.
        executorService.execute(floatingTaskThread);
    }

    @Override
    public void onAnnouncementChanged(Announcement announcement) {
        // The notification badge turns on only for an announcement whose content is not empty.
        if (announcement != null && !TextUtils.isEmpty(announcement.getContent())){
            inputPanel.setAnnouncementNotification(true);
        } else {
            inputPanel.setAnnouncementNotification(false);
        }
    }

    /**
     * Static, so it holds the handler and widget but not the fragment. Each notice is posted to
     * the main thread, with a 2 s pause after each one.
     */
    private static class FloatingTaskThread implements Runnable {

        final List<FloatingWidgetModel> tasks;
        final Handler handler;
        final FloatingWidget widget;

        FloatingTaskThread(List<FloatingWidgetModel> tasks, Handler handler,
                           FloatingWidget widget) {

            this.tasks = tasks;
            this.handler = handler;
            this.widget = widget;
        }

        @Override
        public void run() {
            LiveLogUtil.debug("FragmentLiveChat", "FloatingWidget Update, " + tasks.size());
            for (final FloatingWidgetModel model : tasks) {
                // Checked before each post, so a shutdownNow between sleeps stops the batch.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        widget.showNewAudience(model.avatarUrl, model.nickname, model.account);
                    }
                });
                try {
                    // An interrupt ends the batch. The remaining entries are not posted.
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    NTLog.error("FragmentLiveChat", "FloatingTaskThread InterruptedException " + e.toString());
                    return;
                }
            }
        }
    }

    private void showPermissionTip(final boolean needFinishInteraction) {
        // Returns if the tip is already showing, so repeated denials or device faults open only
        // one dialog.
        if(permissionDialog!=null && permissionDialog.isShowing()){
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        DialogCommonView view = new DialogCommonView(getContext());
        builder.setView(view);

        permissionDialog = builder.create();
        view.setTitle(R.string.tip);
        // The audio text, naming the speaker title, is used only when the box supports AUDIO
        // alone; every other mode shows the video text.
        if(requestBox.getSupportMode() == InteractionRequestBox.Mode.AUDIO) {
            view.setMessage(getString(R.string.live_interaction_audio_permission_tip,
                    LiveInstance.getInstance().getConfig().getSpeakerTitle()));
        }else{
            view.setMessage(R.string.live_interaction_video_permission_tip);
        }
        view.setPositiveButton(R.string.got_it, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateInteractionState(InteractionRequestBox.State.INIT, false);
                requestBox.applyState(InteractionRequestBox.State.INIT);
                // True only on the device-fault path, where the user is already connected and must
                // also stop and leave the channel.
                if(needFinishInteraction){
                    liveLogic.getInteractionManager().stopInteraction();
                    liveLogic.getInteractionManager().leaveChannel();
                }
                permissionDialog.dismiss();
            }
        });
        permissionDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, the generated dispatcher never learns the result, and none of
        // the annotated callbacks run.
        FragmentLiveChatPermissionsDispatcher.onPermissionsResult(this,
                requestCode, grantResults);
    }

    /**
     * ---------------------------- 权限管理 ----------------------------
     * */

    @NeedsPermission
    void startAudioInteraction() {
        // Without a wired headset, the earphone dialog asks first; with one, the audio request is
        // sent and the waiting toast shown.
        if(!audioManager.isWiredHeadsetOn()){
            showEarphoneDialog(InteractionRequestBox.Mode.AUDIO);
        }else {
            startInteractionRequest(InteractionRequestBox.Mode.AUDIO);
            updateInteractionState(InteractionRequestBox.State.CONNECTING, true);
        }
    }

    /**
     * Same headset rule as the audio path, but requests VIDEO.
     */
    @NeedsPermission
    void startVideoInteraction(){
        if(!audioManager.isWiredHeadsetOn()){
            showEarphoneDialog(InteractionRequestBox.Mode.VIDEO);
        }else {
            startInteractionRequest(InteractionRequestBox.Mode.VIDEO);
            updateInteractionState(InteractionRequestBox.State.CONNECTING, true);
        }
    }

    /**
     * After "never ask again", the user is sent to the system permission settings instead.
     */
    @OnNeverAskAgain
    void onAudioPermissionNeverAsk(){
        PermissionDialogUtils.showPermissionSettingDialog(getContext());
    }

    /**
     * A denial leaves any running interaction alone and only explains and resets the box.
     */
    @OnPermissionDenied
    void onAudioPermissionDenied(){
        showPermissionTip(false);
    }

    @OnPermissionDenied
    void onVideoPermissionDenied(){
        showPermissionTip(false);
    }

    @OnNeverAskAgain
    void onVideoPermissionNeverAsk(){
        PermissionDialogUtils.showPermissionSettingDialog(getContext());
    }



    /**
     * Most callbacks are empty. It logs stats, forwards user joins and leaves to the interaction
     * manager, leaves the channel after a failed join, handles device faults while connected, and
     * stores speaker reports.
     */
    private class AvChatStateObserverImpl implements AVChatStateObserver {

        @Override
        public void onTakeSnapshotResult(String account, boolean success, String file) {

        }

        @Override
        public void onConnectionTypeChanged(int netType) {

        }

        @Override
        public void onAVRecordingCompletion(String account, String filePath) {

        }

        @Override
        public void onAudioRecordingCompletion(String filePath) {

        }

        @Override
        public void onLowStorageSpaceWarning(long availableSize) {

        }

        @Override
        public void onFirstVideoFrameAvailable(String account) {

        }

        @Override
        public void onVideoFpsReported(String account, int fps) {
            LiveLogUtil.info("AVChatStateObserver, From sdk:","onVideoFpsReported, fps = " + fps);
        }

        @Override
        public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
            return false;
        }

        @Override
        public void onLeaveChannel() {

        }

        @Override
        public void onJoinedChannel(int code, String audioFile, String videoFile, int i) {
            LiveLogUtil.info("AVChatStateObserver, From sdk:", "onJoinedChannel code = " + code);
            // Any join result other than 200 leaves the channel right away.
            if(code != 200){
                liveLogic.getInteractionManager().leaveChannel();
            }
        }

        @Override
        public void onUserJoined(String account) {
            LiveLogUtil.info("AVChatStateObserver, From sdk:","onUserJoined account = " + account);
            liveLogic.getInteractionManager().onUserJoined(account);
        }

        @Override
        public void onUserLeave(String account, int event) {
            LiveLogUtil.info("AVChatStateObserver, From sdk:","onUserLeave account = " + account + ", event = " + event);
            liveLogic.getInteractionManager().onUserLeave(account, event);
        }

        @Override
        public void onProtocolIncompatible(int status) {

        }

        @Override
        public void onDisconnectServer(int event) {

        }

        @Override
        public void onNetworkQuality(String account, int quality, AVChatNetworkStats stats) {
            LiveLogUtil.info("AVChatStateObserver, From sdk:","onNetworkQuality, " + account + ", rtt = " + stats.rtt +
                    ", audioLostRate = " + stats.audioLostRate + ", videoLostRate = " + stats.videoLostRate);
        }

        @Override
        public void onCallEstablished() {

        }

        @Override
        public void onDeviceEvent(int code, String desc) {
            LiveLogUtil.info("AVChatStateObserver, From sdk:", "onDeviceEvent" + code + ", " + desc);
            // Device events matter only while connected; before that they are logged and dropped.
            if(liveLogic.getRoom()==null || liveLogic.getRoom().getInteractionRoom() == null
                    || liveLogic.getRoom().getInteractionRoom().getInteractionRequestGlobalState()!=InteractionRequestBox.State.CONNECTED){
                return;
            }
            handleDeviceFault(code);
        }

        /**
         * The five listed codes open the permission tip with needFinishInteraction set; all other
         * codes are ignored.
         */
        private  void handleDeviceFault(int errorCode) {
            switch (errorCode) {
                case 1002:
                case 1003:
                case 1111:
                case 3002:
                case 3003:
                    showPermissionTip(true);
                    break;
              default:
                break;
          }
        }

        @Override
        public void onFirstVideoFrameRendered(String s) {

        }

        @Override
        public void onVideoFrameResolutionChanged(String s, int i, int i1, int i2) {

        }

        @Override
        public boolean onAudioFrameFilter(AVChatAudioFrame avChatAudioFrame) {
            return false;
        }

        @Override
        public void onAudioDeviceChanged(int i) {

        }

        @Override
        public void onReportSpeaker(Map<String, Integer> map, int i) {
            // The speaker's account is removed from the map before it is stored, and the removal
            // changes the map passed in by the SDK.
            map.remove(liveLogic.getRoom().getSpeaker().getAccount());
            liveLogic.getRoom().getInteractionRoom().setReportSpeakers(map);
            // Speakers are refreshed only while this user is connected; otherwise the map is just
            // stored.
            if(liveLogic.getRoom().getInteractionRoom().getInteractionRequestGlobalState() == InteractionRequestBox.State.CONNECTED){
                liveLogic.getInteractionManager().refreshSpeakers();
            }
        }

        @Override
        public void onAudioMixingEvent(int i) {

        }

        @Override
        public void onSessionStats(AVChatSessionStats avChatSessionStats) {
            LiveLogUtil.info("AVChatStateObserver, From sdk:",
                    "onSessionStats, audioFreeze = " + avChatSessionStats.audioFreeze  +

                    "audioGapPacket = " + avChatSessionStats.audioGapPacket +
                    "audioTotalPacket = " + avChatSessionStats.audioTotalPacket +

                    "rxBytes = " + avChatSessionStats.rxBytes +
                    "txBytes = " + avChatSessionStats.txBytes +

                    "rxVideoPacketsPerSecond = " + avChatSessionStats.rxVideoPacketsPerSecond +
                    "rxAudioPacketsPerSecond = " + avChatSessionStats.rxAudioPacketsPerSecond +
                    "txVideoPacketsPerSecond = " + avChatSessionStats.txVideoPacketsPerSecond +
                    "txAudioPacketsPerSecond = " + avChatSessionStats.txAudioPacketsPerSecond +

                    "txAudioEncodedBitrate = " + avChatSessionStats.txAudioEncodedBitrate +
                    "txAudioSentBitrate = " + avChatSessionStats.txAudioSentBitrate +
                    "txVideoEncodedBitrate = " + avChatSessionStats.txVideoEncodedBitrate +
                    "txVideoSentBitrate = " + avChatSessionStats.txVideoSentBitrate +

                    "appCpuFreq = " + avChatSessionStats.appCpuFreq +
                    "appMemoryUse = " + avChatSessionStats.appMemoryUse +
                    "sysMemoryAvailable = " + avChatSessionStats.sysMemoryAvailable +
                    "sessionDuration = " + avChatSessionStats.sessionDuration);
        }

        @Override
        public void onLiveEvent(int i) {

        }
    }

    /**
     * Polls the server count every intervalMillis until stopped and logs each poll with the time
     * since the previous one. An interrupt alone does not end the loop; only the stopped flag
     * does.
     */
    private class UpdateOnlineCountManager extends Thread {
        /**
         * Volatile because onDestroyView sets it on the main thread while this thread reads it.
         */
        private volatile boolean stopped = false;
        /**
         * Volatile because setPollInterval runs on the main thread. A new value takes effect at
         * the next sleep, not the current one.
         */
        private volatile int intervalMillis = 10000;

        /**
         * Read and written only on this thread. It starts at construction, so the first logged gap
         * includes the first sleep.
         */
        private long lastPollTime = System.currentTimeMillis();

        @Override
        public void run() {
            while (!stopped) {
                try {
                    Thread.sleep(intervalMillis);
                    // Copied into a local because onDestroyView may set liveLogic to null between
                    // the check and the calls.
                    ILiveLogic logic = liveLogic;
                    if(logic != null){
                        logic.updateOnlineCount(chatRoomId);
                        long currentTime = System.currentTimeMillis();
                        // Logged to LiveStatistics and to the reporter, with memberCount and the
                        // milliseconds since the last poll.
                        LiveEdsLogVo logVo = new LiveEdsLogVo(logic.getRoom(),memberCount,
                                "eds_live_poll_event", currentTime - lastPollTime);
                        LiveStatistics.getInstance().log(logVo);
                        LiveInstance.getInstance().getStatisticsReporter().report(logic.getRoom(), logVo);
                        lastPollTime = currentTime;
                    }

                } catch (InterruptedException e) {
                    // After the interrupt from onDestroyView, the loop checks stopped and exits.
                    NTLog.error("FragmentLiveChat", "UpdateOnlineCountManager InterruptedException " + e.toString());
                }
            }
        }

        public void stopPolling(){
            stopped = true;
        }


        // 在线人数越多，轮询间隔越长
        public void setPollInterval(int peopleCount) {

            // Larger audiences poll less often. Up to 10 gives 10 000 ms, up to 100 gives 20 000,
            // up to 1000 gives 25 000, up to 5000 gives 35 000, and anything above gives 45 000. A
            // count below zero falls in the first band.
            int index = 0;
            if (peopleCount <= 10) {
                index = 0;
            } else if (peopleCount <= 100) {
                index = 2;
            } else if (peopleCount <= 1000) {
                index = 3;
            } else if (peopleCount <= 5000) {
                index = 5;
            } else {
                index = 7;
            }

            // The interval is 5000 times index plus 10 000; for example, index 3 gives 25 000 ms.
            intervalMillis = 5000 * index + 10000;

        }
    }

}
