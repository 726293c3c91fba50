/*
 * Hosts one live room screen. It builds the room logic once and registers itself with that logic
 * and its interaction manager for member, volume, mode and leave callbacks. It then reacts to
 * handler messages by swapping in child fragments: the player and chat for a running live, course
 * or independent playback, or a waiting, loading or error view. Around these it manages the back
 * button, the interaction bar, a pay dialog, orientation-dependent player ratios and play-time
 * statistics. Observers registered when the view is created are removed in onDestroyView, and the
 * logic itself is released and dropped in onDestroy.
 */
package com.netease.edu.study.live.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.logic.ILiveLogic;
import com.netease.edu.study.live.logic.impl.LiveLogicImpl;
import com.netease.edu.study.live.model.Room;
import com.netease.edu.study.live.model.dto.ConnectedMember;
import com.netease.edu.study.live.module.LiveInstance;
import com.netease.edu.study.live.module.LiveLaunchConfig;
import com.netease.edu.study.live.state.PausedState;
import com.netease.edu.study.live.state.PlayingOverTimeState;
import com.netease.edu.study.live.state.PlayingState;
import com.netease.edu.study.live.tools.LiveToolType;
import com.netease.edu.study.live.tools.interaction.InteractionManager;
import com.netease.edu.study.live.ui.widget.InteractionBarBase;
import com.netease.edu.study.live.ui.widget.InteractionBarPortrait;
import com.netease.edu.study.live.ui.widget.LiveLoadingView;
import com.netease.edu.study.live.util.LiveDialogUtil;
import com.netease.edu.study.live.util.LiveLogUtil;
import com.netease.edu.study.live.util.ToastUtil;
import com.netease.edu.study.live.util.Util;
import com.netease.edu.study.videoplayercore.PlayerPerformanceMonitor;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.util.ConstraintUtil;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.TimeUtil;
import com.netease.skinswitch.SkinManager;

import java.util.ArrayList;
import java.util.Map;

/**
 * 互动直播：直播界面
 *     直播包含的分页：聊天室界面
 */
