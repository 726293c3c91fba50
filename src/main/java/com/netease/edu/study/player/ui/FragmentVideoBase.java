/*
 * Plays video through a bound MediaPlayerService and keeps the player UI in step with it. onCreate
 * starts and binds the service under playerKey, and the ServiceConnection stores the returned
 * service, registers mediaPlayerListener and attaches the player controller to the surface view
 * and controller data. playVideo waits until that connection exists, then doPlayVideo builds a
 * launch config and, for course content, asks the server whether seeking is allowed before
 * preparing. Player callbacks, network changes and the mobile-data check drive the loading, error
 * and data-usage mask states through the shared controller and dataGroup. onDestroy removes the
 * listeners added in bindData and stops and unbinds the service.
 */
package com.netease.edu.study.player.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.player.PlayerInstance;
import com.netease.edu.study.player.R;
import com.netease.edu.study.player.controller.PlayerControllerBase;
import com.netease.edu.study.player.data.PlayerCommonData;
import com.netease.edu.study.player.data.PlayerData;
import com.netease.edu.study.player.data.PlayerDataGroupBase;
import com.netease.edu.study.player.data.VideoControllerData;
import com.netease.edu.study.player.data.VideoControllerDataInterface;
import com.netease.edu.study.player.mediaplayer.MediaPlayerService;
import com.netease.edu.study.player.mediaplayer.api.IMediaPlayerController;
import com.netease.edu.study.player.mediaplayer.api.IMediaPlayerListener;
import com.netease.edu.study.player.mediaplayer.api.IMediaPlayerService;
import com.netease.edu.study.player.mediaplayer.api.IMediaPlayerServiceProvider;
import com.netease.edu.study.player.mediaplayer.api.impl.SimpleMediaPlayerListener;
import com.netease.edu.study.player.mediaplayer.config.MediaPlayerLaunchConfig;
import com.netease.edu.study.player.mediaplayer.ui.PlayerSurfaceView;
import com.netease.edu.study.player.mediaplayer.util.MediaPlayerUtil;
import com.netease.edu.study.player.request.PlayerRequestManager;
import com.netease.edu.study.player.request.params.CourseGetVideoSeekParams;
import com.netease.edu.study.player.statistics.PlayerStatistics;
import com.netease.edu.study.player.util.IPlayResourceContract;
import com.netease.edu.study.player.util.PlayerResourceContractUtils;
import com.netease.edu.study.player.util.VideoSoDynamicLoadHelper;
import com.netease.edu.study.player.util.XFileDownloader;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.edu.study.videoplayercore.MediaPlayerCore;
import com.netease.edu.study.videoplayercore.PlayerPerformanceMonitor;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.log.NTLog;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.FileUtils;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StudyPrefHelper;
import com.netease.skinswitch.SkinManager;

/**
 * 播放器基础Fragment
 * @param <D>，本地视频和网络视频相关的数据集
 */
