/*
 * A compact live-room control that lets a viewer ask to join an audio or video interaction and
 * shows progress through a five-state machine (INIT, SELECTING, CONNECTING, CONNECTED,
 * CANCEL_WAITING). Clicks go through onClick, which checks login and then moves the state in
 * handleMainClick, and update() redraws the views for the new state. When both modes are allowed,
 * the container animates between a collapsed square and a taller menu holding audio and video
 * buttons. Requests and cancellations go out through the Dependency callback, and every state
 * change is reported to the OnStateChangeListener. The box registers with EventBus in its
 * constructor, so its owner must call unregister().
 */
package com.netease.edu.study.live.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.logic.event.LeaveLiveRoomEvent;
import com.netease.edu.study.live.model.InteractionMode;
import com.netease.edu.study.live.module.LiveInstance;
import com.netease.edu.study.live.util.LiveDialogUtil;
import com.netease.edu.study.live.util.LiveLogUtil;
import com.netease.edu.study.live.util.ToastUtil;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.box.IBox;
import com.netease.framework.log.NTLog;
import com.netease.framework.prefermanager.PreferHelper;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.DoubleClickAvoidUtil;
import com.netease.skinswitch.SkinManager;

import de.greenrobot.event.EventBus;

public class InteractionRequestBox extends ConstraintLayout implements View.OnClickListener, IBox {
    /**
     * The collapsed container is a 68dp square, and the expanded menu keeps that width while its
     * height grows to 175dp.
     */
    private static final int collapsedSize = DensityUtils.dpToPx(68);
    private static final int expandedSize = DensityUtils.dpToPx(175);
    /**
     * Adding hashCode() keeps log lines from two boxes on screen apart.
     */
    private final String tag = "InteractionRequestBox" + hashCode();
    /**
     * update() reads this field to choose a layout. Write it only after notifyStateChange has run,
     * because that method compares the new state with the value still held here.
     */
    private State state = State.INIT;
    /**
     * currentMode is the mode the viewer picked or is connected with. supportMode is what the
     * session allows, and it is BOTH only when more than one mode is offered.
     */
    private Mode currentMode = Mode.AUDIO;
    private Mode supportMode = Mode.AUDIO;
    private Dependency requestListener;
    private OnStateChangeListener stateChangeListener;
    private long lastRequestTime;
    /**
     * This flag is set when an expand or collapse animation starts, not when it ends. The
     * show*Layout methods use it to decide whether to animate or to apply the final views
     * directly.
     */
    private boolean menuExpanded = false;
    private View container;
    private ImageView readyButton;
    private ImageView audioConnectButton;
    private ImageView videoConnectButton;
    private ImageView cancelConnectButton;
    private ImageView closeButton;
    private ProgressBar waitingProgress;
    private View divider;
    private InteractionPopupWindow popupWindow;
    ValueAnimator popupAnimator;

    ValueAnimator collapseAnimator;

    /**
     * Posted with a 3000 ms delay after a cancel click. If no other state has arrived by then, the
     * box falls back from CANCEL_WAITING to CONNECTING and redraws.
     */
    private Runnable cancelWaitingTimeout = new Runnable() {
        @Override
        public void run() {
            if (state == State.CANCEL_WAITING) {
                notifyStateChange(State.CONNECTING);
                state = State.CONNECTING;
                update();
            }
        }
    };

    @Override
    public void bindViewModel(Object object) {
        // The view model must be a State, and any other type throws ClassCastException. Like
        // setState, this does not redraw the views, so update() has to follow.
        setState((State) object);
    }

    public enum State {
        INIT, SELECTING, CONNECTING, CONNECTED, CANCEL_WAITING
    }

    public enum Mode {
        AUDIO(1, "audio"), VIDEO(2, "video"), BOTH(3, "both");
        private int value;

        private String description;

        private Mode(int value, String description) {
            this.value = value;
            this.description = description;
        }

