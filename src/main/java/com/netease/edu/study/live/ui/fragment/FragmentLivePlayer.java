/*
 * Hosts the live-room video player inside a parent FragmentLive and turns the shared live logic's
 * room state into what the central view, bottom bar, video view and landscape interaction widgets
 * show. State changes arrive through observer callbacks and refreshState, and the inner
 * StateDispatcher picks a per-state entry routine. A main-thread handler runs the runnables that
 * auto-hide the controls, tick the progress bar each second and count down to the start.
 * Orientation comes from a sensor listener and onConfigurationChanged, and LivePlayerData holds
 * the landscape and controls-hidden flags that most widgets read. Mic requests go through runtime
 * permission checks, the request box and the interaction manager, while joinChannel and
 * leaveChannel swap between the pulled stream and the interactive channel; observers registered in
 * initLogic are unregistered in onDestroyView, so the two must stay paired.
 */
package com.netease.edu.study.live.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.logic.ILiveLogic;
import com.netease.edu.study.live.model.InteractionMode;
import com.netease.edu.study.live.model.Room;
import com.netease.edu.study.live.model.dto.ConnectedMember;
import com.netease.edu.study.live.module.ILiveModuleConfig;
import com.netease.edu.study.live.module.LiveInstance;
import com.netease.edu.study.live.module.LiveLaunchConfig;
import com.netease.edu.study.live.nim.dispatcher.IMMessageEvent;
import com.netease.edu.study.live.nim.session.module.LayoutInfoAttachment;
import com.netease.edu.study.live.request.common.LiveRequestManager;
import com.netease.edu.study.live.state.AbstractState;
import com.netease.edu.study.live.state.NotExistState;
import com.netease.edu.study.live.state.NotStartState;
import com.netease.edu.study.live.state.PausedState;
import com.netease.edu.study.live.state.PlaybackState;
import com.netease.edu.study.live.state.PlayingOverTimeState;
import com.netease.edu.study.live.state.PlayingState;
import com.netease.edu.study.live.state.PreparingPlaybackState;
import com.netease.edu.study.live.state.SpeakerAbsentState;
import com.netease.edu.study.live.state.SpeakerLaterState;
import com.netease.edu.study.live.state.WaitingState;
import com.netease.edu.study.live.statistics.LiveStatistics;
import com.netease.edu.study.live.tools.LiveTool;
import com.netease.edu.study.live.tools.LiveToolType;
import com.netease.edu.study.live.tools.LiveToolsManager;
import com.netease.edu.study.live.tools.answer.AnswerTool;
import com.netease.edu.study.live.tools.answer.model.ILiveAnswerSheet;
import com.netease.edu.study.live.tools.interaction.InteractionManager;
import com.netease.edu.study.live.tools.interaction.MicHelper;
import com.netease.edu.study.live.ui.widget.AnswerBox;
import com.netease.edu.study.live.ui.widget.BottomBar;
import com.netease.edu.study.live.ui.widget.CentralView;
import com.netease.edu.study.live.ui.widget.FromSourceBox;
import com.netease.edu.study.live.ui.widget.InteractionBarBase;
import com.netease.edu.study.live.ui.widget.InteractionBarLandscape;
import com.netease.edu.study.live.ui.widget.InteractionPlayersContainerBox;
import com.netease.edu.study.live.ui.widget.InteractionRequestBox;
import com.netease.edu.study.live.ui.widget.LiveVideoLoadingView;
import com.netease.edu.study.live.ui.widget.LiveVideoView;
import com.netease.edu.study.live.ui.widget.RateSelectPopupWindow;
import com.netease.edu.study.live.util.LiveLogUtil;
import com.netease.edu.study.live.util.ToastUtil;
import com.netease.edu.study.live.util.Util;
import com.netease.edu.study.videoplayercore.MediaPlayerCore;
import com.netease.edu.study.videoplayercore.PlayerPerformanceMonitor;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.image.ImageUtil;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.PermissionDialogUtils;
import com.netease.framework.util.PlatformUtil;
import com.netease.framework.util.StudyImageLoaderUtil;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.skinswitch.SkinManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class FragmentLivePlayer extends FragmentBase implements View.OnClickListener,
        ILiveLogic.ConnectedMembersChangeObserver,
        ILiveLogic.OnlineCountObserver,
        InteractionManager.ChatFragmentP2PMsgChanged,
        InteractionManager.ConnectSpeakersVolumeChanged,
        InteractionManager.ILiveTypeChanged,
        InteractionManager.IRefreshInteractionRequestStatus,
        InteractionManager.InteractionLiveLeave,
        FragmentLive.CountDownFinishListener,
        InteractionRequestBox.Dependency, InteractionRequestBox.OnStateChangeListener {

    private static final String TAG = "FragmentLivePlayer";

    /**
     * Container for the landscape interaction bar and request box; setFullscreen shows it only in
     * landscape, when the room supports interaction and the live has passed the not-started and
     * waiting states.
     */
    private RelativeLayout interactionBarContainer;
    private InteractionRequestBox requestBox;
    private InteractionBarLandscape interactionBarLandscape;
    /**
     * Tracks whether the landscape bar is expanded so the bar's button can alternate between
     * collapse and expand; setupViews resets it to true every time the view is built.
     */
    private boolean interactionBarExpanded;
    /**
     * Last sensor angle, in degrees, that passed the 45-degree change filter in
     * MyOrientationListener; smaller moves measured from it are ignored.
     */
    private int lastOrientation;
    /**
     * Worked out once per view in onCreateView from the global config and this live's launch
     * config, then read by the bottom bar through isShareVisible.
     */
    private boolean needShare;

    private LiveVideoView videoView;
    private InteractionPlayersContainerBox playersContainer;
    /**
     * Taken from the players container in findViews; joinChannel, leaveChannel and requestObserver
     * report members added to or removed from the interactive channel through it.
     */
    private InteractionMemberChangedListener memberChangedListener;
    /**
     * Built in handleMessage from the current room; updateInteractionList pushes the connected
     * member list into it before asking the container to redraw.
     */
    private InteractionPlayersContainerBox.ViewModel playersViewModel;

    /**
     * True only after MicHelper reports a successful join, false after a failed join or a
     * successful leave; it decides whether the screen stays on outside playback and whether the
     * switch-camera button may appear.
     */
    private boolean joinedChannel = false;

    private BottomBar bottomBar;
    private CentralView centralView;
    private ViewGroup rootView;
    private OrientationEventListener orientationListener;
    private ImageView headerImage;
    private ImageView backButton;
    private ImageView switchCameraButton;
    private FromSourceBox fromSourceBox;
    private AnswerBox answerBox;

    /**
     * Start of the open lesson-unit learning span in epoch milliseconds, or -1 when none is open;
     * playing states set it, and pause, playback preparation and onPause report against it.
     */
    private long learnStartTime = -1;
    /**
     * Start of the user learning span; onResume restarts it on every resume and onPause reports it
     * as the span's start.
     */
    private long userLearnStartTime = -1;

    private StateDispatcher stateDispatcher;

    private AnswerTool.AnswerStateChangeObserver answerStateObserver;
    private FrameLayout videoContainer;
    private View playerBackground;

    private ILiveLogic liveLogic;
    /**
     * Set by onDestroyView after it unregisters every observer, so the next onCreateView knows it
     * must call initLogic again even though liveLogic is still set.
     */
    private boolean observersRemoved = false;

    /**
     * The bundle is left empty; room and logic come from the parent FragmentLive, not from
     * arguments.
     */
    public static FragmentLivePlayer newInstance() {
        Bundle bundle = new Bundle();
        FragmentLivePlayer fragment = new FragmentLivePlayer();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * The orientation listener is built once per fragment with the application context, then
     * enabled in onCreateView and disabled in onDestroyView, following the view's lifecycle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orientationListener = new MyOrientationListener(BaseApplication.getInstance());
    }

    /**
     * Order matters here: initLogic must run before liveLogic.getLiveId is read and before
     * findViews, which dereferences liveLogic.getRoom(); the parent fragment is cast to
     * FragmentLive for the request timer.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        eventBus.register(this);

        // Runs on first creation, and again when the view is rebuilt after onDestroyView removed
        // the observers, so callbacks are registered once per live view.
        if (liveLogic == null || observersRemoved) {
            initLogic();
            observersRemoved = false;
        }

        boolean configNeedShare = LiveInstance.getInstance().getConfig().isNeedShare();
        LiveLaunchConfig launchCfg = LiveInstance.getInstance().getLaunchConfig(liveLogic.getLiveId());
        // Share is offered only when the global config allows it and the launch config does not
        // switch it off; a missing launch config counts as enabled, so true plus null gives true,
        // while true plus a disabled launch config gives false.
        needShare = configNeedShare && (launchCfg == null || launchCfg.isShareEnabled());

        // Sensor events start only once the view exists, because the listener touches the activity
        // and the logic's state.
        orientationListener.enable();

        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_live_player, container, false);
        findViews();
        SkinManager.getInstance().applySkin("FragmentLivePlayer", rootView);

        // The audio service is used later to check for a wired headset before sending a mic
        // request.
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // The request timeout timer is owned by the parent; this fragment only starts and cancels
        // it.
        mRequestTimer = ((FragmentLive) getParentFragment()).getCountDownTimer();

        return rootView;
    }

    /**
     * setupViews depends on findViews having run in onCreateView and returns early if the logic
     * has no room yet.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    /**
     * Each resume opens a fresh user span; the lesson span restarts only when one was already open
     * (positive), so -1 stays -1 until a playing state begins one.
     */
    @Override
    public void onResume() {
        super.onResume();
        NTLog.debug("FragmentLivePlayer", "onResumeNornal");

        userLearnStartTime = System.currentTimeMillis();
        if (learnStartTime > 0) {
            learnStartTime = System.currentTimeMillis();
        }
        // The start event carries only the common parameters; its endTime is simply the current
        // time.
        Map<String, String> measures = new HashMap<String, String>();
        addCommonParams(measures);
        LiveStatistics.getInstance().reportLearnTimeStart(0, "0", "user_learn_start", measures);
    }

    /**
     * Closes both learning spans if the room is loaded; learnStartTime is not reset here, and
     * onResume moves it forward again while it is positive.
     */
    @Override
    public void onPause() {
        super.onPause();
        NTLog.debug("FragmentLivePlayer", "onPause");

        if (liveLogic != null && liveLogic.getRoom() != null) {
            // Reports the lesson span twice, once as a learn-time end and once as a custom event,
            // with the same measures map.
            if (learnStartTime > 0) {
                Map<String, String> measures = new HashMap<String, String>();
                addLearnTimeParams(measures, "lesson_unit_learn_end");
                LiveStatistics.getInstance().reportLearnTimeEnd(0, "0", "lesson_unit_learn_end", measures);
                LiveStatistics.getInstance().reportCustomEvent("liveTimeStat", "lesson_unit_learn_end", measures);
            }

            if (userLearnStartTime > 0) {
                Map<String, String> measures2 = new HashMap<String, String>();
                addLearnTimeParams(measures2, "user_learn_end");
                LiveStatistics.getInstance().reportLearnTimeEnd(0, "0", "user_learn_end", measures2);
            }
        }
    }

    /**
     * Takes the shared logic from the parent FragmentLive and registers this fragment and
     * requestObserver for every callback that onDestroyView later removes; each call also replaces
     * the state dispatcher.
     */
    @Override
    public void initLogic() {
        // liveLogic is only assigned when the parent is a FragmentLive.
        if (getParentFragment() instanceof FragmentLive) {
            liveLogic = ((FragmentLive) getParentFragment()).getLiveLogic();
            // 注册监听器
            liveLogic.registerObserver(this, true);
            liveLogic.getInteractionManager().registerSpeakersVolumeObserver((InteractionManager.ConnectSpeakersVolumeChanged) this, true);
            liveLogic.getInteractionManager().registerP2PMsgObserver((InteractionManager.ChatFragmentP2PMsgChanged) this, true);
            liveLogic.getInteractionManager().addLiveLeaveObserver((InteractionManager.InteractionLiveLeave) this);
            liveLogic.getInteractionManager().registerRequestObserver(requestObserver, true);
            liveLogic.getInteractionManager().addRefreshStatusObserver((InteractionManager.IRefreshInteractionRequestStatus) this);
            liveLogic.getInteractionManager().addLiveTypeChangedObserver((InteractionManager.ILiveTypeChanged) this);
        }
        stateDispatcher = new StateDispatcher();
    }

    /**
     * Handles the rotation that the sensor listener or the full-screen button requested; it syncs
     * the landscape flag, window flags and widgets, then logs and tracks a label built from how
     * and where the rotation went.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        StringBuilder orientationChangeInfo = new StringBuilder();

        // manualOrientation is set by the full-screen button just before it requests a rotation
        // and is consumed here, so only the next configuration change is labelled manual.
        if (manualOrientation) {
            orientationChangeInfo.append("手动-");
            manualOrientation = false;
        } else {
            orientationChangeInfo.append("自动-");
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Updates the flag first, since setLandscape refreshes the bottom bar, video layout
            // and source box from it.
            playerData.setLandscape(false);
            orientationChangeInfo.append("全屏切小屏");
            setFullscreen(false); // 竖屏隐藏交互条
            liveLogic.getInteractionManager().onSwitchToPortrait();

            // In portrait the back button follows the logic's rule; in landscape it is shown
            // whenever the controller is visible.
            if (liveLogic != null && !liveLogic.canShowBackButton()) {
                backButton.setVisibility(View.GONE);
            }
            // Any open rate popup is closed when returning to portrait.
            RateSelectPopupWindow.dismiss();
            // This separate landscape field, not playerData, is what the request-box, handler and
            // interaction code check.
            landscape = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playerData.setLandscape(true);

            orientationChangeInfo.append("小屏切全屏");
            setFullscreen(true);  // 横屏显示交互条

            if (bottomBar.isControllerVisible()) {
                backButton.setVisibility(View.VISIBLE);
            }

            landscape = true;
        }
        NTLog.debug(TAG, orientationChangeInfo.toString());
        LiveStatistics.getInstance().trackEventWithLabel(1802, orientationChangeInfo.toString(), liveLogic.getRoom().getLiveRoomId());
    }

    /**
     * Enters or leaves immersive full screen on the host activity and shows or hides the landscape
     * interaction widgets to match; nothing happens once the fragment is detached from its
     * activity.
     */
    private void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            if (getActivity() != null) {
                // 给Activity setFlag
                Util.hideSystemBars(getActivity());
                WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                // FLAG_FULLSCREEN is added through the attributes object and FLAG_LAYOUT_NO_LIMITS
                // through addFlags; the else branch removes both the same way, so the two paths
                // must stay symmetric.
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getActivity().getWindow().setAttributes(attrs);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                ((FragmentLive) getParentFragment()).setCountDownFinishListener(this);

                InteractionMode interaction = liveLogic.getRoom().getSupportInteractionMode();
                // A mode that is not normal means the room supports interaction, so the request
                // box is first synced to the room's global request mode and state.
                if (!interaction.isNormal()) {
                    requestBox.setCurrentMode(liveLogic.getRoom().getInteractionRoom().getInteractionRequestGlobalMode());
                    refreshInteractionRequest();
                }

                // Example: an interactive room in WaitingState keeps the bar hidden, while the
                // same room in PlayingState shows the container, the bar and the request box.
                if (interaction.isNormal()
                        || ((liveLogic.getState() instanceof NotStartState) || (liveLogic.getState() instanceof WaitingState))) {
                    interactionBarContainer.setVisibility(View.GONE);
                } else {
                    interactionBarContainer.setVisibility(View.VISIBLE);
                    interactionBarLandscape.setVisibility(View.VISIBLE);
                    requestBox.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // 给Activity clear flag
            if (getActivity() != null) {
                Util.showSystemBars(getActivity());
                WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().setAttributes(attrs);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                // 隐藏交互条
                interactionBarLandscape.setVisibility(View.GONE);
                requestBox.setVisibility(View.GONE);
                interactionBarContainer.setVisibility(View.GONE);
            }
        }
    }

   /**
    * Event-bus callback (registered in onCreateView) for IM messages on the main thread; only
    * events of type 6 that carry a LayoutInfoAttachment are used, and their first account becomes
    * the primary screen in the players container.
    */
   public void onEventMainThread(IMMessageEvent event) {
       if (event != null && event.getType() == 6) {
           // 布局消息：切换主画面
           MsgAttachment attachment = event.getMessage().getAttachment();
           if (attachment instanceof LayoutInfoAttachment) {
               String newPrimaryScreen = ((LayoutInfoAttachment)attachment).getFirstAccount();
               LiveLogUtil.info("FragmentLivePlayer", "自定义广播->设置主讲人，id = " + newPrimaryScreen);
               playersContainer.setPrimaryScreen(newPrimaryScreen);
           }
       }
    }

    /**
     * Back forwards to the activity's back handling, and the camera button flips the local camera
     * of the interactive channel.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.live_btn_back) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (id == R.id.live_btn_switch_camera) {
            MicHelper.getInstance().switchCamera();
        }
    }

    /**
     * The layout is refreshed on every volume report, and the count shown comes from the bar's
     * view model, which asks the logic.
     */
    @Override
    public void onSpeakersVolumeChanged(int connectedCount) {
        if (videoView != null) {
            videoView.updateLayout();

            interactionBarLandscape.setConnectedCount(interactionBarLandscape.viewModel.getConnectedCount());
        }
    }

    /**
     * A mode change drops any request back to INIT and empties the room's connected member list
     * before the bar redraws its placeholders.
     */
    @Override
    public void onInteractionModeChanged() {
        updateRequestState(InteractionRequestBox.State.INIT, false);
        if (interactionBarLandscape != null) {
            liveLogic.getRoom().getInteractionRoom().getConnectedMembers().clear();
            interactionBarLandscape.updatePlaceholder();
        }
    }

    /**
     * Tears down in a fixed order: leave the channel while liveLogic is still usable, unregister
     * every observer added in initLogic and handleMessage, then release the player, the timer and
     * the request box.
     */
    @Override
    public void onDestroyView() {
        if( liveLogic != null ) {
            leaveChannel();
            liveLogic.removeObserver(this);
            liveLogic.getInteractionManager().registerSpeakersVolumeObserver((InteractionManager.ConnectSpeakersVolumeChanged)this,false);
            liveLogic.getInteractionManager().registerP2PMsgObserver((InteractionManager.ChatFragmentP2PMsgChanged) this, false);
            liveLogic.getInteractionManager().removeLiveLeaveObserver((InteractionManager.InteractionLiveLeave)this);
            liveLogic.getInteractionManager().registerRequestObserver(requestObserver,false);
            liveLogic.getInteractionManager().removeRefreshStatusObserver((InteractionManager.IRefreshInteractionRequestStatus)this);
            liveLogic.getInteractionManager().removeLiveTypeChangedObserver((InteractionManager.ILiveTypeChanged)this);
            unregisterAnswerObserver();
            // Lets onCreateView know it must register observers again if the view is rebuilt.
            observersRemoved = true;
        }
        orientationListener.disable();
        releaseVideo();
        cancelRequestTimer();

        if(requestBox != null) {
            requestBox.unregister();
        }
        // Passing null removes every pending runnable and message, so the hide-controls, progress
        // and countdown tasks cannot touch views after they are gone.
        handler.removeCallbacksAndMessages(null);
        SkinManager.getInstance().removeSkinView("FragmentLivePlayer");
        eventBus.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rebuilds the interaction UI from the room's connected member list, which is the single
     * source both the bar and the players container read.
     */
    @Override
    public void updateInteractionList() {
        interactionBarLandscape.updatePlaceholder();
        playersViewModel.setConnectedMembers(liveLogic.getRoom().getInteractionRoom().getConnectedMembers());
        playersContainer.update();
        LiveLogUtil.info("FragmentLivePlayer", "更新互动列表UI");
    }

    @Override
    public void refreshInteractionRequestStatus() {
        interactionBarLandscape.updateVolumes();
    }

    /**
     * Called by the parent's request timer when it finishes while this fragment is the registered
     * listener; it withdraws the mic request on the server side.
     */
    @Override
    public void onCountDownFinish() {
        cancelInteractionRequest();
        NTLog.debug("FragmentLivePlayer", "FragmentLivePlayer定时器触发");
    }

    @Override
    public void onInteractionLiveLeave() {
        if(interactionBarLandscape != null) {
            interactionBarLandscape.refreshViewHolder();
        }
    }

    @Override
    public void onLiveTypeChanged() {
        refreshInteractionRequest();
    }

    /**
     * Reconciles the request button and channel membership with the room's connected member list
     * whenever the online count changes. Example: my account listed with micro type 2 sets VIDEO
     * mode, joins as speaker if not already joined, and shows CONNECTED; my account missing while
     * joined leaves and rejoins as audience or stream, then restores the saved state; an empty
     * list restores the saved state unless it was CONNECTED.
     */
    @Override
    public void onOnlineCountChanged(int onlineCount) {
        NTLog.debug("FragmentLivePlayer", "onNetWorkReConnectRefreshInteractionRequestStatus");
        ArrayList<ConnectedMember> connectedMembers = liveLogic.getRoom().getInteractionRoom().getConnectedMembers();
        String myAccount = liveLogic.getRoom().getMe().getAccount();
        // Captured before any branch runs, because updateRequestState below overwrites the room's
        // global state.
        InteractionRequestBox.State originState = liveLogic.getRoom().getInteractionRoom().getInteractionRequestGlobalState();
        if(connectedMembers != null && connectedMembers.size() != 0) {
            boolean meConnected = false;
            Iterator<ConnectedMember> memberIterator = connectedMembers.iterator();
            while (memberIterator.hasNext()) {
                ConnectedMember member = memberIterator.next();
                // Accounts are matched by string equality, and a null on either side never
                // matches.
                if(member.getAccid() != null && myAccount != null && member.getAccid().equals(myAccount)) {
                    int microType = member.getMicroType();
                    // Micro type 1 maps to audio and 2 to video; any other value changes no mode
                    // but still counts as connected.
                    switch(microType) {
                    case 1:
                        liveLogic.setAVChatType(AVChatType.AUDIO);
                        liveLogic.getRoom().getInteractionRoom().setInteractionRequestGlobalMode(InteractionRequestBox.Mode.AUDIO);
                        if(requestBox != null) {
                            requestBox.setCurrentMode(InteractionRequestBox.Mode.AUDIO);
                        }
                        break;
                    case 2:
                        liveLogic.setAVChatType(AVChatType.VIDEO);
                        liveLogic.getRoom().getInteractionRoom().setInteractionRequestGlobalMode(InteractionRequestBox.Mode.VIDEO);
                        if(requestBox != null) {
                            requestBox.setCurrentMode(InteractionRequestBox.Mode.VIDEO);
                        }
                    }
                    meConnected = true;
                    // Stops at the first entry for my account; later duplicates are ignored.
                    break;
                }
            }
            if(meConnected)  {
                if( !isJoinedChannel()) {
                    NTLog.debug("FragmentLivePlayer", "当前是离开状态,则再次joinChannel");
                    this.joinChannel( true );
                }
                updateRequestState(InteractionRequestBox.State.CONNECTED, false);
            } else {
                if(isJoinedChannel()) {
                    NTLog.debug("FragmentLivePlayer", "当前不是离开状态,则先离开,再joinChannel");
                    this.leaveChannel();
                    this.rejoinRoom();
                }
                updateRequestState(originState, false);
            }
        } else if(originState != InteractionRequestBox.State.CONNECTED) {
            updateRequestState(originState, false);
        }
    }

    /**
     * True only when the join status is NORMAL, which joinChannel sets for speaker joins; an
     * AUDIENCE join does not count.
     */
    private boolean isJoinedChannel() {
        return liveLogic != null && liveLogic.getRoom() != null && liveLogic.getRoom().getJoinChannelStatus() == Room.JoinChannelStatus.NORMAL;
    }

    /**
     * Only acts in landscape and only once both widgets exist; the bar and request box are hidden
     * for rooms without interaction and made visible otherwise.
     */
    @Override
    public void onConnectedMembersCleared() {
        if (interactionBarLandscape != null) {
            if( requestBox != null ) {
                if (landscape) {
                    if (liveLogic.getRoom().getSupportInteractionMode().isNormal()) {
                        if (interactionBarLandscape.getVisibility() == View.VISIBLE) {
                            interactionBarLandscape.setVisibility(View.GONE);
                        }
                        if (requestBox.getVisibility() == View.VISIBLE) {
                            requestBox.setVisibility(View.GONE);
                        }
                    } else {
                        if (interactionBarLandscape.getVisibility() == View.GONE || interactionBarLandscape.getVisibility() == View.INVISIBLE) {
                            interactionBarLandscape.setVisibility(View.VISIBLE);
                        }
                        if (requestBox.getVisibility() == View.GONE || requestBox.getVisibility() == View.INVISIBLE) {
                            requestBox.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

        }
    }

    /**
     * Public entry for the parent to push the logic's current state through the dispatcher; it is
     * a no-op until the logic exists.
     */
    public void refreshState() {
        if (liveLogic != null) {
            stateDispatcher.updateState(liveLogic.getState());
        }
    }

    /**
     * Refreshes the subscribe control only while the room is still in NotStartState.
     */
    public void onRoomNotStart() {
        if (centralView != null && liveLogic != null) {
            if (liveLogic.getState() instanceof NotStartState) {
                updateSubscribeView();
            }
        }
    }

    /**
     * Example: if the config requires subscription for this room and the user is not subscribed,
     * the view shows an order button (isShow true, isOrder true); if no subscription is required,
     * both are false.
     */
    private void updateSubscribeView() {
        boolean isShow = false;
        boolean isOrder = false;
        if (LiveInstance.getInstance().getConfig().isNeedSubscribe(liveLogic.getRoom())) {
            isShow = true;
            isOrder = !liveLogic.getRoom().isSubscribed();
        }
        centralView.showNotStart(isOrder, isShow);
    }

    /**
     * Wires listeners and view models onto the views found in findViews, loads the cover image and
     * initializes the watermark tool; without a loaded room it returns before any of it.
     */
    private void setupViews() {
        if (liveLogic == null || liveLogic.getRoom() == null) {
            return;
        }

        // 后退按钮
        backButton.setOnClickListener(this);
        backButton.setVisibility(liveLogic.canShowBackButton() ? View.VISIBLE : View.GONE);

        switchCameraButton.setOnClickListener(this);

        // Decides the source box's content and visibility once here; later toggles come from
        // updateFromSourceBox.
        updateFromSourceVisibility();

        // 中心界面
        centralView.setOnClickListener(centralClickListener);
        centralView.setSpeakerTitle(LiveInstance.getInstance().getConfig().getSpeakerTitle());

        // 底栏
        bottomBar.setOnBtnClickListener(bottomBarClickListener);
        // The bottom bar pulls its status, texts and visibility flags from BottomBarViewModel each
        // time updateView runs.
        bottomBar.setViewModel(bottomBarViewModel);
        bottomBar.updateView();

        interactionBarExpanded = true;
        interactionBarLandscape.setOnClickListener(new InteractionBarBase.OnBtnClickListener() {
            @Override
            public void onButtonClick() {
                if(interactionBarExpanded) {
                    interactionBarLandscape.collapse();
                    interactionBarExpanded = !interactionBarExpanded ;
                } else {
                    interactionBarLandscape.expand();
                    interactionBarExpanded = !interactionBarExpanded ;
                }
            }});
        // The view model reads live room data on every call rather than caching it, so the bar
        // always shows the current connected members and volumes.
        interactionBarLandscape.setViewModel(new InteractionBarBase.InteractionViewModel() {
            @Override
            public int getConnectedCount() {
                return liveLogic.getConnectedCount();
            }

            @Override
            public ArrayList<ConnectedMember> getConnectedMembers() {
                // Returns null when the room or interaction room is missing; the bar has to
                // tolerate that.
                if( liveLogic != null && liveLogic.getRoom() != null && liveLogic.getRoom().getInteractionRoom() != null ) {
                    return liveLogic.getRoom().getInteractionRoom().getConnectedMembers();
                }
                return null;
            }

            @Override
            public Map<String, Integer> getVolumes() {
                return liveLogic.getRoom().getInteractionRoom().getReportSpeakers();
            }
        });
        interactionBarLandscape.refresh();

        // 背景图片
        headerImage.setImageDrawable(SkinManager.getInstance().getDrawable2("pic_live_cover_default"));
        int imageWidth = PlatformUtil.getScreenWidth(BaseApplication.getInstance());
        // The cover is requested at 16:9 of the screen width; a width of 1080 gives 1080 * 9 / 16
        // = 607 after integer division.
        int imageHeight = imageWidth * 9 / 16;
        StudyImageLoaderUtil.getInstance().loadImage(liveLogic.getRoom().getRoomCoverImgUrl(),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1,
                                           Bitmap result) {
                        // The callback may arrive after the view is gone, so it checks liveLogic;
                        // the raw bitmap is stored on the logic and a display copy is built for
                        // the header.
                        if (liveLogic != null) {
                            liveLogic.setCoverBitmap(result);
                            Bitmap disResult = ImageUtil.createDisplayBitmap(result, getContext());
                            if (disResult != null && !disResult.isRecycled()) {
                                headerImage.setImageBitmap(disResult);
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                    }

                },
                imageWidth, imageHeight);

        // The video view model and listeners must be in place before registerStateListener,
        // because the dispatcher may start playback immediately.
        setupVideoView();

        // Registers this fragment with the logic and applies the current state at once, so the UI
        // starts in the right state without waiting for a change.
        registerStateListener();

        updateInteractionMode();

        if (liveLogic != null) {
            // Only creates the watermark tool; updateWatermark starts it when video plays or a
            // channel is joined and stops it on release or leave.
            liveLogic.initTool(getChildFragmentManager(), rootView, LiveToolType.WATERMARK);
        }
    }

    /**
     * Pushes both the room's supported interaction mode and its global request state into the box
     * in one call.
     */
    private void updateInteractionMode() {
        InteractionMode interactionMode = liveLogic.getRoom().getSupportInteractionMode();
        requestBox.setModeAndState(interactionMode, liveLogic.getRoom().getInteractionRoom().getInteractionRequestGlobalState());
    }

    /**
     * Re-reads the global request state from the room so the box matches it after a live-type
     * change or on entering full screen.
     */
    private void refreshInteractionRequest() {
       if(requestBox != null && liveLogic != null) {
           requestBox.setState(liveLogic.getRoom().getInteractionRoom().getInteractionRequestGlobalState());
           requestBox.update();
       }

    }

    /**
     * Attaches the view model and every player listener to the current videoView; reopenVideoView
     * calls it again for each newly created view, as releaseVideo discards the old one.
     */
    private void setupVideoView() {
        setViewVisibility(videoView, View.VISIBLE);

        if (liveLogic != null && liveLogic.getRoom() != null) {
            InteractionMode interactionMode = liveLogic.getRoom().getSupportInteractionMode();
            // Hardware decoding is turned off when the room supports video interaction and on
            // otherwise.
            videoView.setHardwareDecoder(interactionMode.isVideoSupport() ? false : true);
        }

        videoView.setLiveVideoViewModel(videoViewModel);
        videoView.setOnPreparedListener(new MediaPlayerCore.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayerCore mp) {
                NTLog.debug(TAG, "onPrepared");
                if (liveLogic != null) {
                    liveLogic.onVideoPrepared();
                }
            }
        });
        // Both completion and error ask the logic to refresh the room with true, which lets the
        // state machine decide what follows the end of the stream.
        videoView.setOnCompletionListener(new MediaPlayerCore.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayerCore mp) {
                if (liveLogic != null) {
                    liveLogic.refreshRoom(true);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayerCore.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayerCore mp, int what, int extra) {
                if (liveLogic != null) {
                    liveLogic.refreshRoom(true);
                }
                // The player error code is recorded on the performance monitor before its report
                // is sent.
                PlayerPerformanceMonitor.getInstance().putParam("playerCode", Integer.valueOf(what));
                PlayerPerformanceMonitor.getInstance().report();
                return true;
            }
        });

        // The loading view's retry only acts when the pause was caused by a broken stream; other
        // pause reasons ignore it.
        videoView.setOnLiveVideoLoadingListener(new LiveVideoLoadingView.OnLiveVideoLoadingListener() {
            @Override
            public void onRetry() {
                NTLog.debug(TAG, "onLiveVideoLoading");
                if (liveLogic != null && liveLogic.getState() instanceof PausedState) {
                    if (((PausedState)liveLogic.getState()).getReason() == PausedState.PausedReason.STREAM_BROKEN) {
                        liveLogic.refreshRoom(false);
                    }
                }
            }
        });

        // A tap on the players container toggles the controls only while paused, and
        // showControlsTemporarily then schedules an auto-hide 5 s later.
        playersContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((liveLogic != null || playerData != null) && liveLogic.getState() != null) {
                    NTLog.debug(TAG, "mVideoRenderClick status = " + liveLogic.getState());
                    if (liveLogic.getState() instanceof PausedState) {
                        playerData.setControlsHidden(!playerData.isControlsHidden());
                        showControlsTemporarily();
                    }
                }
            }
        });

        videoView.setOnPlayBtnClickListener(new LiveVideoView.OnLiveVideoViewClickListener() {
            @Override
            public void onPlayClick() {
                if (liveLogic != null) {
                    // Pausing with CONNECT_VIDEO is the reconnect path, the same one used by the
                    // refresh button and by pressing play while paused.
                    liveLogic.pause(PausedState.PausedReason.CONNECT_VIDEO);
                    if (liveLogic != null
                            && liveLogic.getRoom() != null) {
                        LiveStatistics.getInstance().trackEvent(1807, liveLogic.getRoom().getLiveRoomId());
                    }
                }
            }

            // Playing: a tap shows hidden controls or hides shown ones, and the 5 s auto-hide
            // timer restarts either way. Paused by the user: controls toggle with no auto-hide,
            // since cancelHideControls removes the pending hide and forces them visible first.
            // Other states ignore the tap.
            @Override
            public void onGestureViewClick() {
                if ((liveLogic != null || playerData != null) && liveLogic.getState() != null) {
                    NTLog.debug(TAG, "onGestureViewClick status = " + liveLogic.getState());
                    if (liveLogic.getState() instanceof PlayingState || liveLogic.getState() instanceof PlayingOverTimeState ) {
                        if (playerData.isControlsHidden()) {
                            playerData.setControlsHidden(false);
                            showControlsTemporarily();
                        } else {
                            playerData.setControlsHidden(true);
                        }
                        showControlsTemporarily();
                    }
                    else if( liveLogic.getState() instanceof PausedState ) {
                        boolean canClick = (((PausedState) liveLogic.getState()).getReason() == PausedState.PausedReason.USER_CLICK);
                        if (canClick) {
                            if (playerData.isControlsHidden()) {
                                cancelHideControls();
                            } else {
                                cancelHideControls();
                                playerData.setControlsHidden(true);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * addObserver makes the logic call back on state changes, and the explicit updateState applies
     * the state already current at registration.
     */
    private void registerStateListener() {
        if (liveLogic != null) {
            liveLogic.addObserver(this);
            stateDispatcher.updateState(liveLogic.getState());
        }
    }

    /**
     * Cancels the parent's request timer if one was handed over; safe to call when no request is
     * pending.
     */
    private void cancelRequestTimer() {
        if (mRequestTimer != null) {
            LiveLogUtil.info("FragmentLivePlayer", "请麦超时定时器，cancel");
            mRequestTimer.cancel();
        }
    }

    /**
     * Looks up every child view and sets its starting visibility; the video view is created in
     * code and added to its container, and the logic's room must already exist because the
     * interaction mode is read here.
     */
    private void findViews() {
        videoContainer = (FrameLayout) rootView.findViewById(R.id.live_video_view_container);
        playerBackground = rootView.findViewById(R.id.live_player_background);
        videoView = createVideoView(videoContainer);
        bottomBar = (BottomBar) rootView.findViewById(R.id.live_video_bottom_bar);
        centralView = (CentralView) rootView.findViewById(R.id.central_view);
        backButton = (ImageView) rootView.findViewById(R.id.live_btn_back);
        switchCameraButton = (ImageView) rootView.findViewById(R.id.live_btn_switch_camera);
        headerImage = (ImageView) rootView.findViewById(R.id.live_header_img);

        answerBox = (AnswerBox) rootView.findViewById(R.id.live_answer_btn);
        // Hidden until LivePlayerData switches to landscape; the answer observer then only changes
        // its status.
        answerBox.setVisibility(View.GONE);
        answerBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown only when the room supports answering and the answer tool exists; in
                // landscape the activity is first asked to rotate to portrait so the sheet opens
                // there.
                if (liveLogic.getRoom().isSupportAnswer()) {
                    LiveToolsManager toolsManager = liveLogic.getToolsManager();
                    if (toolsManager.hasTool(LiveToolType.ANSWER)) {
                        if (playerData.isLandscape()) {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        ((AnswerTool)toolsManager.getTool(LiveToolType.ANSWER)).showAnswerSheet();
                    }
                }
            }
        });
        fromSourceBox = (FromSourceBox) rootView.findViewById(R.id.live_from_source);

        playersContainer = (InteractionPlayersContainerBox) rootView.findViewById(R.id.cl_interaction_players_container);
        setViewVisibility(playersContainer, View.GONE);
        // The container supplies its own listener, and channel events are routed to it through
        // this field.
        memberChangedListener = playersContainer.getInteractionMemberChangedListener();
        interactionBarContainer = (RelativeLayout) rootView.findViewById(R.id.live_player_interaction_bar);

        requestBox = (InteractionRequestBox) rootView.findViewById(R.id.audience_request_box_landscape);
        requestBox.setOnRequestListener( this );
        requestBox.setOnStateChangeListener(this);

        // Rooms with interaction support put both the bottom bar and the video view into
        // interaction mode; others leave it.
        if( !liveLogic.getRoom().getSupportInteractionMode().isNormal() ) {
            bottomBar.setIsInteraction( true );
            videoView.enterInteractionMode();
        } else {
            videoView.exitInteractionMode();
            bottomBar.setIsInteraction( false );
        }
        requestBox.setVisibility(View.GONE);

        interactionBarLandscape = (InteractionBarLandscape) rootView.findViewById(R.id.interaction_bar_landscape);
        interactionBarLandscape.setVisibility(View.GONE);
    }

    /**
     * Requests portrait when the player is in landscape and reports whether it did, letting a
     * caller treat the back action as consumed.
     */
    public boolean exitLandscapeIfNeeded() {
        boolean result = false;
       if (getActivity() != null ) {
           if (playerData != null && playerData.isLandscape()) {
               getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
               result = true;
           }
       }
        return result;
    }

    @Override
    public void onStateChanged(InteractionRequestBox.State screenStatus, View view) {
        liveLogic.onRequestStateChanged(screenStatus, view);
    }

    /**
     * Ignored when the logic refuses new requests; audio asks for the audio permission and video
     * for camera plus audio, and any other mode starts no check.
     */
    @Override
    public void onModeRequested(InteractionRequestBox.Mode mode) {
        if(liveLogic.canRequestInteraction()) {
            if (mode == InteractionRequestBox.Mode.AUDIO) {
                FragmentLivePlayerPermissionsDispatcher.startRecordAudioWithCheck(this);
            }
            if (mode == InteractionRequestBox.Mode.VIDEO) {
                FragmentLivePlayerPermissionsDispatcher.startCameraAndAudioWithCheck(this);
            }
        }
    }

    /**
     * Buttons act only in landscape. Tapping while CONNECTING resets to INIT and withdraws the
     * request; tapping while CONNECTED asks for confirmation for audio and ends video interaction
     * at once.
     */
    @Override
    public void onStateAction(InteractionRequestBox.Mode mode, InteractionRequestBox.State screenStatus, boolean isCurrentAudio) {
        if (landscape) {
            if (screenStatus == InteractionRequestBox.State.CONNECTING) {
                NTLog.debug(TAG, "点击取消状态按钮");
                updateRequestState(InteractionRequestBox.State.INIT, false);
                cancelInteractionRequest();
            } else if (screenStatus == InteractionRequestBox.State.CONNECTED) {
                NTLog.debug(TAG, "点击结束连麦状态按钮");
                if (isCurrentAudio) {
                    showCancelConfirmDialog();
                } else {
                    endInteraction();
                }
            }
        }
    }

    @Override
    public boolean isLoggedIn() {
        // Counts as logged out until the logic exists.
        return liveLogic != null ? liveLogic.isLoggedIn() : false;
    }

    /**
     * Starts the parent's request timeout and applies the button state for the given origin: 105
     * replays the speaker's join through onUserJoined and shows CONNECTED, 104 shows CONNECTING,
     * and any other value only starts the timer.
     */
    public void startRequestTimer(int origin) {
        LiveLogUtil.info("FragmentLivePlayer", "请麦超时定时器 begin");
        mRequestTimer.start();

        if (origin == 105) {
            // 自己已经连接成功,则主动触发第一次连接成功的回调
            String account = liveLogic.getRoom().getSpeaker().getAccount();
            LiveLogUtil.info("FragmentLivePlayer",  "interaction error code already connected, notify onUserJoined: " + account);
            liveLogic.getInteractionManager().onUserJoined(account);
            updateRequestState(InteractionRequestBox.State.CONNECTED, false);
        } else if (origin == 104) {
            updateRequestState(InteractionRequestBox.State.CONNECTING, false);
        }
    }

    public void resetRequestState() {
        updateRequestState(InteractionRequestBox.State.INIT, false);
    }

    /**
     * Cancels the timer, then the most recent request tracked by the request manager, and returns
     * the box to INIT.
     */
    public void onRequestCancelled() {
        cancelRequestTimer();
        LiveRequestManager.getInstance().cancelRequest(LiveRequestManager.getInstance().getLastRequestId());
        updateRequestState(InteractionRequestBox.State.INIT, false);
    }

    public void onNoop() {}

    /**
     * The key picks which span start is sent: the lesson key also adds the live id, the user key
     * only the start time, and any other key gets just the common parameters. Example:
     * learnStartTime 1000 at now 61000 yields startTime "1000" and endTime "61000".
     */
    private void addLearnTimeParams(Map<String, String> params, String key) {
        if (key.equals("lesson_unit_learn_end")) {
            params.put("startTime", "" + learnStartTime);
            params.put("liveContentId", "" + liveLogic.getLiveId());
        } else if ( key.equals("user_learn_end")) {
            params.put("startTime", "" + userLearnStartTime);
        }
        addCommonParams(params);
    }

    private void addCommonParams(Map<String, String> params) {
        // endTime is always the moment of the report, so the span length is endTime minus
        // startTime.
        params.put("endTime", "" + System.currentTimeMillis());
        params.put("learnType", "206");
        params.put("contentType", "7");
        // Term and course ids are sent only when the room has refer info.
        if (liveLogic.getRoom().getReferInfo() != null) {
            params.put("termId", "" + liveLogic.getRoom().getReferInfo().getTermId());
            params.put("courseId", "" + liveLogic.getRoom().getReferInfo().getCourseId());
        }
    }

    /**
     * Refreshes the player against the current view model, redraws the bottom bar and starts the
     * watermark; does nothing without the logic.
     */
    private void playVideo() {
        NTLog.debug(TAG, "playVideo");
        if (liveLogic != null) {
            if (videoView != null) {
                videoView.refresh();
            }
            if (bottomBar != null) {
                bottomBar.updateView();
            }
            updateWatermark(true);
        }
    }

    /**
     * Releases the player, removes it from its container and clears the field, so later code must
     * null-check videoView; reopenVideoView creates a fresh one.
     */
    private void releaseVideo() {
        NTLog.debug(TAG, "releaseVideo");
        if (videoView != null) {
            videoView.release();
            videoContainer.removeAllViews();
            videoView = null;
        }
        updateWatermark(false);
    }

    private void updateWatermark(boolean visible) {
        // Works only if initTool created a watermark tool; without one the call changes nothing.
        LiveTool tool = liveLogic.getToolsManager().getTool(LiveToolType.WATERMARK);
        if (tool != null) {
            if (visible) {
                tool.start();
            } else {
                tool.stop();
            }
        }
    }

    /**
     * Dispatches handler messages by their what code; returning false reports a message as not
     * handled here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean ret = true;
        switch (msg.what) {
            case 5:
                // Registers the answer observer when answering is supported and builds the players
                // view model from the current room.
                if (liveLogic != null) {
                    if (liveLogic.getRoom().isSupportAnswer()) {
                        registerAnswerObserver();
                    }
                    playersViewModel = new InteractionPlayersContainerBox.ViewModel(liveLogic.getRoom());
                    playersContainer.setViewModel(playersViewModel);
                }
                break;
            case 13:
                interactionBarLandscape.refresh();
                break;
            case 14:
                fromSourceBox.setVisibility(View.VISIBLE);
                break;
            case 15:
                fromSourceBox.setVisibility(View.GONE);
                break;
            case 16:
                // System bars are hidden again only in landscape and while attached.
                if (getActivity() != null && landscape)
                {
                    Util.hideSystemBars(getActivity());
                }
            break;
            case 33:
                // arg1 carries the origin code that startRequestTimer switches on.
                int origin = msg.arg1;
                startRequestTimer(origin);
                break;
            case 34:
                resetRequestState();
                break;
            case 35:
                // Cancellation is applied only in landscape; in portrait the message is reported
                // as not handled.
                if(playerData != null && playerData.isLandscape()) {
                    onRequestCancelled();
                } else {
                    ret = false;
                }

                break;
            case 36:
                onNoop();
                break;
            default:
                ret = false;
                break;
        }

        return ret;
    }

    /**
     * Converts raw sensor angles into requested activity orientations while the video is playing,
     * paused by the user, or the user is connected, and only when system auto-rotate is on and the
     * orientation is not locked.
     */
    class MyOrientationListener extends OrientationEventListener {

        public MyOrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // The difference wraps around the circle. Example: last 10 and new 350 give 340,
            // folded to 20, which is below 45 and ignored; last 0 and new 90 give 90, which is
            // acted on.
            int diff = Math.abs(lastOrientation-orientation);
            if (diff > 180){
                diff = 360 - diff;
            }
            if (diff < 45) {
                return;
            }
            // Only moves of 45 degrees or more advance the reference angle, so slow drift can
            // still add up past the threshold.
            lastOrientation = orientation;

            if (liveLogic == null || liveLogic.getState() == null) {
                return;
            }

            AbstractState state = liveLogic.getState();
            // Other states, such as not started or waiting, never rotate the screen from the
            // sensor.
            if(state instanceof PlayingState
                    || state instanceof PlayingOverTimeState
                    || (state instanceof PausedState
                    && ((PausedState)state).getReason() == PausedState.PausedReason.USER_CLICK)
                    || liveLogic.getRoom().getInteractionRoom().getInteractionRequestGlobalState() == InteractionRequestBox.State.CONNECTED) {

                try {
                    // ACCELEROMETER_ROTATION is 1 when auto-rotate is enabled; 0 is used as the
                    // default when the setting is missing.
                    int auto = Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                    if (auto == 1 && getActivity() != null && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LOCKED) {
                        // The bands exclude their borders, so readings of exactly 45, 135, 225,
                        // 315 or 0, and ranges 135 to 225, change nothing.
                        if (orientation > 45 && orientation < 135) {
                            // 横屏向右旋转时，activity旋转180度，即反向横屏
                            if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            }
                        } else if (orientation > 225 && orientation < 315) {
                            // 横屏向左旋转时，activity复原，即正向横屏
                            if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                        } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
                            if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                        }
                    }
                } catch (Exception e) {
                    NTLog.error(TAG, e.getMessage());
                }
            }
        }
    }


    /**
     * Forwards the central view's subscribe and playback buttons to the logic; both are ignored
     * before the logic exists.
     */
    private CentralView.OnClickListener centralClickListener = new CentralView.OnClickListener() {

        @Override
        public void onSubscribeClick() {
            if (liveLogic != null) {
                liveLogic.subscribe();
            }
        }

        @Override
        public void onPlaybackClick() {
            if (liveLogic != null) {
                liveLogic.startPlayback();
            }
        }

    };

    private final BottomBar.OnBtnClickListener bottomBarClickListener = new BottomBar.OnBtnClickListener() {

        // Playing: pauses by user click. Paused for any reason: reconnects through a CONNECT_VIDEO
        // pause. Each path tracks its own event id with the room id.
        @Override
        public void onPlayClick() {
            if (liveLogic.getState() instanceof PlayingState ||
                (liveLogic.getState() instanceof PlayingOverTimeState)) {
                liveLogic.pause(PausedState.PausedReason.USER_CLICK);
                if (liveLogic != null
                        && liveLogic.getRoom() != null) {
                    LiveStatistics.getInstance().trackEvent(1806, liveLogic.getRoom().getLiveRoomId());
                }
            } else if (liveLogic.getState() instanceof PausedState){
                liveLogic.pause(PausedState.PausedReason.CONNECT_VIDEO);
                if (liveLogic != null
                        && liveLogic.getRoom() != null) {
                    LiveStatistics.getInstance().trackEvent(1807, liveLogic.getRoom().getLiveRoomId());
                }
            }
        }

        @Override
        public void onRateClick() {
            NTLog.debug(TAG, "onClickRateBtn");
            // The popup lists every stream URL with the current rate marked; a pick that the room
            // accepts (non-null result) reconnects through onRefreshClick and closes the popup.
            RateSelectPopupWindow.show(getContext(), bottomBar.getRateBtn(), liveLogic.getRoom().getAllLiveVideoUrl(), liveLogic.getRoom().getLiveVideoCurrentRate(), new RateSelectPopupWindow.OnSelectChangedListener() {
                @Override
                public void onSelectChanged(String item, String rateText) {
                    if (liveLogic.getRoom().selectLiveVideoCurrentRate(item) != null) {
                        onRefreshClick();
                        RateSelectPopupWindow.dismiss();
                    }
                }
            });
        }

        @Override
        public void onShareClick() {
            if (liveLogic != null) {
                if (liveLogic.getState() != null) {
                    liveLogic.share();
                }
            }
        }

        @Override
        public void onFullScreenClick() {
            // Requests the opposite orientation and marks it manual, which onConfigurationChanged
            // reads to label the change.
            if (getActivity() != null) {
                if (!playerData.isLandscape()) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                manualOrientation = true;
            }
        }

        // The refresh event is tracked in any state, but the stream is re-pulled only while
        // playing or playing overtime.
        @Override
        public void onRefreshClick() {
            NTLog.debug(TAG, "onClickRefreshBtn");
            if (liveLogic != null && liveLogic.getState() != null) {
                if (liveLogic != null
                        && liveLogic.getRoom() != null) {
                    LiveStatistics.getInstance().trackEvent(1808, liveLogic.getRoom().getLiveRoomId());
                }
                // 刷新逻辑：暂停拉流，再拉起
                if (liveLogic.getState() instanceof PlayingState ||
                        (liveLogic.getState() instanceof PlayingOverTimeState)) {
                    liveLogic.pause(PausedState.PausedReason.CONNECT_VIDEO);
                }
            }
        }
    };

    private LiveVideoView.LiveVideoViewModel videoViewModel = new LiveVideoView.LiveVideoViewModel() {

        // Returns an empty string when no room is loaded and records the chosen URL on the
        // performance monitor.
        @Override
        public String getVideoUrl() {
            String rtmpUrl = "";
            if (liveLogic != null && liveLogic.getRoom() != null) {
                rtmpUrl = liveLogic.getRoom().getLiveVideoUrl();
                PlayerPerformanceMonitor.getInstance().putParam("itemUrl", rtmpUrl);
            }
            return rtmpUrl;
        }

        // Both playing states map to PLAYING, each pause reason to its own video state, and every
        // other state or unknown reason to NONE.
        @Override
        public LiveVideoView.LiveVideoState getVideoState() {
            LiveVideoView.LiveVideoState videoState = LiveVideoView.LiveVideoState.NONE;
            if (liveLogic != null && liveLogic.getState() != null) {
                 if( (liveLogic.getState() instanceof PlayingState) ||
                         (liveLogic.getState() instanceof PlayingOverTimeState)) {
                    videoState =  LiveVideoView.LiveVideoState.PLAYING;
                } else if( liveLogic.getState() instanceof PausedState) {
                     switch(((PausedState)liveLogic.getState()).getReason()) {
                             case USER_CLICK:
                                 videoState = LiveVideoView.LiveVideoState.CLICK_PAUSE;
                                 break;
                             case STREAM_BROKEN:
                                 videoState = LiveVideoView.LiveVideoState.ERROR;
                                 break;
                             case LOAD_ROOM:
                                 videoState = LiveVideoView.LiveVideoState.LOAD_ROOM;
                                 break;
                             case CONNECT_VIDEO:
                                 videoState = LiveVideoView.LiveVideoState.CONNECT_VIDEO;
                                 break;
                             default:
                                 videoState = LiveVideoView.LiveVideoState.NONE;
                                 break;
                         }
                 }
            }
            return videoState;
        }

        @Override
        public boolean isControlsHidden() {
            return playerData.isControlsHidden();
        }

        @Override
        public int getConnectedCount() {
            return liveLogic == null ? 0 : liveLogic.getConnectedCount();
        }

        @Override
        public boolean isLandscape() {
            return playerData.isLandscape();
        }
    };

    /**
     * The bottom bar reads playback status, texts and visibility from this model on each update.
     */
    private BottomBar.ViewModel bottomBarViewModel = new BottomBarViewModel();

    private class BottomBarViewModel implements BottomBar.ViewModel {

        /**
         * Returns 1 while playing or playing overtime, 2 while paused, 3 while preparing playback
         * or when the speaker is absent, and 0 otherwise or before the logic exists.
         */
        @Override
        public int getStatus() {
            int result = 0;
            if (liveLogic != null) {
                if (liveLogic.getState() instanceof PlayingState ||
                        liveLogic.getState() instanceof PlayingOverTimeState) {
                    result = 1;
                } else if (liveLogic.getState() instanceof PausedState) {
                    result = 2;
                } else if (liveLogic.getState() instanceof PreparingPlaybackState ||
                        liveLogic.getState() instanceof SpeakerAbsentState) {
                    result = 3;
                }
            }
            return result;
        }

        @Override
        public boolean isFullScreen() {
            return playerData.isLandscape();
        }

        /**
         * While playing, or while the players container is visible, the controller follows the
         * hidden flag; paused by the user, it is hidden only if the flag says so; paused for any
         * other reason it is hidden; in all other states it is shown.
         */
        @Override
        public boolean isControllerShown() {
            boolean result = true;
            if (liveLogic.getState() instanceof PlayingState ||
                    liveLogic.getState() instanceof PlayingOverTimeState || playersContainer.getVisibility() == View.VISIBLE) {
                result = !playerData.isControlsHidden();
            } else if (liveLogic.getState() instanceof PausedState) {
                boolean showPauseBtn = (((PausedState) liveLogic.getState()).getReason() == PausedState.PausedReason.USER_CLICK);
                if (showPauseBtn) {
                    if (playerData.isControlsHidden()) {
                        result = false;
                    }
                } else {
                    result = false;
                }
            }
            return result;
        }

        @Override
        public String getLiveName() {
            String name = "";
            if (liveLogic != null && liveLogic.getRoom() != null) {
                name = liveLogic.getRoom().getRoomName();
            }
            return name;
        }

        @Override
        public String getLiveTime() {
            String time = "";
            if (liveLogic != null && liveLogic.getRoom() != null) {
                time = Util.formatTimeRange(liveLogic.getRoom().getGmtStartTime(), liveLogic.getRoom().getGmtEndTime());
            }
            return time;
        }

        /**
         * Kept between calls, so a user-click pause, a time before the start, or a failed
         * calculation returns the last value shown.
         */
        private int progress = 0;

        /**
         * Maps elapsed live time onto the bar's range. Example: start 0, end 3,600,000, now
         * 900,000 and a maximum of 1000 give 900,000 / 3,600,000 * 1000 = 250; at or after the end
         * it is the maximum.
         */
        @Override
        public int getProgress() {
            if (liveLogic != null && liveLogic.getRoom() != null && bottomBar != null) {
                if ( !(liveLogic.getState() instanceof PausedState)
                        || ((PausedState) liveLogic.getState()).getReason() != PausedState.PausedReason.USER_CLICK) {
                    long startTime = liveLogic.getRoom().getGmtStartTime();
                    long endTime = liveLogic.getRoom().getGmtEndTime();
                    long currentTime = System.currentTimeMillis();
                    if (currentTime > startTime) {
                        if (currentTime >= endTime) {
                            progress = bottomBar.getProgressMax();
                        } else {
                            if (endTime - startTime > 0 && currentTime - startTime > 0) {
                                try {
                                    // The float cast keeps the fraction; integer division would
                                    // give 0 until the very end.
                                    progress = (int)((float)(currentTime - startTime)/(endTime - startTime) * bottomBar.getProgressMax());
                                } catch( Exception e ) {
                                    NTLog.error(TAG, e.getMessage());
                                }
                            }

                        }
                    }
                }
            }
            return progress;
        }

        @Override
        public boolean isShareVisible() {
            return needShare;
        }

        @Override
        public String getRateText() {
            return liveLogic.getRoom().getLiveVideoCurrentRate();
        }

        @Override
        public boolean isRateVisible() {
            return liveLogic.getRoom().hasMultiRateVideoUrl();
        }

    }

    /**
     * Shared UI flags for landscape and hidden controls; its setters drive the widgets, so set
     * these flags through the setters only.
     */
    private LivePlayerData playerData = new LivePlayerData();

    private class LivePlayerData {
        private boolean landscape = false;
        private boolean controlsHidden = false;

        public boolean isLandscape() {
            return landscape;
        }
        /**
         * The answer box follows the flag on every call, while the bottom bar, video layout, mic
         * orientation, landscape bar and source box update only when the value actually changes.
         */
        public void setLandscape(boolean landscape) {

            if(landscape) {
                answerBox.setVisibility(View.VISIBLE);
            } else {
                answerBox.setVisibility(View.GONE);
            }
            if (landscape != this.landscape) {
                this.landscape = landscape;
                bottomBar.updateView();
                if (videoView != null) {
                    videoView.updateLayout();

                }
                // MicHelper is told about the rotation only while this fragment is joined to a
                // channel.
                if (joinedChannel) {
                    MicHelper.getInstance().onScreenOrientationChanged();
                }
                interactionBarLandscape.refresh();

                updateFromSourceBox(this.controlsHidden, landscape);
            }
        }

        public boolean isControlsHidden() {
            return controlsHidden;
        }
        /**
         * Any call closes the rate popup, even one that leaves the flag unchanged; everything else
         * runs only on a real change.
         */
        public void setControlsHidden(boolean controlsHidden) {
            RateSelectPopupWindow.dismiss();

            if (controlsHidden != this.controlsHidden) {
                this.controlsHidden = controlsHidden;
                bottomBar.updateView();

                updateFromSourceBox(this.controlsHidden, landscape);
                if (videoView != null) {
                    videoView.refresh();
                }
                // Hiding removes every overlay; showing restores them by rule: back button per the
                // logic, switch camera only for a joined video chat, and the landscape bar and
                // request box only in landscape.
                if (this.controlsHidden) {
                    backButton.setVisibility(View.GONE);
                    switchCameraButton.setVisibility(View.GONE);
                    interactionBarLandscape.setVisibility(View.GONE);
                    requestBox.setVisibility(View.GONE);
                } else {
                    if (liveLogic != null && liveLogic.canShowBackButton()) {
                        backButton.setVisibility(View.VISIBLE);
                    } else {
                        backButton.setVisibility(View.GONE);
                    }
                    if (joinedChannel && liveLogic.getAVChatType() == AVChatType.VIDEO) {
                        switchCameraButton.setVisibility(View.VISIBLE);
                    }

                    // In landscape the back button is shown even when the logic does not allow it
                    // in portrait.
                    if (landscape) {
                        backButton.setVisibility(View.VISIBLE);
                        interactionBarLandscape.setVisibility(View.VISIBLE);
                        requestBox.setVisibility(View.VISIBLE);

                    } else {
                        interactionBarLandscape.setVisibility(View.GONE);
                        requestBox.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Maps each logic state onto the UI. updateState first clears the progress and countdown
     * runnables so only the new state's timers run, keeps the screen on while playing or joined,
     * then calls the matching enter routine; an unknown state hides the central view. It returns
     * false only for a null state.
     */
    private class StateDispatcher {
        public boolean updateState(AbstractState state) {
            boolean ret = false;
            if (state != null) {
                centralView.setVisibility(View.VISIBLE);
                bottomBar.updateView();
                if (handler != null) {
                    handler.removeCallbacks(progressTask);

                    handler.removeCallbacks(countdownTask);
                }
                ret = true;
                if (state instanceof PlayingState || state instanceof PlayingOverTimeState) {
                    showControlsTemporarily();
                    Util.keepScreenOn(getActivity());
                } else {
                    cancelHideControls();
                    // A joined channel also needs the screen kept on, so it is left on while
                    // joined even outside playback.
                    if( !joinedChannel ) {
                        Util.cancelKeepScreenOn(getActivity());
                    }
                }
                // PlayingOverTimeState is matched separately, so it gets its own routine even
                // though the earlier check grouped it with PlayingState.
                if (state instanceof NotExistState) {
                    enterNotExistState();
                } else if (state instanceof NotStartState) {
                    enterNotStartState();
                } else if (state instanceof WaitingState) {
                    enterWaitingState();
                } else if (state instanceof SpeakerLaterState) {
                    enterSpeakerLaterState();
                } else if (state instanceof PlayingState) {
                    enterPlayingState();
                } else if (state instanceof PlayingOverTimeState) {
                    enterPlayingOverTimeState();
                } else if (state instanceof PausedState) {
                    enterPausedState();
                }else if (state instanceof PreparingPlaybackState) {
                    enterPreparingPlaybackState();
                } else if (state instanceof PlaybackState) {
                    enterPlaybackState();
                } else if (state instanceof SpeakerAbsentState) {
                    enterSpeakerAbsentState();
                } else {
                    centralView.setVisibility(View.INVISIBLE);
                }
            }
            return ret;
        }
        /**
         * Each non-playing enter routine clears the landscape flag and its widgets; it does not
         * request an orientation itself.
         */
        private void enterNotExistState() {
            NTLog.debug(TAG, "enterNotExistState");
            centralView.setVisibility(View.INVISIBLE);
            if (videoView != null) {
                setViewVisibility(videoView, View.GONE);
            }

            playerData.setLandscape(false);
        }

        private void enterNotStartState() {
            NTLog.debug(TAG, "enterNotStartState");
            if (liveLogic != null && liveLogic.getRoom() != null) {

                updateSubscribeView();

                if (videoView != null) {
                    setViewVisibility(videoView, View.GONE);
                }

                playerData.setLandscape(false);
            }
        }

        /**
         * The start countdown only runs in this state; updateState removes it on any later state
         * change.
         */
        private void enterWaitingState() {
            NTLog.debug(TAG, "enterWaitingState");
            centralView.showNotStartComing();
            if (videoView != null) {
                setViewVisibility(videoView, View.GONE);
            }
            playerData.setLandscape(false);

            startCountdown();
        }

        private void enterSpeakerLaterState() {
            NTLog.debug(TAG, "enterSpeakerLaterState");
            centralView.showWaitingSpeaker();
            if (videoView != null) {
                setViewVisibility(videoView, View.GONE);
            }
            playerData.setLandscape(false);

            scheduleProgressUpdate();
        }

        /**
         * Opening a playing state starts a new lesson span and reports its start; the pause,
         * preparing-playback and onPause paths close it.
         */
        private void enterPlayingState() {
            NTLog.debug(TAG, "enterPlayingState");
            centralView.showPlaying();
            playVideo();

            scheduleProgressUpdate();

            learnStartTime = System.currentTimeMillis();
            Map<String, String> params = new HashMap<String, String>();
            addCommonParams(params);
            LiveStatistics.getInstance().reportLearnTimeStart(0, "0", "lesson_unit_learn_start", params);

            NTLog.debug(TAG, "enterPlayingState: mStartTime = " + learnStartTime);
        }

        /**
         * Same as the playing state, except the central view is hidden instead of showing the
         * playing view.
         */
        private void enterPlayingOverTimeState() {
            NTLog.debug(TAG, "enterPlayingOverTimeState");
            centralView.setVisibility(View.INVISIBLE);
            playVideo();

            scheduleProgressUpdate();

            Map<String, String> params = new HashMap<String, String>();
            learnStartTime = System.currentTimeMillis();
            addCommonParams(params);
            LiveStatistics.getInstance().reportLearnTimeStart(0, "0", "lesson_unit_learn_start", params);

        }

        /**
         * Closes the lesson span on pause, except when the pause is for loading the room; after
         * reporting, learnStartTime drops to -1 so the span is not reported twice.
         */
        private void enterPausedState() {

            NTLog.debug(TAG, "enterPauseStatus");
            if (liveLogic != null && liveLogic.getState() != null && videoView != null && bottomBar != null) {
                centralView.showPaused();
                if (liveLogic.getState() instanceof PausedState) {
                    videoView.refresh();

                    scheduleProgressUpdate();

                    if (learnStartTime > 0) {
                        boolean sendLearnTimeStats = true;
                        if (((PausedState)liveLogic.getState()).getReason().equals(PausedState.PausedReason.LOAD_ROOM)) {
                            sendLearnTimeStats = false;
                        }
                        if (sendLearnTimeStats) {
                            NTLog.debug(TAG, "enterPauseStatus");
                            Map<String, String> measures = new HashMap<String, String>();
                            addLearnTimeParams(measures, "lesson_unit_learn_end");
                            LiveStatistics.getInstance().reportLearnTimeEnd(0, "0", "lesson_unit_learn_end", measures);
                            LiveStatistics.getInstance().reportCustomEvent("liveTimeStat", "lesson_unit_learn_end", measures);
                            learnStartTime = -1;
                        }
                    }
                }
            }
        }

        /**
         * End of the live: closes any open lesson span, rotates back to portrait, releases the
         * player and leaves the interactive channel before showing the preparing-playback view.
         */
        private void enterPreparingPlaybackState() {
            NTLog.debug(TAG, "enterPreparingPlaybackState");
            if (learnStartTime > 0) {
                Map<String, String> params = new HashMap<String, String>();
                addLearnTimeParams(params, "lesson_unit_learn_end");
                LiveStatistics.getInstance().reportLearnTimeEnd(0, "0", "lesson_unit_learn_end", params);
                LiveStatistics.getInstance().reportCustomEvent("liveTimeStat", "lesson_unit_learn_end", params);

                learnStartTime = -1;
            }

            // 直播结束可能在横屏时发生,此时先切换回竖屏
            if (getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            centralView.showPreparingPlayback();
            if (videoView != null) {
                setViewVisibility(videoView, View.GONE);
                videoView.release();
            }

            // 离开互动频道
            leaveChannel();

            playerData.setLandscape(false);
            scheduleProgressUpdate();
        }

        /**
         * Like preparing playback, but also resets the interaction manager once the channel has
         * been left.
         */
        private void enterPlaybackState() {
            NTLog.debug(TAG, "enterPlaybackState");
            centralView.showOnlyPlayback();
            if (videoView != null) {
                setViewVisibility(videoView, View.GONE);
                videoView.release();
            }

            // 离开互动频道
            leaveChannel();
            liveLogic.getInteractionManager().reset();
            playerData.setLandscape(false);
        }

        private void enterSpeakerAbsentState() {
            NTLog.debug(TAG, "enterSpeakerAbsentState");
            centralView.showSpeakerAbsent();
            if (videoView != null) {
                setViewVisibility(videoView, View.GONE);
            }
            playerData.setLandscape(false);
        }
    }

    /**
     * Each call restarts a 5000 ms timer, so repeated taps keep the controls up until 5 s after
     * the last one.
     */
    protected void showControlsTemporarily() {
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, 5000);
    }
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            playerData.setControlsHidden(true);
        }
    };

    /**
     * Cancels any pending auto-hide and forces the controls visible.
     */
    protected void cancelHideControls() {
        handler.removeCallbacks(hideControlsTask);
        playerData.setControlsHidden(false);
    }

    /**
     * Re-posts itself before refreshing, with a delay that lands on the next whole second.
     * Example: at a time ending in 250 ms the delay is 750 ms; it runs until a handler
     * removeCallbacks stops it.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // 每秒更新一次进度条
            handler.postDelayed(progressTask, 1000 - System.currentTimeMillis() % 1000);
            refreshBottomBar();
        }
    };

    /**
     * Ticks only while the current time lies strictly between the room's start and end; outside
     * that window the bar's live time is updated once.
     */
    private void scheduleProgressUpdate() {
        if (handler == null || liveLogic == null || liveLogic.getRoom() == null || bottomBar == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();

        // Removing before posting keeps at most one progress chain running.
        handler.removeCallbacks(progressTask);
        if (liveLogic.getRoom().getGmtStartTime() < currentTime &&
                liveLogic.getRoom().getGmtEndTime() > currentTime) {
            handler.post(progressTask);
        } else {
            bottomBar.updateLiveTime();
        }
    }

    private void refreshBottomBar() {
        if (bottomBar != null) {
            bottomBar.updateLiveTime();
        }
    }

    /**
     * Caps the pre-start countdown at 30 minutes, 1,800,000 ms.
     */
    private static final long MAX_COUNTDOWN_MILLIS = 30 * 60 * 1000L;
    private long mRemainTime = MAX_COUNTDOWN_MILLIS;

    /**
     * Each tick removes 1000 ms and redraws. Once the remainder is negative the chain stops and
     * the room is refreshed, so the next state can be fetched about 10 s after the scheduled
     * start.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (mRemainTime < 0) {
                handler.removeCallbacks(countdownTask);
                if (liveLogic != null) {
                    liveLogic.refreshRoom(false);
                }
            } else {
                mRemainTime -= 1000;
                handler.postDelayed(countdownTask, 1000);
                updateCountdownView();
            }
        }
    };

    /**
     * Counts down only when the start is 0 to 30 minutes away, padding by 10 s and capping at the
     * maximum. Example: 1,500,000 ms left gives 1,510,000; 1,795,000 ms left gives 1,805,000,
     * capped to 1,800,000. Further away, no countdown is posted.
     */
    private void startCountdown() {
        if (liveLogic != null && liveLogic.getRoom() != null) {
            long startTime = liveLogic.getRoom().getGmtStartTime();
            long currTime = System.currentTimeMillis();
            long remainTime = startTime - currTime;

            if (remainTime >= 0 && remainTime <= MAX_COUNTDOWN_MILLIS) {
                mRemainTime = remainTime + 10 * 1000;
                mRemainTime = Math.min(mRemainTime, MAX_COUNTDOWN_MILLIS);

                handler.removeCallbacks(countdownTask);
                handler.post(countdownTask);
            }
        }
    }

    private void updateCountdownView() {
        if (centralView != null) {
            centralView.setRemainingMillisecond(mRemainTime);
        }
    }

    /**
     * Mirrors the configuration's orientation; onConfigurationChanged sets it, and the
     * request-box, handler and interaction code read it.
     */
    private boolean landscape = false;
    private AudioManager audioManager;
    /**
     * Handed over by the parent in onCreateView; may be null until then.
     */
    private CountDownTimer mRequestTimer;
    private boolean manualOrientation = false;

    /**
     * Joins the interactive channel for this live with the logic's chat type, as speaker or as
     * listener. On success it shows the players container, pauses and releases the pulled stream,
     * and records the join status. The bottom bar is marked as in an interaction room before the
     * callback returns, whatever the result.
     */
    protected void joinChannel(final boolean isSpeaker) {
        LiveLogUtil.info("FragmentLivePlayer", "joinChannel begin");
        // 若当前正处于加入互动模式的状态，则关闭上次的连接
        if ( joinedChannel ) {
            leaveChannel();
        }

        // 视频互动时显示切换摄像头按钮
        if (liveLogic.getAVChatType() == AVChatType.VIDEO) {
            // Only video chats get the switch-camera button; leaveChannel hides it again.
            switchCameraButton.setVisibility(View.VISIBLE);
        }

        MicHelper.getInstance().joinChannel("" + liveLogic.getLiveId(),
                liveLogic.getAVChatType(),
                isSpeaker,
                new MicHelper.ChannelCallback() {
                    @Override
                    public void onJoinSuccess() {
                        joinedChannel = true;

                        setViewVisibility(playersContainer, View.VISIBLE);
                        if (memberChangedListener != null) {
                            memberChangedListener.onMemberAdded(liveLogic.getRoom().getMe().getAccount());
                        }

                        // The logic is paused with USER_CLICK and the pulled player is released,
                        // since media now comes through the channel.
                        liveLogic.pause(PausedState.PausedReason.USER_CLICK);

                        MicHelper.getInstance().onJoinedChannel();

                        releaseVideo();

                        // 加入过该直播间
                        liveLogic.getRoom().setEverJoinedChannel(true);

                        // Speaker joins set NORMAL, which isJoinedChannel checks; listener joins
                        // set AUDIENCE.
                        if (isSpeaker) {
                            liveLogic.getRoom().setJoinChannelStatus(Room.JoinChannelStatus.NORMAL);
                            LiveLogUtil.info("FragmentLivePlayer", "上麦方式进入互动房间成功!");
                        } else {
                            LiveLogUtil.info("FragmentLivePlayer", "拉流方式进入互动房间成功!");
                            liveLogic.getRoom().setJoinChannelStatus(Room.JoinChannelStatus.AUDIENCE);
                        }
                        updateWatermark(true);
                        Util.keepScreenOn(getActivity());
                    }

                    @Override
                    public void onJoinFailed() {
                        joinedChannel = false;
                        NTLog.debug(TAG, "onJoinChannelFailed 加入互动房间失败");
                        if (isSpeaker) {
                            LiveLogUtil.info("FragmentLivePlayer", "上麦方式进入互动房间失败!");
                        } else {
                            LiveLogUtil.info("FragmentLivePlayer", "拉流方式进入互动房间失败!");
                        }
                    }

                }
        );

        bottomBar.setIsInInteractionRoom( true );
        bottomBar.updateView();
    }

    /**
     * UI cleanup runs immediately, but joinedChannel, the chat type and the join status are reset
     * only when the leave succeeds; a failed leave only logs.
     */
    private void leaveChannel() {
        LiveLogUtil.info("FragmentLivePlayer", "leaveChannel begin");
        MicHelper.getInstance().leaveChannel("" + liveLogic.getLiveId(), new AVChatCallback<Void>() {
            @Override
            public void onException(Throwable throwable) {
                LiveLogUtil.info("FragmentLivePlayer", "leave channel, throwable" + throwable.getMessage());
            }

            @Override
            public void onFailed(int code) {
                LiveLogUtil.info("FragmentLivePlayer", "leave channel failed, code:" + code);
            }

            @Override
            public void onSuccess(Void aVoid) {
                joinedChannel = false;
                if (memberChangedListener != null) {
                    memberChangedListener.onMemberRemoved(liveLogic.getRoom().getMe().getAccount());
                }

                liveLogic.setAVChatType(null);

                liveLogic.getRoom().setJoinChannelStatus(Room.JoinChannelStatus.NONE);

                LiveLogUtil.info("FragmentLivePlayer", "leave channel success");
            }
        });

        Util.cancelKeepScreenOn(getActivity());

        setViewVisibility(playersContainer, View.GONE);
        switchCameraButton.setVisibility(View.GONE);

        bottomBar.setIsInInteractionRoom(false);
        bottomBar.updateView();

        updateWatermark(false);
    }

    /**
     * Applies the state to the request box and stores it as the room's global state; with
     * showDialog, in landscape only, it toasts the end, wait or start message for INIT, CONNECTING
     * or CONNECTED. When the box supports both modes, the audio or video wording follows the
     * global mode.
     */
    private void updateRequestState(InteractionRequestBox.State newState, boolean showDialog) {
        String toastMsg;
        if (liveLogic.getRoom().getSupportInteractionMode().isNormal()) {
            NTLog.debug(TAG, "不支持互动直播,不更新按钮");
        }
        requestBox.setState( newState );
        requestBox.update();
        liveLogic.getRoom().getInteractionRoom().setInteractionRequestGlobalState( newState );
        if (showDialog) {
            toastMsg = getString(R.string.live_interactive_end);
            if (requestBox.getSupportMode() == InteractionRequestBox.Mode.BOTH) {
                toastMsg = (liveLogic.getRoom().getInteractionRoom().getInteractionRequestGlobalMode() == InteractionRequestBox.Mode.AUDIO ?
                        getString(R.string.live_audio_interactive_end) : getString(R.string.live_video_interactive_end));
            }
            String toastWaitMsg = getString(R.string.live_interactive_wait);
            if (requestBox.getSupportMode() == InteractionRequestBox.Mode.BOTH) {
                toastWaitMsg = (liveLogic.getRoom().getInteractionRoom().getInteractionRequestGlobalMode() == InteractionRequestBox.Mode.AUDIO ?
                        getString(R.string.live_audio_interactive_wait) : getString(R.string.live_video_interactive_wait));
            }
            String toastStartMsg = getString(R.string.live_interactive_start);
            if (requestBox.getSupportMode() == InteractionRequestBox.Mode.BOTH) {
                toastStartMsg = (liveLogic.getRoom().getInteractionRoom().getInteractionRequestGlobalMode() == InteractionRequestBox.Mode.AUDIO ?
                        getString(R.string.live_audio_interactive_start) : getString(R.string.live_video_interactive_start));
            }
            if (landscape) {
                switch (newState) {
                    case INIT:
                        ToastUtil.show(toastMsg);
                        break;
                    case CONNECTING:
                        ToastUtil.show(toastWaitMsg);
                        break;
                    case CONNECTED:
                        ToastUtil.show(toastStartMsg);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Stores the chosen mode as the room's global mode, then sends the request with mode value 2
     * for video and 1 for anything else, plus live id, account, uid and nickname.
     */
    private void sendInteractionRequest(InteractionRequestBox.Mode extra) {
        NTLog.debug(TAG, "requestInteractionRequest");

        liveLogic.getRoom().getInteractionRoom().setInteractionRequestGlobalMode(extra);

        InteractionMode interactionMode = new InteractionMode(1);
        if (extra == InteractionRequestBox.Mode.VIDEO) {
            interactionMode = new InteractionMode(2);
        }

        liveLogic.getInteractionManager().requestInteraction(interactionMode,
                "" + liveLogic.getLiveId(),
                liveLogic.getRoom().getMe().getAccount(),
                "" + LiveInstance.getInstance().getAccountDelegate().uid(),
                liveLogic.getRoom().getMe().getNickname() );
    }

    /**
     * Withdraws this user's pending request for the current live.
     */
    private void cancelInteractionRequest() {
        NTLog.debug(TAG, "requestPrepareInteractionRequestCancel");
        liveLogic.getInteractionManager().cancelInteractionRequest("" + liveLogic.getLiveId(),
                liveLogic.getRoom().getMe().getAccount(),
                "" + LiveInstance.getInstance().getAccountDelegate().uid());
    }

    /**
     * Shown when no wired headset is connected. Confirming sends the request anyway and shows
     * CONNECTING with a toast; cancelling resets only the box's display, not the room's global
     * state.
     */
    private void showEarphoneTipDialog(final InteractionRequestBox.Mode mode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final DialogCommonView view = new DialogCommonView(getContext());
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        view.setTitle(R.string.tip);
        view.setMessage(R.string.live_interaction_tip_insert_earphone);
        view.setPositiveButton(R.string.live_interaction_again, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInteractionRequest(mode);
                updateRequestState(InteractionRequestBox.State.CONNECTING, true);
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
     * Asks before ending an audio interaction; the title names audio or video when the box
     * supports both.
     */
    private void showCancelConfirmDialog() {
        String default_title = getString(R.string.live_cancel_interaction_confirm);
        if (requestBox.getSupportMode() == InteractionRequestBox.Mode.BOTH) {
            default_title = (liveLogic.getRoom().getInteractionRoom().getInteractionRequestGlobalMode() == InteractionRequestBox.Mode.AUDIO ?
                    getString(R.string.live_cancel_interaction_audio_confirm) : getString(R.string.live_cancel_interaction_video_confirm));
        }
        final String message = default_title;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final DialogCommonView view = new DialogCommonView(getContext());
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        view.setTitle(R.string.tip);
        view.setMessage(message);
        view.setPositiveButton(R.string.finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                endInteraction();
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
     * Leaves the channel and stops the interaction through the interaction manager, in that order.
     */
    private void endInteraction() {
        liveLogic.getInteractionManager().leaveChannel();
        liveLogic.getInteractionManager().stopInteraction();
    }

    /**
     * The view is added to the container only when one is given; the caller keeps the returned
     * reference.
     */
    private LiveVideoView createVideoView(ViewGroup vContainter) {
        LiveVideoView instance = new LiveVideoView(getContext());
        if (vContainter != null) {
            vContainter.addView(instance);
        }
        return instance;
    }

    /**
     * Back to watching after leaving the channel: with OPTION_ONE the user re-enters the channel
     * as listener, otherwise the pulled stream is reopened.
     */
    private void rejoinRoom() {
        if (LiveInstance.getInstance().getConfig().getRequestMicroMode() == ILiveModuleConfig.MicroMode.OPTION_ONE) {
            joinChannel(false);
        } else {
            reopenVideoView();
        }
    }

    /**
     * Builds a new player view and re-pulls the stream. If the logic is already paused for
     * CONNECT_VIDEO it is first switched to USER_CLICK, so the final CONNECT_VIDEO pause always
     * follows a different reason.
     */
    private void reopenVideoView() {
        NTLog.debug(TAG, "reOpenLiveVideoView");
        videoView = createVideoView(videoContainer);
        setupVideoView();

        if (liveLogic.getState() instanceof PausedState &&
                ((PausedState)liveLogic.getState()).getReason() == PausedState.PausedReason.CONNECT_VIDEO) {
            NTLog.error(TAG, "打补丁，修改拉流播放器出不来！！！");
            liveLogic.pause(PausedState.PausedReason.USER_CLICK);
        }
        liveLogic.pause(PausedState.PausedReason.CONNECT_VIDEO);
    }

    /**
     * Decides the source box once: hidden without a room, when the config omits the button, when
     * the launch config disables it, or for non-lesson rooms. ENROLL mode shows it only for a
     * previewable, not yet enrolled course, and COURSE mode always shows it.
     */
    private void updateFromSourceVisibility() {
        if (liveLogic != null && liveLogic.getRoom() != null) {
            if (LiveInstance.getInstance().getConfig().isNeedFromSourceBtn()) {
                LiveLaunchConfig launchCfg = LiveInstance.getInstance().getLaunchConfig(liveLogic.getLiveId());
                if (launchCfg != null && !launchCfg.isFromSourceEnabled() ) {
                    fromSourceBox.setVisibility(View.GONE);
                } else {
                    if (liveLogic.getRoom().isRoomOfLessonType()) {
                        if (LiveInstance.getInstance().getConfig().getFromSourceType() == ILiveModuleConfig.FromSourceType.ENROLL) {
                            // Example: a lesson room the user has not enrolled in but can preview
                            // shows the enroll box; an enrolled user sees nothing.
                            if (liveLogic.getRoom() != null
                                    && !liveLogic.getRoom().getReferInfo().hasEnroll()
                                    && liveLogic.getRoom().getReferInfo().canPreview()) {
                                showEnrollSourceBox();
                            } else {
                                fromSourceBox.setVisibility(View.GONE);
                            }
                        } else if (LiveInstance.getInstance().getConfig().getFromSourceType() == ILiveModuleConfig.FromSourceType.COURSE) {
                            showCourseSourceBox();
                        }
                    } else {
                        fromSourceBox.setVisibility(View.GONE);
                    }
                }
            } else {
                fromSourceBox.setVisibility(View.GONE);
            }
        } else {
            fromSourceBox.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the enroll text and click handler; a click while the user is connected asks first,
     * because leaving also ends the mic interaction.
     */
    private void showEnrollSourceBox() {
        fromSourceBox.setVisibility(View.VISIBLE);

        FromSourceBox.ViewModel sourceData = new FromSourceBox.ViewModel();
        sourceData.setSourceText(LiveInstance.getInstance().getConfig().getFromSourceBtnText());
        fromSourceBox.setViewModel(sourceData);
        fromSourceBox.setOnBoxClickListener(new FromSourceBox.OnBoxClickListener() {
            @Override
            public void onBoxClick(FromSourceBox.ViewModel model) {
                if (liveLogic.getRoom() != null
                        && liveLogic.getRoom().getInteractionRoom() != null) {
                    if(liveLogic.getRoom().getInteractionRoom().getInteractionRequestGlobalState() == InteractionRequestBox.State.CONNECTED) {
                        showLeaveRoomDialog();
                    } else if (liveLogic != null) {
                        liveLogic.uploadLeaveRoomStatistic();
                        liveLogic.openFromSource();
                    }
                }
            }
        });
        fromSourceBox.update();
    }

    /**
     * Quitting resets the request to INIT with a toast, stops the interaction, leaves the channel,
     * reports the leave and opens the source page.
     */
    private void showLeaveRoomDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final DialogCommonView view = new DialogCommonView(getContext());
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        view.setTitle(R.string.tip);
        view.setMessage(R.string.live_leave_live_room_tip);
        view.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.setPositiveButton(R.string.quit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (liveLogic != null && liveLogic.getInteractionManager() != null) {
                    updateRequestState(InteractionRequestBox.State.INIT, true);
                    liveLogic.getInteractionManager().stopInteraction();
                    liveLogic.getInteractionManager().leaveChannel();
                    liveLogic.uploadLeaveRoomStatistic();
                    liveLogic.openFromSource();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Same box as the enroll variant, but a click opens the source page without any confirmation.
     */
    private void showCourseSourceBox() {
        fromSourceBox.setVisibility(View.VISIBLE);

        FromSourceBox.ViewModel sourceData = new FromSourceBox.ViewModel();
        sourceData.setSourceText(LiveInstance.getInstance().getConfig().getFromSourceBtnText());
        fromSourceBox.setViewModel(sourceData);
        fromSourceBox.setOnBoxClickListener( new FromSourceBox.OnBoxClickListener() {
            @Override
            public void onBoxClick(FromSourceBox.ViewModel data) {
                if (liveLogic != null) {
                    liveLogic.openFromSource();
                }
            }
        });
        fromSourceBox.update();
    }

    /**
     * Re-applies the source box rules when controls or orientation change, hiding it whenever
     * controls are hidden or the screen is landscape; it only toggles visibility and keeps the
     * content bound earlier.
     */
    private void updateFromSourceBox(boolean controlsHidden, boolean landscape) {
        if (controlsHidden || landscape) {
            fromSourceBox.setVisibility(View.GONE);
        } else {
            if (liveLogic != null && liveLogic.getRoom() != null) {
                if (LiveInstance.getInstance().getConfig().isNeedFromSourceBtn()) {
                    LiveLaunchConfig launchCfg = LiveInstance.getInstance().getLaunchConfig(liveLogic.getLiveId());
                    if (launchCfg != null && !launchCfg.isFromSourceEnabled() ) {
                        fromSourceBox.setVisibility(View.GONE);
                    } else {
                        if (liveLogic.getRoom().isRoomOfLessonType()) {
                            if (LiveInstance.getInstance().getConfig().getFromSourceType() == ILiveModuleConfig.FromSourceType.ENROLL) {
                                if (!liveLogic.getRoom().getReferInfo().hasEnroll()
                                        && liveLogic.getRoom().getReferInfo().canPreview()) {
                                    fromSourceBox.setVisibility(View.VISIBLE);
                                } else {
                                    fromSourceBox.setVisibility(View.GONE);
                                }
                            } else if (LiveInstance.getInstance().getConfig().getFromSourceType() == ILiveModuleConfig.FromSourceType.COURSE) {
                                fromSourceBox.setVisibility(View.VISIBLE);
                            }
                        } else {
                            fromSourceBox.setVisibility(View.GONE);
                        }
                    }
                } else {
                    fromSourceBox.setVisibility(View.GONE);
                }
            } else {
                fromSourceBox.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Observes answer sheet changes only when the answer tool exists: start answer and check
     * report show the box, idle hides it, and other statuses leave it.
     */
    private void registerAnswerObserver() {
        if (liveLogic.getToolsManager().hasTool(LiveToolType.ANSWER)) {
            answerStateObserver = new AnswerTool.AnswerStateChangeObserver() {
                @Override
                public void onAnswerStateChanged(ILiveAnswerSheet.AnswerSheetStatus answerSheetStatus) {
                    NTLog.debug("FragmentLivePlayer", "横屏onAnswerStateChanged status =  " + answerSheetStatus);
                    if (answerSheetStatus == ILiveAnswerSheet.AnswerSheetStatus.START_ANSWER) {
                        answerBox.setStatus(AnswerBox.State.SHOW);
                    } else if (answerSheetStatus == ILiveAnswerSheet.AnswerSheetStatus.CHECK_REPORT) {
                        answerBox.setStatus(AnswerBox.State.SHOW);
                    } else if (answerSheetStatus == ILiveAnswerSheet.AnswerSheetStatus.IDLE) {
                        answerBox.setStatus(AnswerBox.State.HIDE);
                    }
                }
            };
            ((AnswerTool)liveLogic.getToolsManager().getTool(LiveToolType.ANSWER)).addAnswerStateObserver(answerStateObserver);
        }
    }

    /**
     * Removes the observer only if one was registered and the tool still exists.
     */
    private void unregisterAnswerObserver() {
        if ((answerStateObserver != null) && liveLogic.getToolsManager().hasTool(LiveToolType.ANSWER)) {
            ((AnswerTool)liveLogic.getToolsManager().getTool(LiveToolType.ANSWER)).removeAnswerStateObserver(answerStateObserver);
        }
    }

    /**
     * The player background always takes the same visibility as the given view, so hiding the
     * video or players container hides the backdrop too.
     */
    private void setViewVisibility(View v, int visibility) {
        v.setVisibility(visibility);
        playerBackground.setVisibility(visibility);
    }

    /**
     * Kept so that a permission tip already on screen is not opened again.
     */
    private AlertDialog permissionDialog = null;
    /**
     * Reacts to interaction events: an accepted request joins as speaker with the granted chat
     * type; a closed interaction, or my own account leaving, leaves the channel and goes back to
     * watching.
     */
    private InteractionManager.IInteractionRequestObserver requestObserver = new InteractionManager.IInteractionRequestObserver() {
        @Override
        public void onRequestAccepted(AVChatType type) {
            liveLogic.setAVChatType(type);
            joinChannel(true);
        }

        @Override
        public void onInteractionClosed() {
            leaveChannel();
            rejoinRoom();
            // After closing, the request returns to INIT with the ended toast in landscape.
            updateRequestState(InteractionRequestBox.State.INIT, true);
        }

        @Override
        public void onMemberJoined(String account) {
            if (memberChangedListener != null) {
                memberChangedListener.onMemberAdded(account);
            }
        }

        @Override
        public void onMemberLeft(String account, int event) {
            if (memberChangedListener != null) {
                memberChangedListener.onMemberRemoved(account);
            }

            // Other members leaving only update the players container; my own account leaving also
            // switches me back to watching.
            if (liveLogic.getRoom().getMe().getAccount().equals(account)) {
                leaveChannel();
                rejoinRoom();
            }
        }
    };

    /**
     * Callbacks the players container provides for channel members joining and leaving, keyed by
     * account.
     */
    public interface InteractionMemberChangedListener {
        void onMemberAdded(String account);
        void onMemberRemoved(String account);
    }

    /**
     * Skipped while the previous dialog is still showing. Audio-only rooms get a message formatted
     * with the speaker title, others the video message; confirming resets the request to INIT and,
     * when isAudio is true, also stops the interaction and leaves the channel.
     */
    private void showPermissionTipDialog(final boolean isAudio) {
        if (permissionDialog == null || !permissionDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            final DialogCommonView view = new DialogCommonView(getContext());
            builder.setView(view);
            permissionDialog = builder.create();
            view.setTitle(R.string.tip);
            if (requestBox.getSupportMode() == InteractionRequestBox.Mode.AUDIO) {
                view.setMessage(getString(R.string.live_interaction_audio_permission_tip,
                        LiveInstance.getInstance().getConfig().getSpeakerTitle()));
            } else {
                view.setMessage(R.string.live_interaction_video_permission_tip);
            }

            view.setPositiveButton(R.string.got_it, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateRequestState(InteractionRequestBox.State.INIT, false);
                    requestBox.applyState(InteractionRequestBox.State.INIT);
                    if (isAudio) {
                        liveLogic.getInteractionManager().stopInteraction();
                        liveLogic.getInteractionManager().leaveChannel();
                    }
                    permissionDialog.dismiss();
                }
            });
            permissionDialog.show();
        }
    }

    /**
     * Forwards results to the permissions dispatcher so the matching granted, denied or never-ask
     * method in this class runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, 
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FragmentLivePlayerPermissionsDispatcher.onPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Runs once the permission is granted. Without a wired headset it shows the earphone tip
     * first; with one it sends the audio request and shows CONNECTING.
     */
    @NeedsPermission
    void startAudioInteraction() {
        if (!audioManager.isWiredHeadsetOn()) {
            showEarphoneTipDialog(InteractionRequestBox.Mode.AUDIO);
        } else {
            sendInteractionRequest(InteractionRequestBox.Mode.AUDIO);
            updateRequestState(InteractionRequestBox.State.CONNECTING, true);
        }
    }

    /**
     * Same flow as the audio request, with video mode.
     */
    @NeedsPermission
    void startVideoInteraction() {
        if (!audioManager.isWiredHeadsetOn()) {
            showEarphoneTipDialog(InteractionRequestBox.Mode.VIDEO);
        } else {
            sendInteractionRequest(InteractionRequestBox.Mode.VIDEO);
            updateRequestState(InteractionRequestBox.State.CONNECTING, true);
        }
    }

    /**
     * After permanent denial only the system settings dialog is offered; the request state is left
     * as it is.
     */
    @OnNeverAskAgain
    void onAudioNeverAskAgain() {
        PermissionDialogUtils.showPermissionSettingDialog(getContext());
    }

    @OnNeverAskAgain
    void onVideoNeverAskAgain() {
        PermissionDialogUtils.showPermissionSettingDialog(getContext());
    }

    /**
     * A plain denial shows the permission tip, which resets the request box.
     */
    @OnPermissionDenied
    void onAudioPermissionDenied() {
        showPermissionTipDialog(false);
    }

    @OnPermissionDenied
    void onVideoPermissionDenied() {
        showPermissionTipDialog(false);
    }
}