public abstract class FragmentVideoBase<D extends PlayerDataGroupBase> extends FragmentPlayerBase<D>
        implements PlayerInstance.OnBackKeyPressListener,
        PlayerCommonData.OnFullScreenChangeListener,
        PlayerDataGroupBase.OnNetWorkConnectedChangeListener,
        PlayerDataGroupBase.OnPlayCompleteListener,
        VideoControllerData.OnPlayerStatusListener,
        VideoControllerData.OnScreenLockChangeListener,
        VideoSoDynamicLoadHelper.Listener{

    // Controller group
    protected VideoControllerViewGroup controllerViewGroup;
    /**
     * Filled by bindViews from the inflated fragment_video_base layout, like the views below.
     */
    protected LinearLayout controllerContainer;

    // View
    protected PlayerSurfaceView surfaceView;
    protected PlayerIconView iconView;
    protected PlayerGestureView gestureView;
    protected PlayerGuideView guideView;
    protected PlayerSubtitleViewContainer subtitleViewContainer;
    protected VideoProgressBar progressBar;
    protected PlayerScreenLockBtn screenLockBtn;
    // 移动网络提醒
    protected PlayerPauseMaskView pauseMaskView;
    //cdn线路切换
    protected PlayerCDNListView cdnListView;
    // 播放器逻辑
    protected boolean flowConfirmed = false;
    protected boolean resumeRequested = false;
    /**
     * Player status read from the controller data in onPause. onResume restores playing only when
     * this was 1, and handleBackgroundState pauses again after preparation when it was 2.
     */
    private int lastPlayerState = 0;
    private long recordStartTime = 0L;
    private long recordEndTime = 0L;

    // 播放器
    protected IMediaPlayerService mediaPlayerService;
    protected IMediaPlayerController mediaPlayerController;
    /**
     * Built in initPlayerListener from onCreateView, added to the service in onServiceConnected
     * and removed in stopAndUnBindService.
     */
    private IMediaPlayerListener mediaPlayerListener;

    /**
     * Built on first use and kept, so later calls only show the same dialog again.
     */
    private AlertDialog upgradeDialog;
    private AlertDialog unsupportDialog;
    /**
     * Set only after bindService has been called, so stopAndUnBindService unbinds at most once,
     * and never when startAndBindService returned early for lack of a context.
     */
    private boolean serviceBound = false;

    @Override
    public void onCreate(Bundle bundle){
        // Observers are notified before super.onCreate. The controller then starts out of full
        // screen, and binding the service comes last.
        PlayerInstance.getInstance().notifyVideoObserver();
        super.onCreate(bundle);
        controller.setFullScreen(false, false);
        if (dataGroup != null){
            dataGroup.addNetWorkConnectedChangeListener((PlayerDataGroupBase.OnNetWorkConnectedChangeListener) this);
        }
        // The monitor is keyed by this fragment's hashCode. onResume starts the same key again and
        // onDestroy stops it.
        PlayerPerformanceMonitor.getInstance().startMonitor(hashCode());
        PlayerPerformanceMonitor.getInstance().putParam("itemType", "vod");
        // Binding completes asynchronously, so mediaPlayerService stays null until
        // onServiceConnected runs; playVideo polls for that reason.
        startAndBindService();
    }

    @Override
    public void onResume() {
        super.onResume();
        PlayerPerformanceMonitor.getInstance().startMonitor(hashCode());
        MediaPlayerUtil.setKeepScreenOn(getActivity(), true);
        orientationListener.enable();

        // Re-attaches the service on every resume. This may pass null if the connection has not
        // arrived yet; attachMediaPlayerController attaches it again once it does.
        if (dataGroup instanceof VideoControllerDataInterface) {
            ((VideoControllerDataInterface)dataGroup).getVideoControllerData().attachMediaPlayerService(mediaPlayerService);
        }

        // Playback resumes only if status 1 was recorded at the last pause and the controller is
        // in a playback state. A video already paused before onPause keeps lastPlayerState 2 and
        // stays paused.
        if (lastPlayerState == 1 &&
                mediaPlayerController != null && mediaPlayerController.isInPlaybackState()) {
            controller.setPlayState(1, true);
        }
        NTLog.info(FragmentVideoBase.class.getSimpleName(), "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        // resourceConfirmed comes from the base class. When it is set it is cleared, so the reload
        // happens once per confirmation.
        if (resourceConfirmed){
            resourceConfirmed = false;
            showLoading();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The status must be read before the forced pause below; read afterwards, it would report
        // the paused state every time.
        if (dataGroup != null && dataGroup instanceof VideoControllerDataInterface){
            lastPlayerState = ((VideoControllerDataInterface)dataGroup).getVideoControllerData().getPlayerStatus();
        }
        // Every pause forces controller state 2, whatever was playing.
        controller.setPlayState(2, true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The monitor is stopped and playback set to state 2 before super.onDestroy. The listener
        // removals that follow mirror the registrations made in onCreate and bindData.
        PlayerPerformanceMonitor.getInstance().stopMonitor(hashCode());
        controller.setPlayState(2, true);
        super.onDestroy();
        if (dataGroup != null && dataGroup.getCommonData() != null){
            dataGroup.getCommonData().removeOnFullScreenChangeListener((PlayerCommonData.OnFullScreenChangeListener) this);
            dataGroup.getCommonData().removeOnScreenOrientationChangeListener((PlayerCommonData.OnScreenOrientationChangeListener) this);
        }
        if (dataGroup != null){
            dataGroup.removeNetWorkConnectedChangeListener((PlayerDataGroupBase.OnNetWorkConnectedChangeListener) this);
        }
        if (dataGroup instanceof VideoControllerDataInterface &&
                ((VideoControllerDataInterface)dataGroup).getVideoControllerData() != null) {
            ((VideoControllerDataInterface)dataGroup).getVideoControllerData()
                    .removeOnScreenLockChangeListener((VideoControllerData.OnScreenLockChangeListener) this);
        }
        PlayerInstance.getInstance().removeBackKeyListener(this);
        // Tears down the player while dataGroup and surfaceView are still referenced, then
        // releases the binding.
        stopAndUnBindService();
        MediaPlayerUtil.setKeepScreenOn(getActivity(), false);
        // Clearing all handler work also ends the 200 ms polling loop that playVideo may have left
        // running.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (dataGroup != null){
            dataGroup.setHidden(hidden);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void showLoading() {
        // Starting a load hides the data-usage mask, sets controller state 3, clears the last
        // frame, and clears buffering after the base loading view is shown.
        pauseMaskView.setVisibility(View.GONE);
        controller.setPlayState(3, false);
        surfaceView.resetDisplay();
        super.showLoading();
        controller.setBufferingState(false);
    }

    @Override
    public void showError(boolean isCdnError) {
        // The error path sets controller state 4 and clears the frame before the base class draws
        // its error view, CDN variant or plain.
        controller.setPlayState(4, false);
        surfaceView.resetDisplay();
        super.showError(isCdnError);
        controller.setBufferingState(false);
        NTLog.info(FragmentVideoBase.class.getSimpleName(), "isCDNError = " + isCdnError);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base view is used as the parent, and the video layout is attached to it. bindViews
        // must run before initPlayerListener, which uses progressBar and titleBar.
        View view;
        view = super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is true, so the layout's views become children of the base view and
        // bindViews finds them by id.
        inflater.inflate(R.layout.fragment_video_base, (ViewGroup) view, true);
        bindViews(view);
        initPlayerListener();

        return view;
    }

    @Override
    public void onNetworkChanged(Intent networkStateIntent, NetworkInfo info) {
        // A null info or a disconnected network only logs. Connected networks are dispatched by
        // type in handleOnlineState.
        if (info != null && info.isConnected()) {
            handleOnlineState(info);
        } else {
            logOfflineState();
        }
    }

    @Override
    public void onScreenLockChanged(int orientation, boolean isLocked) {
        if (isLocked) {
            // Rotation is suspended while the screen is locked and restored when it is unlocked.
            orientationListener.disable();
            // While locked, the thin bottom progress bar replaces the hidden controls.
            progressBar.setVisibility(View.VISIBLE);
        } else {
            orientationListener.enable();
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each configuration change hides the bar. onFullScreenChanged and onScreenLockChanged are
        // what show it again.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Does nothing when isWifi is false.
     */
    @Override
    public void onNetWorkConnectedChange(boolean isWifi, long length) {
        // Answer to loadResourceSize: the mask shows the size and the loading cover goes.
        if (isWifi) {
            showFreeFlowMask(length);
            loadingView.hideLoading();
        }
    }

    @Override
    public void checkBeforePlay(final IPlayResourceContract.CheckBeforePlayListener listener) {
        if(listener != null){
            if(NetworkHelper.getInstance().isMobileConnected() && !flowConfirmed){
                PlayerResourceContractUtils.queryFreeCardBindStatus(new PlayerResourceContractUtils.QueryFreeCardBindStatusListener() {
                    @Override
                    public void onQueryResult(boolean isTrafficManageable) {
                        if(isTrafficManageable){
                            ToastUtil.showToast(R.string.player_free_card_toast, true);
                            listener.onCheckResult(true);
                        } else {
                            if(StudyPrefHelper.isAllowMobilePlay()){
                                ToastUtil.showToast(R.string.player_net_toast, true);
                                listener.onCheckResult(true);
                            } else {
                                toggleControls();
                                listener.onCheckResult(false);
                            }
                        }
                    }
                });
            } else {
                listener.onCheckResult(true);
            }
        }
    }

    private void resumeAfterFlowConfirm(){
        // showError(false) leaves the loading state, so showLoading starts a fresh load.
        showError(false);
        showLoading();
    }

    /**
     * contentLength is the number of bytes to show. A value of 0 or less leaves out the size, so
     * the mask shows only the base text.
     */
    protected void showFreeFlowMask(long contentLength) {
        // If a load is in progress it is turned into an error first, so the loading spinner does
        // not keep running under the mask.
        if (dataGroup != null && dataGroup instanceof VideoControllerDataInterface &&
                ((VideoControllerDataInterface)dataGroup).getVideoControllerData().isLoading()) {
            showError(false);
        }
        // This only acts when the mask is hidden, so the click listeners and the mask background are
        // set once for each time the mask is shown.
        if (pauseMaskView.getVisibility() == View.GONE) {
            pauseMaskView.setVisibility(View.VISIBLE);
            String maskShowText = ResourcesUtils.getString(R.string.player_video_total_flow);
            // For example, 5242880 is formatted by FileUtils.formatFileSize and appended to the
            // total-flow text; 0 appends nothing.
            if (contentLength > 0) {
                String contentLengthStr = FileUtils.formatFileSize(contentLength);
                maskShowText += contentLengthStr;
            }
            pauseMaskView.setMaskDescText(maskShowText);
            pauseMaskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once set, checkBeforePlay skips the mobile query. This file never clears the
                    // flag.
                    flowConfirmed = true;
                    resumeAfterFlowConfirm();
                    pauseMaskView.setVisibility(View.GONE);
                }
            });
            pauseMaskView.setFreeCardListener(new PlayerPauseMaskView.OnClickFreeCardListener() {
                @Override
                public void onFreeCardClick() {
                    if(PlayerInstance.getInstance().getBrowserScope() != null){
                        PlayerInstance.getInstance().getBrowserScope().launchFreeCardPage(getContext());
                    }
                }
            });
            setMaskBackground();
        }
    }

    /**
     * Subclasses style the mask. It is called each time the mask goes from hidden to shown.
     */
    protected abstract void setMaskBackground();

    /**
     * If the mask is showing, the loading cover is taken off it. Otherwise the resource size is
     * reloaded, which needs a non-null dataGroup; its answer shows the mask.
     */
    private void toggleControls() {
        if (pauseMaskView.getVisibility() == View.VISIBLE) {
            loadingView.hideLoading();
        } else {
            dataGroup.loadResourceSize();
        }
    }

    /**
     * Losing the network only logs here; playback state is left untouched.
     */
    private void logOfflineState() {
        NTLog.error(FragmentVideoBase.class.getSimpleName(), "进入离线状态");

    }

    private void handleOnlineState(NetworkInfo info) {
        NTLog.debug(FragmentVideoBase.class.getSimpleName(), "进入在线状态");

        // Only mobile and Wi-Fi connections are handled. Other connection types change nothing.
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            handle4GNetwork();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            handleWifiNetwork();
        }
    }

    /**
     * Local files keep playing. A network source is stopped, set to controller state 2 and
     * reloaded, so the new load starts on the mobile connection.
     */
    private void handle4GNetwork() {
        NTLog.info(FragmentVideoBase.class.getSimpleName(), "进入4G网络");
        if (!surfaceView.isLocalSource()){
            showError(false);
            dispatchControllerEvent(2);
            showLoading();
        }
    }

    private void handleWifiNetwork() {
        NTLog.info(FragmentVideoBase.class.getSimpleName(), "进入wifi网络");
        // Acts only while the data-usage mask is up. A prepared or paused player simply resumes
        // with state 1, and anything else is restarted with a fresh load.
        if (pauseMaskView != null && pauseMaskView.getVisibility() == View.VISIBLE){
            pauseMaskView.setVisibility(View.GONE);
            if (dataGroup instanceof VideoControllerDataInterface &&
                    (((VideoControllerDataInterface)dataGroup).getVideoControllerData().isPrepared() ||
                            ((VideoControllerDataInterface)dataGroup).getVideoControllerData().isPaused())) {
                controller.setPlayState(1, true);
            } else {
                showError(false);
                showLoading();
            }
        }
    }

    private void bindViews(View view){
        // Every view except cdnListView comes from the layout by id, so a missing id leaves that
        // field null. cdnListView is created directly.
        surfaceView = (PlayerSurfaceView) view.findViewById(R.id.video_view);
        iconView = (PlayerIconView) view.findViewById(R.id.icon_view);
        gestureView = (PlayerGestureView) view.findViewById(R.id.gesture_view);
        guideView = (PlayerGuideView) view.findViewById(R.id.guide_view);
        subtitleViewContainer = (PlayerSubtitleViewContainer) view.findViewById(R.id.subtitle_view_container);
        controllerContainer = (LinearLayout) view.findViewById(R.id.video_controller_container);
        progressBar = (VideoProgressBar)view.findViewById(R.id.fullscreen_progressbar);
        screenLockBtn = (PlayerScreenLockBtn) view.findViewById(R.id.player_lock_btn);
        cdnListView = new PlayerCDNListView();
        pauseMaskView = (PlayerPauseMaskView)view.findViewById(R.id.pause_mask_view);
    }

    private void initPlayerListener(){
        // The title bar is raised so that it stays above the player views just inflated into the
        // same parent.
        titleBar.bringToFront();
        // All player feedback from the service arrives through this listener. It exists only once
        // onCreateView has run.
        mediaPlayerListener = new SimpleMediaPlayerListener(){

            @Override
            public void onResourceLoadFailed() {
                showError(false);
            }

            @Override
            public void onPlayerCreated(IMediaPlayerController mediaPlayerController) {
                // The player controller may be created after the service connects, so it is
                // attached here as well as in onServiceConnected.
                attachMediaPlayerController(mediaPlayerController);
            }

            @Override
            public void onPrepared(MediaPlayerCore mp) {
                // After preparation, loading is hidden and the surface is told playback started.
                // handleBackgroundState then pauses again if the fragment was paused at the time.
                hideLoading();
                surfaceView.onPlayStarted();
                handleBackgroundState();
            }

            @Override
            public void onStateChanged(int state) {
                // The service's playing (3) and paused (4) states become controller states 1 and 2.
                if (state == 3 || state == 4) {
                    controller.setPlayState(state == 3 ? 1 : 2, false);
                }
            }

            @Override
            public boolean onError(MediaPlayerCore mp, int what, int extra) {
                // Every error is consumed by returning true, and the duration is refreshed before
                // the error view is chosen.
                NTLog.alert(FragmentVideoBase.class.getSimpleName(), "onError what = " + what + ", extra = " + extra + ", " + dataGroup.getDescription());
                if(dataGroup != null){
                    dataGroup.updateDuration(true);
                }
                // showError(true) shows the CDN error. That is used only for an online, non-local
                // source with a lesson group; every other case gets a plain error.
                if(dataGroup != null && dataGroup.getLessonGroup() != null &&
                        !dataGroup.getCommonData().hasLocalFile() && NetworkHelper.getInstance().isNetworkAvailable()){
                    showError(true);
                } else {
                    showError(false);
                }
                // Only this exact what/extra pair also raises the unsupported-device dialog, on
                // top of the error view already shown.
                if (what == 10001 && extra== 9999){
                    showUnsupportDeviceDialog();
                }
                return true;
            }

            @Override
            public void onCompletion(MediaPlayerCore mp) {
                // Completion marks the controller complete and asks it for its popup with a null
                // argument.
                controller.setPlayComplete(true, false);
                controller.showPopupWindow(null, false);
            }

            @Override
            public void onInfo(MediaPlayerCore mp, int what, int extra) {
                NTLog.info(FragmentVideoBase.class.getSimpleName(), "onInfo what = " + what + ", extra = " + extra);
                // The log text marks 701 as the start of buffering and 702 as its end. They toggle
                // the buffering indicator, and other codes are only logged.
                if (what == 701) {
                    NTLog.info(FragmentVideoBase.class.getSimpleName(), "开始缓冲");
                    controller.setBufferingState(true);
                } else if (what == 702) {
                    NTLog.info(FragmentVideoBase.class.getSimpleName(), "缓冲完成");
                    controller.setBufferingState(false);
                }
            }

            @Override
            public void onDataUsage(int dataUsage) {
                // The reported usage is shown on the data-usage mask, widened from int to long.
                showFreeFlowMask(dataUsage);
            }

            @Override
            public void onUnsupportedAppVersion() {
                // The upgrade dialog appears only while the fragment is resumed, so a report
                // arriving in the background shows nothing.
                if(isResumed()){
                    showUpgradeDialog();
                }
            }
        };
        // The seekbar drawable comes from the current skin. The cast below requires dataGroup to
        // implement VideoControllerDataInterface.
        progressBar.setProgressDrawable(SkinManager.getInstance().getDrawable2("layer_list_player_seekbar"));
        progressBar.setPadding(0, 0, 0, 0);
        progressBar.bindData((VideoControllerDataInterface) dataGroup, controller);
    }

    /**
     * Returns quietly for a null controller or before bindViews has set surfaceView. Otherwise the
     * surface and the controller data are both pointed at the current player.
     */
    private void attachMediaPlayerController(IMediaPlayerController controller) {
        if(controller == null || surfaceView == null){
            return;
        }

        this.mediaPlayerController = controller;
        surfaceView.setMediaPlayerController(mediaPlayerController);

        ((VideoControllerDataInterface)dataGroup).getVideoControllerData().attachMediaPlayerService(mediaPlayerService);
    }

    protected void handleBackgroundState() {
        // Only status 2 recorded in onPause causes a re-pause; playing or unknown statuses are
        // left alone.
        if (lastPlayerState == 2) {
            controller.setPlayState(2, true);
        }
    }

    @Override
    protected void bindData(PlayerData data, PlayerControllerBase controller) {
        super.bindData(data, controller);
        surfaceView.bindData((VideoControllerDataInterface)this.dataGroup, controller);//绑定播放画面
        gestureView.bindData(this.dataGroup, controller);//绑定手势控制
        iconView.bind(((VideoControllerDataInterface)dataGroup).getVideoControllerData(), controller);
        dataGroup.getCommonData().addOnFullScreenChangeListener((PlayerCommonData.OnFullScreenChangeListener) this);
        dataGroup.getCommonData().addOnScreenOrientationChangeListener((PlayerCommonData.OnScreenOrientationChangeListener) this);//竖屏转全屏监听
        ((VideoControllerDataInterface)dataGroup).getVideoControllerData()
                .addOnScreenLockChangeListener((VideoControllerData.OnScreenLockChangeListener) this);//锁屏监听
        progressBar.setVisibility(dataGroup.getCommonData().isFullScreen() ||
                ((VideoControllerDataInterface) dataGroup).getVideoControllerData().isScreenLocked() ? View.VISIBLE : View.GONE);//底部进度条
        if(launchData != null && launchData.getBundle() != null){
            // The anchor times are read from the launch bundle; the bar receives whatever the
            // bundle holds under that key.
            progressBar.setAnchorTimes(launchData.getBundle().getIntegerArrayList("key_anchor_times"));//播放器锚点
        }
        screenLockBtn.bind(dataGroup, controller);//锁屏按钮
        PlayerInstance.getInstance().addBackKeyListener(this);//返回按钮监听
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        // Controls are auto-hidden on leaving full screen only after preparation, not during loading.
        if (!isFullScreen && ((VideoControllerDataInterface)dataGroup).getVideoControllerData().isPrepared()){
            scheduleHideControls();
        }

        // The progress bar stays visible while the screen is locked, even out of full screen.
        progressBar.setVisibility((isFullScreen || ((VideoControllerDataInterface)dataGroup).getVideoControllerData().isScreenLocked()) ? View.VISIBLE : View.GONE);
    }

    /**
     * If the service is not connected yet, the service is checked every 200 ms. For example, with
     * a connection at 450 ms, the checks at 200 and 400 ms reschedule and the one at 600 ms plays.
     * onDestroy's removeCallbacksAndMessages ends the loop.
     */
    protected void playVideo(final Uri uri, final byte[] key, final boolean isEnc) {
        if (mediaPlayerService == null) {
            NTLog.trace("MEDIA_PLAYER_SERVICE", "FragmentVideoBase, doPlayVideo, service not connected, delay play video");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayerService == null) {
                        handler.postDelayed(this, 200);
                    } else {
                        doPlayVideo(uri, key, isEnc);
                    }
                }
            }, 200);
        } else {
            doPlayVideo(uri, key, isEnc);
        }
    }

    /**
     * Without a context nothing is started and serviceBound stays false.
     */
    private void startAndBindService() {
        Context context = getContext();
        if(context == null){
            return;
        }

        NTLog.trace("MEDIA_PLAYER_SERVICE", "FragmentVideoBase, startAndBindService");

        Intent intent = new Intent(context, MediaPlayerService.class);
        // playerKey tells the service which player this is; onServiceConnected asks the binder for
        // the service under the same key.
        intent.putExtra("key_of_media_player", playerKey);
        NTLog.info("MEDIA_PLAYER_SERVICE", "FragmentVideoBase, intent = " + intent);
        // The service is started explicitly because the bind below passes flags 0, which by
        // Android's rules does not create the service.
        context.startService(intent);

        context.bindService(intent, serviceConnection, 0);
        serviceBound = true;
    }

    /**
     * Player teardown runs only if the service connected. The binding is released either way.
     */
    private void stopAndUnBindService() {
        if (mediaPlayerService != null) {
            NTLog.trace("MEDIA_PLAYER_SERVICE", "FragmentVideoBase, stopAndUnBindService");
            if (dataGroup != null) {
                ((VideoControllerDataInterface)dataGroup).getVideoControllerData().detachMediaPlayerService(mediaPlayerService);
            }
            if (surfaceView != null) {
                surfaceView.setMediaPlayerController(null);
            }
            mediaPlayerController = null;
            // The teardown order is: detach from controller data, clear the surface's controller,
            // drop the listener, then stop the player.
            mediaPlayerService.removeMediaPlayerListener(mediaPlayerListener);
            mediaPlayerService.stop();
            mediaPlayerService = null;
        }
        if (serviceBound) {
            serviceBound = false;
            getContext().unbindService(serviceConnection);
        }
    }

    /**
     * The callback activity class is the hosting Activity's class, or null when the context is not
     * an Activity. The unencrypted flag is the inverse of isEnc.
     */
    protected MediaPlayerLaunchConfig buildLaunchConfig(Uri uri, byte[] key, boolean isEnc) {
        Context context = getContext();
        Class callBackActivity = (context instanceof Activity) ? ((Activity)context).getClass() : null;

        return new MediaPlayerLaunchConfig.Builder(playerKey)
                .setUri(uri)
                .setEncryptionKey(key)
                .setActivityClass(callBackActivity)
                .setLaunchData(launchData)
                .setUnencrypted(!isEnc)
                .build();
    }

    /**
     * Without a connected service nothing happens. Course launches ask for seek permission by term
     * and unit id, and the player is prepared whether the request succeeds or fails.
     */
    private void doPlayVideo(final Uri uri, final byte[] key, final boolean isEnc){
        if (mediaPlayerService != null) {
            NTLog.trace("MEDIA_PLAYER_SERVICE", "FragmentVideoBase, doPlayVideo");
            final MediaPlayerLaunchConfig launchConfig = buildLaunchConfig(uri, key, isEnc);
            // A plain-URL video has no course unit to ask about seeking.
            if (launchData.asCourse() == null) {
                mediaPlayerService.prepareWithConfig(launchConfig);
                return;
            }

            CourseGetVideoSeekParams courseGetVideoSeekParams = new CourseGetVideoSeekParams();
            courseGetVideoSeekParams.setmTermId(launchData.asCourse().getTermId());
            courseGetVideoSeekParams.setmUnitId(launchData.asCourse().getUnitId());
            PlayerRequestManager.getInstance().request(
                    0,
                    courseGetVideoSeekParams,
                    new Response.Listener<Integer>() {
                        @Override
                        public void onResponse(Integer response) {
                            // For example, a response of 0 enables seeking and 1 disables it.
                            launchConfig.setSeekEnabled(response.intValue() == 0);
                            mediaPlayerService.prepareWithConfig(launchConfig);
                        }
                    },
                    new StudyErrorListenerImp("FragmentVideoBase") {
                        @Override
                        public void onError(int requestType, String errorCode,
                                VolleyError error, boolean showToast) {
                            // The error is passed on with showToast forced to false, and the
                            // player is prepared with the config's default seek setting.
                            super.onError(requestType, errorCode, error, false);
                            mediaPlayerService.prepareWithConfig(launchConfig);
                        }
                    });
        }
    }

    protected void showUpgradeDialog() {
        // The first call builds, caches and shows the dialog; later calls only show it again.
        if (upgradeDialog != null){
            upgradeDialog.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.UpdateDialogTheme);
            final DialogCommonView view = new DialogCommonView(getActivity());
            builder.setView(view);
            upgradeDialog = builder.create();
            view.setTitle(R.string.upgrade_title);
            view.setNegativeButton(R.string.alert_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling finishes the whole activity as well as dismissing the dialog.
                    getActivity().finish();
                    upgradeDialog.dismiss();
                }
            });
            view.setPositiveButton(R.string.alert_upgrade, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The configured APK URL is downloaded in the app; without one the page opens.
                    if (XFileDownloader.getInstance().downloadApk(PlayerInstance.getInstance().getPlayerConfig().getApkDownloadUrl(),
                            "offical_full.apk", ResourcesUtils.getString(R.string.player_pdf_cache_download))) {
                        upgradeDialog.dismiss();
                        return;
                    }
                    // If opening the page fails, the exception is only logged and the activity
                    // stays open.
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW",
                                Uri.parse("https://downloads.example/pub/app-android-official.apk"));
                        startActivity(intent);
                        getActivity().finish();
                    } catch (Exception e) {
                        NTLog.warn(FragmentVideoBase.class.getSimpleName(), e.toString());
                    }
                    upgradeDialog.dismiss();
                }
            });
            view.setMessage(R.string.player_video_should_upgrade);
            upgradeDialog.show();
        }
    }

    /**
     * Forwards the event number as a play state with true as the second argument. Nothing happens
     * before a controller exists.
     */
    public void dispatchControllerEvent(int event) {
        if (controller != null) {
            controller.setPlayState(event, true);
        }
    }

    @Override
    public void onPlayerStatusChanged(int playerStatus, boolean hasError) {
        // Status 1 (playing) schedules auto-hide of the controls. Any other value cancels it.
        if (playerStatus == 1) {
            scheduleHideControls();
        } else {
            cancelHideControls();
        }
    }

    @Override
    protected void onCloseRequested() {
        // The close is reported first. If full screen is disabled, it acts as a back press.
        // Portrait or unlocked screens are forced to portrait. Only a locked landscape screen
        // leaves full screen through the controller.
        PlayerStatistics.getInstance().reportEvent(1408, null, null, dataGroup);
        if(dataGroup instanceof VideoControllerDataInterface && !((VideoControllerDataInterface)dataGroup).getVideoControllerData().isFullScreenEnabled()){
            getActivity().onBackPressed();
        } else if(!dataGroup.getCommonData().isLandscape() || !(dataGroup instanceof VideoControllerDataInterface) || !((VideoControllerDataInterface)dataGroup).getVideoControllerData().isScreenLocked()){
            // 设置强制竖屏幕
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            controller.setFullScreen(false, true);
        }
    }

    protected boolean isSoLoaded() {
        return VideoSoDynamicLoadHelper.getInstance().isSoLoaded();
    }

    protected void loadVideoSo() {
        // Online, this fragment is added as a listener and 0% is shown at once. Offline, the error
        // text and a dialog appear, and the dialog's download button calls this method again.
        if(NetworkHelper.getInstance().isNetworkAvailable()){
            VideoSoDynamicLoadHelper.getInstance().addListener(this);
            showVideoSoProgress(0);
        } else {
            showNoVideoSoError();
            showNoSoNoNetworkDialog();
        }
    }

    private void showNoVideoSoError() {
        showError(false);
        loadingView.setLoadingTextContent(getString(R.string.no_video_so));
    }

    private void showVideoSoProgress(int progress) {
        loadingView.bringToFront();
        loadingView.setLoadingErrorIconVisibility(View.GONE);
        loadingView.setLoadingTextVisibility(View.VISIBLE);

        // For example, progress 0 is shown as "0%".
        String progressTip = String.valueOf(progress) + "%";
        loadingView.setLoadingProgressContent(progressTip);
        loadingView.setLoadingTextContent(getString(R.string.downling_video_so));
    }

    private void showNoSoNoNetworkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final DialogCommonView dcv = new DialogCommonView(getActivity());

        builder.setView(dcv);
        final AlertDialog dialog = builder.create();
        dcv.setTitle(R.string.player_play_tip_dialog_title);

        dcv.setMessage(R.string.player_video_no_so_no_network);

        dcv.setNegativeButton(R.string.alert_kown, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dcv.setPositiveButton(R.string.alert_download, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVideoSo();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Needs an attached activity. The dialog is built once, with a model-specific device name for
     * one Build.MODEL, and is shown only if not already showing.
     */
    private void showUnsupportDeviceDialog(){
        if (getActivity() == null) {
            return;
        }
        if (unsupportDialog == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            final DialogCommonView view = new DialogCommonView(getActivity());
            builder.setView(view);
            unsupportDialog = builder.create();
            String deviceName = ResourcesUtils.getString(R.string.player_video_unsurpport_this_device);
            if (!TextUtils.isEmpty(Build.MODEL) && Build.MODEL.equals("MI PAD 2")) {
                deviceName = ResourcesUtils.getString(R.string.player_video_unsurpport_mi_pad_2);
            }
            String msgText = ResourcesUtils.getFormattedString(R.string.player_video_unsupport_device_format, new Object[]{deviceName});
            view.setMessage(msgText);
            view.setPositiveButton(R.string.alert_kown, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unsupportDialog.dismiss();
                }
            });
        }

        if (!unsupportDialog.isShowing()){
            unsupportDialog.show();
        }
    }

    @Override
    public boolean onRetryClick(){
        // Without the native library, retry starts downloading it and returns false instead of
        // retrying playback in the base class.
        if(!VideoSoDynamicLoadHelper.getInstance().isSoLoaded()){
            loadVideoSo();
            return false;
        } else {
            return super.onRetryClick();
        }
    }

    /**
     * Only a binder implementing IMediaPlayerServiceProvider with a service for playerKey is
     * accepted; anything else leaves mediaPlayerService null. A disconnect is only logged and
     * keeps the old reference.
     */
    protected ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof IMediaPlayerServiceProvider) {
                IMediaPlayerService mediaPlayerService = ((IMediaPlayerServiceProvider) service).getMediaPlayerService(playerKey);
                if (mediaPlayerService != null) {
                    FragmentVideoBase.this.mediaPlayerService = mediaPlayerService;
                    NTLog.trace("MEDIA_PLAYER_SERVICE", "FragmentVideoBase, onServiceConnected");
                    FragmentVideoBase.this.mediaPlayerService.addMediaPlayerListener(mediaPlayerListener);
                    attachMediaPlayerController(FragmentVideoBase.this.mediaPlayerService.getController());
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            NTLog.trace("MEDIA_PLAYER_SERVICE", "FragmentVideoBase, onServiceDisconnected");
        }
    };

    /**
     * Set from hashCode during construction, so it is ready before onCreate binds.
     * onServiceConnected reads it when called, after construction.
     */
    protected String playerKey = String.valueOf(hashCode());
}