        public int getValue() {
            return value;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Looks the mode up by its numeric code. For example, 2 gives VIDEO, and an unknown code
         * such as 4 falls back to AUDIO.
         */
        public static Mode typeOfValue(int value) {
            Mode[] values = values();
            int length = values.length;
            for (int i = 0; i < length; i++) {
                Mode type = values[i];
                if (type.getValue() == value) {
                    return type;
                }
            }
            return AUDIO;
        }
    }

    public interface OnStateChangeListener {
        void onStateChanged(State state, View box);
    }

    /**
     * Supplied by the owner. It starts a request for a mode, carries out cancel or hang-up actions
     * (connectionSwitch is true for user clicks and false when leaving the room), and reports
     * login status.
     */
    public interface Dependency {
        void onModeRequested(Mode mode);

        void onStateAction(Mode mode, State state, boolean connectionSwitch);

        boolean isLoggedIn();
    }

    public InteractionRequestBox(Context context) {
        this(context, null);
    }

    public InteractionRequestBox(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InteractionRequestBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view before initViews looks up its children.
        // Registering on EventBus here ties the box's lifetime to a later unregister() call.
        LayoutInflater.from(context).inflate(R.layout.box_interaction_request, this);
        register();
        initViews();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // 在连麦选择框是浮层显示时，隐藏选择框时设state为INIT
        if (visibility == View.GONE && state == State.SELECTING) {
            applyState(State.INIT);
        }
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Any click within 500 ms of the previous one is dropped, so one tap cannot advance the
        // state machine twice.
        if (DoubleClickAvoidUtil.isDoubleClick(500)) {
            return;
        }
        if (requestListener == null) {
            return;
        }
        // When the viewer is not logged in, the click only leads to a permission or login prompt,
        // and the state stays as it is.
        if (!requestListener.isLoggedIn()) {
            handleAnonymousRequest();
        } else {
            handleMainClick();
            update();
        }
    }