public class FragmentLive extends FragmentBase implements ILiveLogic.ConnectedMembersChangeObserver,
        ILiveLogic.OnlineCountObserver,
        InteractionManager.ConnectSpeakersVolumeChanged,
        InteractionManager.ILiveTypeChanged,
        InteractionManager.IRefreshInteractionRequestStatus,
        InteractionManager.InteractionLiveLeave{
    /**
     * Only created when the inflated root is a ConstraintLayout; while null, applyPlayerRatio
     * leaves the player's ratio untouched.
     */
    private ConstraintUtil constraintUtil;
    private View rootView;

    private View backButton;
    private LiveLoadingView loadingView;
    private FrameLayout roomContainer;
    private FrameLayout chatContainer;

    //互动条
    private InteractionBarPortrait interactionBar;
    /**
     * Mirrors the bar's expand/collapse state; it starts as expanded and is flipped on each button
     * click.
     */
    private boolean interactionBarExpanded = true;
    /**
     * Built in setupListeners and cancelled in onDestroyView; it is not started in this class, and
     * callers reach it through getCountDownTimer.
     */
    private CountDownTimer countDownTimer;
    private CountDownFinishListener countDownFinishListener;

    private ILiveLogic liveLogic;

    private FragmentLivePlayer playerFragment;
    private FragmentLiveChat chatFragment;

    private long roomId;
    private LiveLaunchConfig launchConfig;

    /**
     * Static, so every instance shares the last computed value. It holds the screen's long side
     * over its short side and is used as the player's landscape ratio.
     */
    private static String dimensionRatio = "";

    private AlertDialog payDialog;

    //直播流量统计用到的参数
    private long resumeTime;
    /**
     * Stays 0 until the first play-start report in onLiveStarted, and is sent with every flow
     * report in onStop.
     */
    private long playStartTime;
    /**
     * Keeps onPlayStart to at most one report per fragment instance, even though onLiveStarted can
     * run many times.
     */
    private boolean liveTrackReported = false;

    /**
     * The keys written here are the ones readArguments reads back.
     */
    public static FragmentLive newInstance(long roomId, LiveLaunchConfig launchConfig){
        Bundle arguments = new Bundle();
        arguments.putLong("ROOM_ID", roomId);
        arguments.putSerializable("ROOM_CONFIG", launchConfig);

        FragmentLive fragment = new FragmentLive();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onOnlineCountChanged(int onlineCount) {
    }

    /**
     * Acts only once the views are bound. It empties the room's member list itself before
     * redrawing, so the placeholder reflects an empty list.
     */
    @Override
    public void onConnectedMembersCleared() {
        if (interactionBar != null) {
            liveLogic.getRoom().getInteractionRoom().getConnectedMembers().clear();
            interactionBar.updatePlaceholder();
        }
    }

    /**
     * A room whose interaction mode is normal hides the bar. Any other mode shows it again if it
     * was GONE or INVISIBLE.
     */
    @Override
    public void onInteractionModeChanged() {
        if (interactionBar != null) {
            // 当前模式为不支持互动模式
            if (liveLogic.getRoom().getSupportInteractionMode().isNormal()) {
                if (interactionBar.getVisibility() == View.VISIBLE) {
                    interactionBar.setVisibility(View.GONE);
                }
            } else {
                if (interactionBar.getVisibility() == View.GONE ||
                        interactionBar.getVisibility() == View.INVISIBLE) {
                    interactionBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setCountDownFinishListener(CountDownFinishListener listener) {
        this.countDownFinishListener = listener;
    }

    public CountDownTimer getCountDownTimer() {
        return this.countDownTimer;
    }

    /**
     * A missing config falls back to a default built config. The room id and config stored here
     * are later passed to LiveLogicImpl by initLogic.
     */
    @Override
    public void readArguments(Bundle arguments) {
        if(arguments != null) {
            this.roomId = arguments.getLong("ROOM_ID");
            this.launchConfig = (LiveLaunchConfig)arguments.getSerializable("ROOM_CONFIG");
            if(launchConfig == null) {
                launchConfig = new LiveLaunchConfig.Builder().build();
            }

            LiveInstance.getInstance().init(roomId, launchConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Computed on creation so the landscape ratio already exists when onConfigurationChanged
        // first applies it.
        computeDimensionRatio();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // The logic is created only once and is reused when the view is recreated. onDestroy() nulls it,
        // so a fresh instance is built after that.
        if(liveLogic == null){
            initLogic();
        } else {
            registerObservers();
        }

        rootView = inflater.inflate(R.layout.fragment_live, container, false);
        // Registered under the key "FragmentLive"; onDestroyView removes the skin view under the
        // same key.
        SkinManager.getInstance().applySkin("FragmentLive", rootView);

        // The monitor is keyed by this fragment's hashCode. onResume() binds the same key again, and onDestroy()
        // unbinds it.
        PlayerPerformanceMonitor.getInstance().startMonitor(hashCode());
        PlayerPerformanceMonitor.getInstance().putParam("itemType", "live");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //将控件和监听绑定到直播逻辑
        bindViews(view);

        setupListeners();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 用户的登录状态和直播逻辑保存的不一致时，重置直播间数据
        boolean loginState = LiveInstance.getInstance().getAccountDelegate().isLogin();
        // If the user logged in or out while away, the logic's flag is corrected and the room
        // reloaded before resume, so the room data matches the account.
        if(liveLogic.isLoggedIn() != loginState) {
            liveLogic.setLoggedIn(loginState);
            liveLogic.reloadRoom();
        }

        PlayerPerformanceMonitor.getInstance().startMonitor(hashCode());

        // Called after any reload above, so resuming works on the refreshed room.
        liveLogic.resume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Taken as the resume point of the flow statistics that onStop reports together with
        // playStartTime and the current time.
        resumeTime = TimeUtil.getCurrentTime();
    }

    @Override
    public void onStop() {
        super.onStop();
        if(liveLogic != null) {
            // Pausing uses the USER_CLICK reason. The flow report then sends three times: play
            // start, the onStart time and now. For example, play start 0 (never reported), resume
            // 1000 and now 5000.
            liveLogic.pause(PausedState.PausedReason.USER_CLICK);
            liveLogic.reportFlowStatistics(playStartTime, resumeTime, TimeUtil.getCurrentTime());
        }
    }

    @Override
    public void onDestroyView() {
        // Mirrors registerObservers one by one; every registration there needs its removal here,
        // or a recreated view would receive callbacks twice.
        liveLogic.registerObserver(this, false);
        liveLogic.getInteractionManager().registerSpeakersVolumeObserver(this, false);
        liveLogic.removeObserver(this);
        // The leave statistic is sent only for a live that has not finished.
        if (!liveLogic.isLiveFinished()) {
            liveLogic.uploadLeaveRoomStatistic();
        }
        liveLogic.getInteractionManager().removeLiveLeaveObserver((InteractionManager.InteractionLiveLeave) this);
        liveLogic.getInteractionManager().removeRefreshStatusObserver((InteractionManager.IRefreshInteractionRequestStatus) this);
        liveLogic.getInteractionManager().removeLiveTypeChangedObserver((InteractionManager.ILiveTypeChanged) this);
        // Drops every pending message and callback on the handler that was also given to the
        // logic, so handleMessage cannot touch views after they are gone.
        handler.removeCallbacksAndMessages(null);
        SkinManager.getInstance().removeSkinView("FragmentLive");
        countDownTimer.cancel();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The dialog is closed first. Then the monitor key from onCreateView is stopped, and the
        // logic is released and nulled so that a later onCreateView builds a fresh one.
        dismissPayDialog();

        //销毁视频评估器
        PlayerPerformanceMonitor.getInstance().stopMonitor(hashCode());

        if(liveLogic != null){
            liveLogic.release();
            liveLogic = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onVisibilityChangedInViewPager(boolean visible) {
        super.onVisibilityChangedInViewPager(visible);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        NTLog.debug("FragmentLive", "onActivityResult, requestCode = " + requestCode +
                ", resultCode" + resultCode);
        // Result code 1 acts only for request code 1 with the "reload_pre" extra set: lesson rooms
        // with refer info notify the course provider of payment, then the room reloads. Result
        // code 1 with any other request does nothing. Every other result code goes to the share
        // handler.
        switch(resultCode){
            case 1:
                if(requestCode == 1 && data.getBooleanExtra("reload_pre", false)) {
                    if(liveLogic.getRoom() != null && liveLogic.getRoom().getReferInfo() != null &&
                            liveLogic.getRoom().isRoomOfLessonType()) {
                        //通知购课
                        LiveInstance.getInstance().getCourseDetailProvider(this.liveLogic.getLiveId())
                                .paySuccess(liveLogic.getRoom().getReferInfo().getCourseId(),
                                liveLogic.getRoom().getReferInfo().getTermId());
                    }
                    liveLogic.reloadRoom();
                }
                break;
            default:
                // 其余结果交给分享结果处理
                LiveInstance.getInstance().getConfig().handleShareResultReceived(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * 初始化数据逻辑，将控件和数据逻辑相关联
     */
    @Override
    public void initLogic() {
        // The fragment's handler is handed to the logic together with the launch config, context
        // and room id read in readArguments.
        liveLogic = new LiveLogicImpl(launchConfig, getContext(), handler, roomId);
        registerObservers();
    }

    /**
     * Also called when the view is rebuilt for a logic that already exists.
     */
    private void registerObservers() {
        // Each registration here has a matching removal in onDestroyView(), so an added observer or listener
        // must also be removed there.
        liveLogic.registerObserver(this, true);
        liveLogic.getInteractionManager().registerSpeakersVolumeObserver(this, true);
        liveLogic.addObserver(this);
        liveLogic.getInteractionManager().addLiveLeaveObserver((InteractionManager.InteractionLiveLeave) this);
        liveLogic.getInteractionManager().addRefreshStatusObserver((InteractionManager.IRefreshInteractionRequestStatus) this);
        liveLogic.getInteractionManager().addLiveTypeChangedObserver((InteractionManager.ILiveTypeChanged) this);
    }

    /**
     * Redraws the placeholder only; the member count is taken from the room just for the log line.
     */
    @Override
    public void updateInteractionList() {
        interactionBar.updatePlaceholder();
        LiveLogUtil.info("FragmentLive", "更新互动列表UI，连麦人数=" +
                liveLogic.getRoom().getInteractionRoom().getConnectedMembers().size());
    }

    @Override
    public void onSpeakersVolumeChanged(int connectedCount){
        interactionBar.updateVolumes();//更新音量条
    }

    /**
     * The member list is set before refresh, so the refreshed bar draws the current members.
     */
    @Override
    public void refreshInteractionRequestStatus() {
        interactionBar.setConnectedMemberList(liveLogic.getRoom().
                getInteractionRoom().getConnectedMembers());
        interactionBar.refresh();
    }

    @Override
    public void onInteractionLiveLeave() {
        if (interactionBar != null) {
            interactionBar.refreshViewHolder();
        }
    }

    public ILiveLogic getLiveLogic(){
        return liveLogic;
    }

    /**
     * 处理直播Activity的各种消息
     */
    @Override
    public boolean handleMessage(Message msg) {
        LiveLogUtil.info("FragmentLive", "handleMessage, msg.what = " + Util.getMessageName(msg.what));
        // Code 1 shows the live and code 2 shows the error. Code 5 sets up tools and forwards to
        // both children. Codes 6, 11 and 12 go to chat only, and codes 14 to 16 go to the player
        // only. Code 35 reaches chat only when the player does not consume it. Unknown codes are
        // ignored.
        switch (msg.what) {
            case 1:
                // updateLiveStatus may fall back to playback or waiting views, but the bar setup
                // and pay-dialog dismissal still run afterwards. This dismissal closes a pay
                // dialog left open after enrolling.
                updateLiveStatus(true);
                showInteractionBar(true);
                dismissPayDialog();
                break;
            case 2:
                updateLiveStatus(false);
                showInteractionBar(false);
                break;

            case 5:
                if (liveLogic != null) {
                    // Each tool is attached to the root view through the child fragment manager in
                    // a fixed order: answer, praise, interaction, announcement.
                    liveLogic.initTool(getChildFragmentManager(), rootView, LiveToolType.ANSWER);
                    liveLogic.initTool(getChildFragmentManager(), rootView, LiveToolType.PRAISE);
                    liveLogic.initTool(getChildFragmentManager(), rootView, LiveToolType.INTERACTION);
                    liveLogic.initTool(getChildFragmentManager(), rootView, LiveToolType.ANNOUNCEMENT);
                }

                if(this.chatFragment != null) {
                    chatFragment.handleMessage(msg);
                }

                if(this.playerFragment != null) {
                    playerFragment.handleMessage(msg);
                }
                break;
            case 6:
            case 11:
            case 12:
                if (this.chatFragment != null) {
                    this.chatFragment.handleMessage(msg);
                }
                break;
            case 7:
                onLiveStarted();
                break;
            case 8:
                // The back button is shown only when the logic allows it, and the loading view
                // restarts its load.
                if (liveLogic != null && liveLogic.canShowBackButton()) {
                    backButton.setVisibility(View.VISIBLE);
                }
                loadingView.reload();
                break;
            case 9:
                showPayDialog();
                break;
            case 10:
                if(this.playerFragment != null){
                    playerFragment.onRoomNotStart();
                }
                break;
            case 13:
                // Reconnection refreshes the bar and resyncs members before the player gets the
                // same message.
                onNetworkReconnected();
                if (this.playerFragment != null) {
                    playerFragment.handleMessage(msg);
                }
                break;
            case 14:
            case 15:
                if (this.playerFragment != null) {
                    playerFragment.handleMessage(msg);
                }
                break;
            case 16:
                if (this.playerFragment != null) {
                    playerFragment.handleMessage(msg);
                }
                break;
            case 33:
                if (this.chatFragment != null) {
                    this.chatFragment.handleMessage(msg);
                    this.playerFragment.handleMessage(msg);
                }
                break;
            case 34:
                if (this.chatFragment != null && this.playerFragment != null) {
                    this.chatFragment.handleMessage(msg);
                    this.playerFragment.handleMessage(msg);
                }
                break;
            case 35:
                // The player gets the first chance; its true return stops the message here, and
                // otherwise chat handles it.
                if (this.playerFragment != null && this.playerFragment.handleMessage(msg)) {
                    // 如果播放器处理了，聊天区就不再处理
                    break;
                } else if(this.chatFragment != null) {
                    this.chatFragment.handleMessage(msg);
                    break;
                }
                break;
            case 36:
                if (this.chatFragment != null && this.playerFragment != null) {
                    this.chatFragment.handleMessage(msg);
                    this.playerFragment.handleMessage(msg);
                }
                break;
            default:
                break;
        }

        // Every message counts as handled, whatever its code.
        return true;
    }

    private void bindViews(View root) {
        backButton = root.findViewById(R.id.live_btn_back);
        loadingView = (LiveLoadingView) root.findViewById(R.id.live_loading_view);
        roomContainer = (FrameLayout) root.findViewById(R.id.live_room_container);
        chatContainer = (FrameLayout) root.findViewById(R.id.live_chat_room);

        //互动条
        interactionBar = (InteractionBarPortrait) root.findViewById(R.id.interaction_bar_portrait);

        if(root instanceof ConstraintLayout) {
            constraintUtil = new ConstraintUtil((ConstraintLayout) root);
        }
    }

    private void setupListeners() {
        // With no logic, no listeners are set and the timer is never built, so countDownTimer
        // stays null.
        if(liveLogic != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });

            // Visibility is set both ways here, so a reused view starts from the logic's current
            // rule.
            if(liveLogic.canShowBackButton()) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.GONE);
            }
            loadingView.setOnLoadingListener(new LiveLoadingView.OnLoadingListener() {
                @Override
                public void onReload() {
                    // Reloading goes through loadLiveRoom only while a logic still exists.
                    if (liveLogic != null) {
                        liveLogic.loadLiveRoom();
                    }
                }
            });

            // Runs 185000 ms with ticks every 1000 ms (185 ticks) that do nothing; only onFinish
            // acts, by calling the listener set through setCountDownFinishListener.
            countDownTimer = new CountDownTimer(185000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    countDownFinishListener.onCountDownFinish();
                }
            };
            // 使用移动网络时提示用户
            if(NetworkHelper.getInstance().isWifiConnected() || !NetworkHelper.getInstance().isNetworkConnected()) {
                loadingView.reload();
            } else if(LiveInstance.getInstance().getConfig().getWatchLiveToggleOnMobileNetwork()){
                ToastUtil.show(getResources().getString(R.string.live_using_3G_4G));
                loadingView.reload();
            } else {
                LiveDialogUtil.showConfirmDialog(getContext(), getChildFragmentManager(), R.string.live_net_work_changed_title,
                        R.string.live_net_work_changed_content,
                        R.string.live_keep_watch_btn, R.string.live_cancel_watch_btn,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.reload();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().finish();
                            }
                        });
            }

        }
    }

    /**
     * 网络断线重连之后的操作
     */
    private void onNetworkReconnected() {
        // Logs the member count held before syncing. The bar is refreshed first, then members are
        // pulled again through the interaction manager.
        NTLog.debug("FragmentLive", "收到断网重连人数更新，当前连麦人数 " +
                liveLogic.getRoom().getInteractionRoom().getConnectedMembers().size());
        interactionBar.refresh();
        liveLogic.getInteractionManager().syncConnectedMembers();
    }

    private void showInteractionBar(boolean isLive) {
        // A false argument does nothing. The view model is installed only for non-normal
        // interaction modes, but the click listener and refresh always run for a live.
        if (isLive) {
            if(!liveLogic.getRoom().getSupportInteractionMode().isNormal()){
                interactionBar.setVisibility(View.VISIBLE);

                interactionBar.setViewModel(new InteractionBarBase.InteractionViewModel() {
                    @Override
                    public int getConnectedCount() {
                        // These accessors read the logic on each call, so the bar always sees the
                        // current room data.
                        return liveLogic.getConnectedCount();
                    }

                    @Override
                    public ArrayList<ConnectedMember> getConnectedMembers() {
                        // Yields the room's member list, or null when the room has none.
                        return liveLogic.getRoom().getInteractionRoom().getConnectedMembers()
                                != null ? liveLogic.getRoom().getInteractionRoom()
                                .getConnectedMembers() : null;
                    }

                    @Override
                    public Map<String, Integer> getVolumes() {
                        // A null speaker map is logged and returned as null, so the bar must cope
                        // without volumes.
                        if (liveLogic.getRoom().getInteractionRoom().getReportSpeakers() != null){
                            return liveLogic.getRoom().getInteractionRoom().getReportSpeakers();
                        }else {
                            NTLog.debug("FragmentLive", "ReportSpeakers列表为空!");
                            return null;
                        }
                    }
                });
            }

            // 设置互动条展开按钮监听事件
            interactionBar.setOnClickListener(new InteractionBarBase.OnBtnClickListener() {
                @Override
                public void onButtonClick() {
                    // Each click calls collapse or expand based on the stored flag, then inverts
                    // the flag so the next click does the opposite.
                    if (interactionBarExpanded) {
                        interactionBar.collapse();
                        interactionBarExpanded = !interactionBarExpanded;
                    } else {
                        interactionBar.expand();
                        interactionBarExpanded = !interactionBarExpanded;
                    }
                }
            });
            interactionBar.refresh();
        }
    }

    public boolean handleBackPressed() {
        NTLog.debug("FragmentLive", "onBackPressed");
        // Closing an open chat input panel comes first. Only if that did nothing does the player
        // leave landscape. A true result means the back press was consumed.
        boolean backIntercepted = false;
        if (chatFragment != null) {
            backIntercepted = chatFragment.dismissInputPanelIfShown();
        }

        if (!backIntercepted && playerFragment != null) {
            backIntercepted = playerFragment.exitLandscapeIfNeeded();
        }
        return backIntercepted;
    }

    /**
     * A new dialog is built only when none is showing. It is not cancelable, so the user must pick
     * enroll or cancel, and cancel closes the host through getActivity().finish().
     */
    public void showPayDialog() {
        // The loading view is hidden and the back button may appear before the dialog, so the page
        // behind the dialog is not stuck on loading.
        loadingView.hide();

        if(liveLogic != null && liveLogic.canShowBackButton()) {
            backButton.setVisibility(View.VISIBLE);
        }

        if (payDialog == null || !payDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            final DialogCommonView payDialogView = new DialogCommonView(getContext());
            builder.setView(payDialogView);
            payDialog = builder.create();

            payDialogView.setTitle(R.string.tip);
            payDialogView.setMessage(R.string.live_pay_dialog_message);
            payDialogView.setPositiveButton(R.string.live_enroll_now, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Enrolling leaves the dialog open. It is closed by dismissPayDialog when
                    // message 1 reports the live as running.
                    if(liveLogic != null) {
                        liveLogic.enroll();
                    }
                }
            });
            payDialogView.setNegativeButton(R.string.live_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPayDialog();

                    // 用户取消购买时关闭直播页面
                    if(getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            payDialog.setCancelable(false);
            payDialog.show();
        }
    }

    private void dismissPayDialog() {
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
            // The reference is cleared only for a showing dialog. A dialog that is no longer
            // showing is replaced by showPayDialog on its next call.
            payDialog = null;
        }
    }

    /**
     * With true, a missing logic, a finished live or a missing room leads to playback or waiting
     * views. Otherwise the loading state is cleared, the player is added, entry is reported, and
     * chat is added when the room has one. False shows the error view.
     */
    private void updateLiveStatus(boolean isSuperSetLive){
        if(isSuperSetLive) {
            if (liveLogic == null || liveLogic.isLiveFinished() || liveLogic.getRoom() == null) {
                showRoomByType();
                return;
            }

            backButton.setVisibility(View.GONE);

            loadingView.hide();

            // The player is added before the enter statistic and the chat, so the player fragment
            // exists for messages that follow.
            initPlayerFragment();

            liveLogic.uploadEnterRoomStatistic();

            if (liveLogic.getRoom().isIncludeChatRoom()) {//含有聊天室
                initChatFragment();
            } else {
                //聊天室区域使用白色背景
                chatContainer.setBackgroundColor(Color.WHITE);
            }
        } else {
            showLoadingError();
        }
    }

    private void onLiveStarted(){
        // A finished live switches to playback or waiting views, and the rest of the method still
        // runs.
        if(liveLogic.isLiveFinished()) {
            showRoomByType();
        }

        //统计播放分流次数统计
        if (!liveTrackReported &&
                (liveLogic.getState() instanceof PlayingState || liveLogic.getState() instanceof PlayingOverTimeState)
                && liveLogic.getRoom() != null && liveLogic.getRoom().getReferInfo() != null
                && LiveInstance.getInstance().getStatistics() != null){
            LiveInstance.getInstance().getStatistics().onPlayStart(liveLogic.getLiveId(),
                    liveLogic.getRoom().getReferInfo().getCourseId(),
                    liveLogic.getRoom().getReferInfo().getTermId(),
                    liveLogic.getRoom().getReferInfo().getUnitId());
            liveTrackReported = true;

            //开始播放的时间
            playStartTime = TimeUtil.getCurrentTime();
        }

        if(chatFragment != null) {
            chatFragment.resetInteractionBoxIfNotLiving();
        }
        if(playerFragment != null){
            playerFragment.refreshState();
        }
    }

    /**
     * 根据直播间类型，展示回放或等待页面
     */
    private void showRoomByType() {
        // Without a room, only the loading view is hidden. A live that does not exist shows
        // waiting. INDEPENDENT and LESSON rooms show their playback, any other type shows waiting,
        // and a null type shows nothing more.
        loadingView.hide();

        if (liveLogic.getRoom() != null) {
            Room room = liveLogic.getRoom();

            if (!room.isLiveExist()) {
                showWaitingView();
            } else if (room.getRoomType() != null) {
                switch (room.getRoomType()) {
                    case INDEPENDENT:
                        this.showIndependentPlayback();
                        break;
                    case LESSON:
                        this.showCoursePlayback();
                        break;
                    default:
                        showWaitingView();
                        break;
                }
            }
        }
    }

    /**
     * replace() drops any fragment already in the room container, so repeated calls leave a single
     * playback fragment.
     */
    private void showCoursePlayback() {
        loadingView.setVisibility(View.GONE);
        roomContainer.setVisibility(View.VISIBLE);

        FragmentLivePlayBackForCourse coursePlayback =
                FragmentLivePlayBackForCourse.newInstance(liveLogic.getLiveId());

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.live_room_container, coursePlayback);
        fragmentTransaction.commit();
    }

    private void showWaitingView() {
        loadingView.setVisibility(View.VISIBLE);

        if(liveLogic.canShowBackButton()) {
            backButton.setVisibility(View.VISIBLE);
        }

        // Only an array of exactly two strings is shown as text; null or any other length falls
        // back to the plain empty view.
        String[] liveTime = liveLogic.getStateException();
        if (liveTime != null && liveTime.length == 2) {
            loadingView.showEmptyWithText(liveTime[0], liveTime[1]);
        } else {
            loadingView.showEmpty();
        }
    }

    private void showIndependentPlayback() {
        loadingView.setVisibility(View.GONE);
        roomContainer.setVisibility(View.VISIBLE);
        FragmentLivePlayBack
                playbackFragment = FragmentLivePlayBack.newInstance();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.live_room_container, playbackFragment);
        fragmentTransaction.commit();
    }

    private void showLoadingError(){
        loadingView.hide();
        // hide() runs first, then the view is made visible again so that showError has a visible
        // view to draw into.
        loadingView.setVisibility(View.VISIBLE);
        if(liveLogic != null && liveLogic.canShowBackButton()) {
            backButton.setVisibility(View.VISIBLE);
        }
        loadingView.showError();
    }

    /**
     * 初始化聊天室部分的fragment
     */
    private void initChatFragment() {
        // 初始化聊天室，房间ID等数据
        if (liveLogic.getRoom() != null && !TextUtils.isEmpty(liveLogic.getRoom().getChatRoomId())) {
            String chatRoomId = liveLogic.getRoom().getChatRoomId();
            LiveLogUtil.info("FragmentLive", "initChatRoomFragment, chatRoomId = " + chatRoomId);
            // 聊天室房间ID
            chatFragment = FragmentLiveChat.newInstance(chatRoomId);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.live_chat_room, this.chatFragment);
            fragmentTransaction.commit();
        } else {
            NTLog.error("FragmentLive", "initChatRoomFragment, 聊天室信息为空");
        }
    }

    /**
     * 初始化播放器部分的fragment
     */
    private void initPlayerFragment() {
        LiveLogUtil.info("FragmentLive", "initPlayerFragment");
        // Each call makes a new player and replaces whatever sits in the player container. The
        // field then points at the new one for message forwarding.
        this.playerFragment = FragmentLivePlayer.newInstance();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.live_player_view, this.playerFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only portrait and landscape are handled; any other orientation value changes nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            onChatPortrait();
            applyPlayerRatio(false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            onChatLandscape();
            applyPlayerRatio(true);
        }
    }

    /**
     * 横屏情况下的相关逻辑
     */
    private void onChatLandscape() {
        if (this.chatFragment != null) {
            this.chatFragment.updateInteractionBox();
        }
    }

    /**
     * 竖屏情况下的相关逻辑
     */
    private void onChatPortrait() {
        if (this.chatFragment != null) {
            this.chatFragment.refreshInteractionBox();
        }
    }

    /**
     * Portrait always uses 16:9, and landscape uses the screen ratio. For example, a 1080x2340
     * screen gives "2340:1080" in landscape, so the player fills the screen. Nothing changes until
     * a ratio is computed and a ConstraintLayout root is bound.
     */
    private void applyPlayerRatio(boolean isLandscape) {
        if (constraintUtil != null && !TextUtils.isEmpty(dimensionRatio)) {
            constraintUtil.begin()
                    .setDimensionRatio(R.id.live_player_view, isLandscape ? dimensionRatio : "16:9")
                    .commit();
        }
    }

    /**
     * On API 17 and above the size comes from DensityUtils.getRealScreenSize, and older versions
     * use width and height. The larger side always goes first, so 1080x2340 and 2340x1080 both
     * give "2340:1080".
     */
    private void computeDimensionRatio() {
        int screenWidth;
        int screenHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            final Point realSize = DensityUtils.getRealScreenSize(getActivity());
            screenWidth = realSize.x;
            screenHeight = realSize.y;
        } else {
            screenWidth = DensityUtils.getScreenWidth();
            screenHeight = DensityUtils.getScreenHeight();
        }

        if (screenHeight > screenWidth) {
            dimensionRatio = screenHeight + ":" + screenWidth;
        } else {
            dimensionRatio = screenWidth + ":" + screenHeight;
        }
        LiveLogUtil.info("FragmentLive", "DIMENSION_RATIO_OF_LANDSCAPE = " + dimensionRatio);
    }

    /**
     * Its callback runs when the countdown ends; it is set through setCountDownFinishListener.
     */
    public interface CountDownFinishListener {
        void onCountDownFinish();//倒计时结束回调
    }
}