    /**
     * 展示弹框提示
     */
    public void showBubbleTip(String preferName) {
        // The tip shows at most once for each preference key. It is skipped while the box is
        // hidden, for an empty key, or once the flag is stored, and the flag is written right
        // after the tip is shown.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        if (TextUtils.isEmpty(preferName)) {
            return;
        }
        if (PreferHelper.getBoolean(getContext(), preferName, false)) {
            return;
        }
        readyButton.setVisibility(View.VISIBLE);
        // Only supportMode AUDIO gets the audio text, so both VIDEO and BOTH get the video text.
        String tipText = supportMode == Mode.AUDIO ? BaseApplication.getInstance().getString(R.string.live_interaction_audio_bubble_tip)
                : BaseApplication.getInstance().getString(R.string.live_interaction_video_bubble_tip);
        popupWindow.showTip(readyButton, tipText);
        PreferHelper.putBoolean(getContext(), preferName, true);
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void handleAnonymousRequest() {
        // If the account delegate reports a login, it is asked for anonymous-user permission.
        // Otherwise a confirm dialog appears, and its second button opens the login screen.
        if (LiveInstance.getInstance().getAccountDelegate().isLogin()) {
            LiveInstance.getInstance().getAccountDelegate().getPermissionForAnonymous(getContext());
        } else {
            LiveDialogUtil.showConfirmDialog(getContext(), null, 0, R.string.live_no_right_interaction_for_anonymous_user_dialog,
                    R.string.live_cancel, R.string.live_go_to_login_hint, null, new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LiveInstance.getInstance().getAccountDelegate().launchLogin(getContext());
                        }
                    });
        }
    }

    public Mode getSupportMode() {
        return supportMode;
    }

    public void setModeAndState(InteractionMode mode, State state) {
        // 根据申请发起者支持的模式确定支持模式
        supportMode = mode.isOnlyOneModeSupport() ? toMode(mode) : Mode.BOTH;
        // 状态放到最后设置
        notifyStateChange(state);
        this.state = state;
        // 刷新展示
        update();
    }

    public void setCurrentMode(Mode mode) {
        this.currentMode = mode;
        update();
    }

    public void setState(State state) {
        // A null state is ignored. The views are not redrawn here.
        if (state != null) {
            notifyStateChange(state);
            this.state = state;
        }
    }

    public void applyState(State state) {
        // 关闭待选择气泡提示
        if (popupWindow != null) {
            // Closes any bubble tip before redrawing, so the tip does not stay attached to a
            // button that a state change may hide.
            popupWindow.dismiss();
        }
        notifyStateChange(state);
        this.state = state;
        update();
    }

    // 切换框背景和内部View的UI状态
    @Override
    public void update() {
        LiveLogUtil.info(tag, "update, current state = " + state);
        // CONNECTING and CANCEL_WAITING share one layout, and the flag only controls whether the
        // spinner shows.
        switch (state) {
            case INIT:
                showInitLayout();
                break;
            case SELECTING:
                showSelectingLayout();
                break;
            case CONNECTED:
                showConnectedLayout();
                break;
            case CONNECTING:
                showConnecting(true);
                break;
            case CANCEL_WAITING:
                showConnecting(false);
                break;
            default:
                break;
        }
    }

    /**
     * Advances the state after a logged-in click. Each branch reports the change before assigning
     * it, and onClick then calls update() to redraw.
     */
    private void handleMainClick() {
        switch (state) {
            case INIT:
                // With both modes on offer, the first tap only opens the menu, and the request is
                // sent later from the audio or video button.
                if (supportMode == Mode.BOTH) {
                    notifyStateChange(State.SELECTING);
                    state = State.SELECTING;
                } else if (!isTooFrequent() && requestListener != null) {
                    requestListener.onModeRequested(supportMode);
                }
                break;
            case SELECTING:
                notifyStateChange(State.INIT);
                state = State.INIT;
                break;
            case CONNECTED:
                // In CONNECTED the click is a hang-up request. The state stays the same until the
                // owner pushes a new one.
                if (requestListener != null) {
                    requestListener.onStateAction(currentMode, state, true);
                }
                break;
            case CONNECTING:
                if (requestListener != null) {
                    requestListener.onStateAction(currentMode, state, true);
                    notifyStateChange(State.CANCEL_WAITING);
                    state = State.CANCEL_WAITING;
                    // A new main-thread Handler is created for each cancel click. The timeout
                    // returns to CONNECTING after 3 s unless the state has moved on.
                    new Handler(Looper.getMainLooper()).postDelayed(cancelWaitingTimeout, 3000);
                }
                break;
            default:
                break;
        }
    }

    private void showInitLayout() {
        // If the menu is open, this only starts the collapse. The collapse animator's end listener
        // calls this method again with menuExpanded false, which then applies the collapsed views.
        if (menuExpanded) {
            collapseMenu();
        } else {
            readyButton.setVisibility(View.VISIBLE);
            waitingProgress.setVisibility(View.GONE);
            cancelConnectButton.setVisibility(View.GONE);
            setMenuVisible(false);
        }
    }

    private void showSelectingLayout() {
        // Mirrors showInitLayout: the first call starts the expand animation, and its end listener
        // calls back here to show the menu buttons.
        if (!menuExpanded) {
            popupMenu();
        } else {
            readyButton.setVisibility(View.VISIBLE);
            cancelConnectButton.setVisibility(View.GONE);
            waitingProgress.setVisibility(View.GONE);
            setMenuVisible(true);
        }
    }

    /**
     * Snaps the container to the collapsed square without animation and clears the menu flag, so a
     * half-open menu is dropped.
     */
    private void showConnecting(boolean indicatorVisible) {
        setCancelIcon(false);
        setMenuVisible(false);
        menuExpanded = false;
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = layoutParams.height = collapsedSize;
            container.setLayoutParams(layoutParams);
        }
        cancelConnectButton.setVisibility(View.VISIBLE);
        readyButton.setVisibility(View.GONE);
        container.setBackground(null);
        closeButton.setVisibility(View.GONE);
        waitingProgress.setVisibility(indicatorVisible ? View.VISIBLE : View.GONE);
        // For CONNECTING this writes the same state back, and notifyStateChange sends nothing
        // because the state is unchanged.
        if (indicatorVisible) {
            notifyStateChange(State.CONNECTING);
            this.state = State.CONNECTING;
        }
    }

    private void showConnectedLayout() {
        // The hang-up icon replaces the cancel icon for the connected state.
        setCancelIcon(true);
        setMenuVisible(false);
        cancelConnectButton.setVisibility(View.VISIBLE);
        readyButton.setVisibility(View.GONE);
        container.setBackground(null);
        closeButton.setVisibility(View.GONE);
        waitingProgress.setVisibility(View.GONE);
        notifyStateChange(State.CONNECTED);
        state = State.CONNECTED;
    }

    /**
     * Must be called when the box is discarded, because the constructor's EventBus registration
     * keeps a reference to it.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 3秒只能点击一次
     */
    private boolean isTooFrequent() {
        // lastRequestTime starts at 0, so the first request always passes. For example, if a
        // request is accepted at t and another is tried at t+2000, the second is refused with a
        // toast. The timestamp is updated only on accepted requests, so the next one passes at
        // t+3000.
        if ((System.currentTimeMillis() - lastRequestTime) < 3000) {
            ToastUtil.show(R.string.live_interaction_click_limit_tip);
            return true;
        } else {
            lastRequestTime = System.currentTimeMillis();
            return false;
        }
    }

    private void setCancelIcon(boolean isConnected) {
        // The video icons are used only when both modes are allowed and VIDEO was picked. In every
        // other case the audio icons are used, except that BOTH with currentMode BOTH leaves the
        // icon unchanged.
        if (supportMode == Mode.BOTH && currentMode != Mode.AUDIO) {
            if (currentMode == Mode.VIDEO) {
                if (isConnected) {
                    cancelConnectButton.setImageDrawable(getResources().getDrawable(R.drawable.selector_interaction_request_video_hang_up));
                } else {
                    cancelConnectButton.setImageDrawable(getResources().getDrawable(R.drawable.selector_interaction_request_video_cancel));
                }
            }
        } else {
            if (isConnected) {
                cancelConnectButton.setImageDrawable(getResources().getDrawable(R.drawable.selector_interaction_request_audio_hang_up));
            } else {
                cancelConnectButton.setImageDrawable(getResources().getDrawable(R.drawable.selector_interaction_request_audio_cancel));
            }
        }
    }

    /**
     * The listener fires only when the new state differs from the stored one, so a repeated state
     * produces no callback.
     */
    private void notifyStateChange(State state) {
        if (this.state != state && stateChangeListener != null) {
            stateChangeListener.onStateChanged(state, this);
        }
    }

    public void setOnRequestListener(Dependency requestListener) {
        this.requestListener = requestListener;
    }

    public void setOnStateChangeListener(OnStateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    /**
     * greenrobot EventBus delivers this on the main thread because of the onEventMainThread method
     * name.
     */
    public void onEventMainThread(LeaveLiveRoomEvent event) {
        NTLog.log(tag, "onEventMainThread");
        // 如果有正常交互中断请求，通知更新
        if (state == State.CONNECTED || state == InteractionRequestBox.State.CONNECTING) {
            requestListener.onStateAction(currentMode, state, false);
        }
    }

    private void register() {
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        container = findViewById(R.id.box_interaction_request_container);
        readyButton = (ImageView) findViewById(R.id.btn_ready_connect);
        closeButton = (ImageView) findViewById(R.id.image_btn_x_cancel);
        waitingProgress = (ProgressBar) findViewById(R.id.waiting_progress);
        audioConnectButton = (ImageView) findViewById(R.id.image_btn_audio_connect);
        videoConnectButton = (ImageView) findViewById(R.id.image_btn_video_connect);
        cancelConnectButton = (ImageView) findViewById(R.id.image_btn_cancel_connect);
        divider = findViewById(R.id.box_interaction_divider);
        // The popup window is created once and reused for every bubble tip.
        popupWindow = new InteractionPopupWindow(getContext(), null);
        readyButton.setOnClickListener(this);
        cancelConnectButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        waitingProgress.setIndeterminateDrawable(SkinManager.getInstance().getDrawable2("anim_interaction_loading"));
        // The audio and video menu buttons skip onClick, so they get no double-click or login
        // check and are limited only by isTooFrequent.
        audioConnectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAudioClick();
            }
        });
        videoConnectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onVideoClick();
            }
        });
        initAnimators();
    }

    private void initAnimators() {
        // The expand animation grows the height from 68dp to 175dp over 300 ms while the width
        // stays at the collapsed size.
        popupAnimator = ValueAnimator.ofInt(collapsedSize, expandedSize);
        popupAnimator.setDuration(300).setStartDelay(0);
        popupAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = collapsedSize;
                    layoutParams.height = value;
                    container.setLayoutParams(layoutParams);
                }
            }
        });
        popupAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The menu background is set when the expansion starts, so the growing area
                // already shows it.
                container.setBackground(getResources().getDrawable(R.drawable.ico_live_interaction_request_bg));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // menuExpanded is already true at this point, so this call applies the final menu
                // views and does not restart the animation.
                showSelectingLayout();
            }
        });
        collapseAnimator = ValueAnimator.ofInt(expandedSize, collapsedSize);
        collapseAnimator.setDuration(300).setStartDelay(0);
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = value;
                    layoutParams.width = collapsedSize;
                    container.setLayoutParams(layoutParams);
                }
            }
        });
        collapseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After collapsing, the background is removed and showInitLayout runs with
                // menuExpanded false, which shows the single ready button.
                container.setBackground(null);
                showInitLayout();
            }
        });
    }

    private Mode toMode(InteractionMode interactionMode) {
        // Audio is preferred when offered. A mode that reports neither audio nor video also maps
        // to AUDIO.
        if (interactionMode.isAudioSupport()) {
            return Mode.AUDIO;
        } else if (interactionMode.isVideoSupport()) {
            return Mode.VIDEO;
        } else {
            return Mode.AUDIO;
        }
    }

    private void onAudioClick() {
        if (isTooFrequent()) {
            return; // 频繁点击后返回
        }
        currentMode = Mode.AUDIO;
        if (requestListener != null) {
            requestListener.onModeRequested(currentMode);
        }
    }

    private void onVideoClick() {
        if (isTooFrequent()) {
            return; // 频繁点击后返回
        }
        currentMode = Mode.VIDEO;
        if (requestListener != null) {
            requestListener.onModeRequested(currentMode);
        }
    }

    /**
     * The ready button and the menu (close button, divider, audio and video buttons) are always
     * shown as opposites.
     */
    private void setMenuVisible(boolean visible) {
        if (visible) {
            readyButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            videoConnectButton.setVisibility(View.VISIBLE);
            audioConnectButton.setVisibility(View.VISIBLE);
        } else {
            readyButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            videoConnectButton.setVisibility(View.GONE);
            audioConnectButton.setVisibility(View.GONE);
        }

    }

    private void collapseMenu() {
        if (menuExpanded) {
            NTLog.log(tag, "collapseMenu 动画");
            // Stops a collapse that is already running so start() replays it from the expanded
            // height.
            if (collapseAnimator.isRunning()) {
                collapseAnimator.cancel();
            }
            menuExpanded = false;
            collapseAnimator.start();
        }
    }

    private void popupMenu() {
        if (!menuExpanded) {
            NTLog.log(tag, "popupMenu 动画");
            if (popupAnimator.isRunning()) {
                popupAnimator.cancel();
            }
            // The flag is set before start() so that the animator's end listener sees the expanded
            // state.
            menuExpanded = true;
            popupAnimator.start();
        }
    }
}
