/*
 * Abstract base for the player screens. onCreate builds PlayerLaunchData from the arguments, asks
 * the subclass for its data group and controller, initializes the controller and registers
 * listeners. It also builds a sensor orientation listener and starts a ten-second statistics poll.
 * onViewCreated then binds the loading view and title bar to that group. Statistics are kept as
 * segments: each reportEvent, called from the main thread or the Timer thread, closes the segment
 * the previous report opened and starts the next. Local playback is gated by
 * checkStorageBeforePlay, which may ask for storage permission through
 * FragmentPlayerBasePermissionsDispatcher.
 */
package com.netease.edu.study.player.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.study.player.PlayerInstance;
import com.netease.edu.study.player.PlayerLaunchData;
import com.netease.edu.study.player.R;
import com.netease.edu.study.player.controller.PlayerControllerBase;
import com.netease.edu.study.player.data.PlayerCommonData;
import com.netease.edu.study.player.data.PlayerData;
import com.netease.edu.study.player.data.PlayerDataGroupBase;
import com.netease.edu.study.player.data.PlayerDataGroupCommon;
import com.netease.edu.study.player.data.PlayerDataGroupIntro;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;
import com.netease.edu.study.player.data.VideoControllerData;
import com.netease.edu.study.player.data.VideoControllerDataInterface;
import com.netease.edu.study.player.statistics.PlayerStatistics;
import com.netease.edu.study.player.util.IPlayResourceContract;
import com.netease.edu.study.player.util.PlayerResourceContractUtils;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.statistics.LogStatistics;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.FullScreenUtil;
import com.netease.framework.util.PermissionDialogUtils;
import com.netease.framework.util.ResourcesUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * D is the data group type. Subclasses supply the group through loadDataGroup and must also
 * provide the controller, the local path and the title-bar actions.
 */
@RuntimePermissions
public abstract class FragmentPlayerBase<D extends PlayerDataGroupBase> extends FragmentBase
        implements PlayerCommonData.OnScreenOrientationChangeListener,
        PlayerDataGroupBase.OnPlayCompleteListener, VideoControllerData.OnPlayPositionChangeListener, NetworkHelper.NetworkChangeListener, PlayerLoadingView.OnPlayerLoadingListener, IPlayResourceContract.IPlayResourcePresenter {

    /**
     * Built by createController during onCreate. Many methods call it without a null check, so it
     * has to be set there.
     */
    protected PlayerControllerBase controller;
    /**
     * Set by loadDataGroup and left null when no group is found. The view setup reads it without a
     * check.
     */
    protected D dataGroup;
    protected PlayerLaunchData launchData;

    protected PlayerTitleBar titleBar;
    protected PlayerLoadingView loadingView;

    /**
     * 资源地址不匹配弹窗中是否选择了取消播放
     */
    protected boolean resourceConfirmed;
    /**
     * Created in onCreate and disabled in onDestroy.
     */
    protected OrientationEventListener orientationListener;

    /**
     * 屏幕旋转角度记录
     */
    private int lastOrientation;
    /**
     * Posted on the fragment handler by scheduleHideControls. cancelHideControls and onDestroy
     * remove it, so it cannot run after the fragment is gone.
     */
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            controller.showController(false);
        }
    };

    //以下为统计逻辑定义
    protected long segmentStartTime;
    /**
     * End of the current statistics segment; reportEvent stamps it before logging.
     */
    protected long segmentEndTime;
    private Timer pollTimer;
    private TimerTask pollTask;
    /**
     * Progress at the start and end of a segment: the playback position for videos, a page index
     * plus one for PDFs.
     */
    private int startProgress;
    private int endProgress;
    /**
     * Cleared when the local file is missing or unreadable or the permission is refused, and set
     * again on grant.
     */
    protected boolean storageGranted = true;
    /**
     * Guards startPolling, which both onCreate and onStart call, so only one poll task is
     * scheduled at a time.
     */
    private boolean pollingActive = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NTLog.debug("FragmentPlayerBase", "onCreate");
        // Order matters here. Launch data is parsed first because loadDataGroup reads it, and
        // createController runs after loadDataGroup because controllers take getLessonGroup().
        launchData = PlayerLaunchData.create(getArguments());
        loadDataGroup();
        createController();
        super.onCreate(savedInstanceState);
        // init runs only after super.onCreate, once both the controller and the data group exist.
        controller.init();
        bindDataListeners();
        if (PlayerInstance.getInstance() != null && PlayerInstance.getInstance().getPlayerConfig() != null){
            // Removed again in onDestroy.
            PlayerInstance.getInstance().getPlayerConfig().addNetworkChangeListener(this);
        }


        orientationListener = new OrientationEventListener(getActivity()) {

            @Override
            public void onOrientationChanged(int orientation) {
                // 仅在显示横屏按钮时处理
                if (!launchData.isOrientationChangeButtonShown()) {
                    return;
                }
                // Angular distance around the circle: a last reading of 10 and a new one of 350
                // give 340, folded to 20, which is below 45 and ignored.
                int diff = Math.abs(lastOrientation - orientation);
                if (diff > 180) {
                    diff = 360 - diff;
                }
                //四舍五入用45作为临界点，只考虑上下左右四个方向
                if (diff < 45) {
                    return;
                }
                // Only moves of 45 degrees or more update the reference, so small wobble never
                // triggers a rotation.
                lastOrientation = orientation;

                try {
                    // 判断当前是否允许屏幕旋转
                    int screenRotation = Settings.System.getInt(getContext()
                            .getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                    // Reads the system auto-rotate switch, defaulting to off. If it is off, the
                    // activity is gone or the orientation is locked, sensor readings are ignored.
                    if (screenRotation != 1 || getActivity() == null
                            || getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LOCKED) {
                        return;
                    }
                    // Bands: 45–135 gives reverse landscape, 225–315 landscape, and 315–360 or
                    // 0–45 portrait. Exact boundaries, the upside-down band 135–225 and the -1
                    // unknown reading match none of them and leave the orientation unchanged.
                    if (orientation > 45 && orientation < 135) {
                        // 设置反向横屏
                        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        }
                    } else if (orientation > 225 && orientation < 315) {
                        // 设置横屏
                        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    } else if ((orientation > 315 && orientation < 360)
                            || (orientation > 0 && orientation < 45)) {
                        // 设置竖屏
                        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as a detached fragment with no context, is only logged.
                    NTLog.error("FragmentPlayerBase", e.getMessage());
                }
            }
        };

        // Polling also starts here, before onStart; the pollingActive flag keeps the later call
        // from scheduling a second task.
        startPolling();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        // Subclasses such as FragmentRichTextBase inflate their own content into this root.
        View view = inflater.inflate(R.layout.fragment_player_base, container, false);
        initViews(view);
        return view;
    }

    protected void initViews(View view) {
        loadingView = (PlayerLoadingView) view.findViewById(R.id.player_loading_view);
        loadingView.setOnPlayerLoadingListener(this);
        titleBar = (PlayerTitleBar) view.findViewById(R.id.player_title_bar);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initTitleBar();
        // Needs a non-null dataGroup, since initTitleBar and bindData both read it. The loading
        // view is bound only when a lesson group exists.
        bindData(dataGroup, controller);
        // Applies the current orientation once, so the controller's full-screen state matches how
        // the screen starts.
        onConfigurationChanged(getResources().getConfiguration());
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar.setOnTitleBarBtnPressedListener(new PlayerTitleBar.OnTitleBarBtnPressedListener() {
            @Override
            public void onCloseBtnPressed() {
                onCloseRequested();
            }

            @Override
            public void onExtraBtnPressed() {
                onExtraRequested();
            }
        });

        titleBar.setTitleText(dataGroup.getTitle());

    }

    protected abstract void onCloseRequested();

    protected abstract void onExtraRequested();


    protected void bindData(PlayerData dataGroup, PlayerControllerBase controller) {
        if (getLessonGroup() != null) {
            loadingView.bind(getLessonGroup(), controller);
        }
        titleBar.bind(this.dataGroup, getController(), this.dataGroup.getTitleBarStyle());

    }
    @Override
    public void onDestroy() {
        NTLog.debug("FragmentPlayerBase", "onDestroy");
        super.onDestroy();
        if (orientationListener != null) {
            orientationListener.disable();
        }

        handler.removeCallbacks(hideControlsRunnable);

        if (dataGroup != null) {
            dataGroup.removePlayCompleteListener(this);
        }

        // A group still open when the fragment dies is completed here, after its play-complete
        // listener has already been removed.
        if (dataGroup != null && !dataGroup.isCompleted()) {
            dataGroup.complete();
        }
        eventBus.post(new GlobalEvent(1284));

        if (PlayerInstance.getInstance() != null && PlayerInstance.getInstance().getPlayerConfig() != null) {
            PlayerInstance.getInstance().getPlayerConfig().removeNetworkChangeListener(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens a new time segment each time the fragment starts and restarts the polling that
        // onStop stopped.
        segmentStartTime = System.currentTimeMillis();
        startPolling();
    }

    @Override
    public void onStop() {
        super.onStop();
        segmentEndTime = System.currentTimeMillis();
        // stopPolling sends the leave event, which stamps its own end time, before the statistics
        // log is flushed.
        stopPolling();
        if(LogStatistics.getInstance() != null) {
            LogStatistics.getInstance().flush();
        }
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    /**
     * When byUser is true the change is applied: orientation is set, and full screen is entered or
     * left unless launch data says immersive mode is handled outside. When byUser is false the
     * change is only logged.
     */
    @Override
    public void onScreenOrientationChanged(boolean isLandscape, boolean byUser) {
        if (byUser) {
            if (isLandscape) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                if(!launchData.isHandleImmersiveOutside()) {
                    FullScreenUtil.enterFullScreen(getActivity().getWindow());
                }
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if(!launchData.isHandleImmersiveOutside()) {
                    FullScreenUtil.exitFullScreen(getActivity().getWindow());
                }
            }
        } else {
            reportOrientationChange(isLandscape);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        // Keeps the controller's full-screen state in line with the real configuration; an
        // undefined orientation leaves it untouched.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            controller.setFullScreen(true, false);
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            controller.setFullScreen(false, false);
        }


    }

    @Override
    public void onLoadStart() {
        loadData();
    }

    @Override
    public boolean onRetryClick() {
        // Without a network only a toast appears and false is returned; otherwise the loading view
        // is shown and true is returned.
        if (!NetworkHelper.getInstance().isNetworkAvailable()) {
            ToastUtil.showToast(R.string.network_error);
            return false;
        }

        showLoading();
        return true;
    }

    public void showLoading() {
        // Loading and error states keep the controls visible by cancelling any pending auto-hide.
        cancelHideControls();
        loadingView.showLoading();
    }

    public void showError(boolean isCdnError) {
        cancelHideControls();
        loadingView.showError(isCdnError);
    }

    public void showNotSupportedError() {
        showError(false);
        // Replaces the error text and makes the view non-clickable, so it no longer reacts to
        // taps.
        loadingView.setLoadingTextContent(getString(R.string.player_error_not_support));
        loadingView.setClickable(false);
    }

    @Override
    public void onNetworkChanged(Intent intent, NetworkInfo networkInfo) {
    }

    public void hideLoading() {
        loadingView.hideLoading();
    }

    /**
     * 判断 Loading 是否在展示
     */
    public boolean isLoadingShowing() {
        // Also false while the views have not been built yet.
        return loadingView != null && loadingView.isLoading();
    }

    protected PlayerControllerBase getController() {
        return controller;
    }

    protected PlayerDataGroupLesson getLessonGroup() {
        // These three getters return null while no data group is loaded.
        return dataGroup == null ? null : dataGroup.getLessonGroup();
    }


    protected PlayerDataGroupCommon getCommonGroup() {
        return dataGroup == null ? null : dataGroup.getCommonGroup();
    }

    protected PlayerDataGroupIntro getIntroGroup() {
        return dataGroup == null ? null : dataGroup.getIntroGroup();
    }

    protected boolean isFeatureEnabled() {
        return dataGroup.getCommonData().hasLocalFile();
    }

    /**
     * 创建播放控制器，初始化加载数据
     */
    protected abstract void createController();

    protected abstract void loadDataGroup();

    protected void scheduleHideControls() {
        handler.removeCallbacks(hideControlsRunnable);
        // Restarts the 5000 ms countdown by removing any earlier post first, so the controls hide
        // five seconds after the latest call.
        handler.postDelayed(hideControlsRunnable, 5000);
    }

    protected void cancelHideControls() {
        handler.removeCallbacks(hideControlsRunnable);
        controller.showController(true);
    }

    /**
     * An empty path gives false with no permission request, and a readable file gives true.
     * Otherwise the permission is requested and false is still returned; a later grant only sets
     * storageGranted, so the caller has to check again.
     */
    protected boolean isLocalResourceReady() {
        String path = getLocalPath();
        if (!TextUtils.isEmpty(path)) {
            //本地路径不为空时，检测文件是否存在且可读
            NTLog.debug("FragmentPlayerBase", "本地路径，" + path);
            File file = new File(path);
            if (file.exists() && file.canRead()) {
                storageGranted = true;
                return true;
            } else {
                storageGranted = false;
                FragmentPlayerBasePermissionsDispatcher.requestStoragePermission(this);
            }
        }

        return false;
    }

    protected abstract String getLocalPath();


    /**
     * The default does nothing and never calls the listener.
     */
    public void checkBeforePlay(final IPlayResourceContract.CheckBeforePlayListener listener) {
    }

    public void checkStorageBeforePlay(final IPlayResourceContract.CheckBeforePlayListener listener) {
        // With no listener, no check runs, not even the permission request.
        if (listener == null) {
            return;
        }
        if (isLocalResourceReady()) {
            // If the local file is ready, playback goes ahead at once when the resource URL
            // matches; otherwise the user is asked. Confirm plays; cancel hides loading, cancels
            // play on the group and sets resourceConfirmed. A missing or unreadable file shows the
            // error view and answers false.
            if (PlayerResourceContractUtils.isResourceUrlMatched(dataGroup)) {
                listener.onCheckResult(true);
            } else {
                PlayerResourceContractUtils.showResourceUrlUnmatchedDialog(getActivity(),
                        new PlayerResourceContractUtils.ResourceUrlUnmatchedDialogListener() {
                            @Override
                            public void onConfirm() {
                                listener.onCheckResult(true);
                                resourceConfirmed = false;
                            }

                            @Override
                            public void onCancel() {
                                listener.onCheckResult(false);
                                loadingView.hideLoading();
                                dataGroup.cancelPlay(getContext());
                                resourceConfirmed = true;
                            }
                        });
            }
        } else {
            showError(false);
            listener.onCheckResult(false);
        }
    }

    private void reportOrientationChange(boolean isLandscape) {
        // Only PDF and video groups report, and any other type logs nothing. It is called only for
        // orientation changes not made by the user.
        if (dataGroup.isPdf()) {
            PlayerStatistics.getInstance().reportEvent(1505,
                    (isLandscape ? "竖屏" : "横屏"),
                    null, dataGroup);
        } else if (dataGroup.isVideo()) {
            PlayerStatistics.getInstance().reportEvent(
                    1407,
                    (isLandscape ? "小屏" : "横屏"),
                    null, dataGroup);
        }
    }

    /**
     * Reached from the dispatcher when the permission is already held or has just been granted.
     */
    @NeedsPermission("android.permission.READ_EXTERNAL_STORAGE")
    protected void onStorageGranted() {
        storageGranted = true;
    }

    @OnPermissionDenied("android.permission.READ_EXTERNAL_STORAGE")
    protected void onStorageDenied() {
        storageGranted = false;
    }

    @OnNeverAskAgain("android.permission.READ_EXTERNAL_STORAGE")
    protected void onStorageNeverAskAgain() {
        storageGranted = false;
        PermissionDialogUtils.showPermissionDialog(getContext(), ResourcesUtils.getString(R.string.player_permission_storage));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to the dispatcher
        FragmentPlayerBasePermissionsDispatcher.handlePermissionResult(this, requestCode, grantResults);
    }

    private void bindDataListeners() {
        if (dataGroup != null) {
            // Every group gets the play-complete listener; only groups that expose video
            // controller data also get position callbacks.
            dataGroup.addPlayCompleteListener(this);
            if(dataGroup instanceof com.netease.edu.study.player.data.VideoControllerDataInterface
                    && ((VideoControllerDataInterface)dataGroup).getVideoControllerData() != null){
                ((VideoControllerDataInterface)dataGroup).getVideoControllerData().addOnPlayPositionChangeListener(this);
            }
        }
    }

    /**
     * 播放完成事件
     */
    @Override
    public boolean onPlayComplete(boolean isSuccessful, boolean isLast) {
        // Reports video_complete for videos only and returns false in every case.
        if (dataGroup.isVideo()) {
            reportEvent("video_complete");
        }
        return false;
    }

    protected void reportPdfPlay() {
        if (dataGroup.isPdf()) {
            reportEvent("pdf_play");
        }
    }

    protected void reportPlayState(int playState) {
        // State 4 reports video_pause, state 3 reports video_play, and other states report
        // nothing.
        if (playState == 4) {
            reportEvent("video_pause");
            return;
        }

        if (playState == 3) {
            reportEvent("video_play");
        }
    }

    /**
     * 点击切换播放进度监听
     */
    @Override
    public void onPlayPositionChange(int i, int currentPosition, int duration, int bufferPosition, boolean isPlaying) {

        // Jumps landing within 2000 of the end are ignored: a duration of 60000 and a position of
        // 58500 differ by 1500, so no drag is reported.
        if (Math.abs(duration - currentPosition) < 2000) {
            return;
        }
        // Holds the same lock as reportEvent, so the Timer thread cannot report between setting
        // the start and logging the drag. The logged start is the jump target and the end is the
        // controller's current position.
        synchronized (this) {
            startProgress = currentPosition;
            reportEvent("video_drag");
        }
    }

    public void onPdfPageSelected(int currentPage, int pageCount) {
        reportEvent("pdf_page_select");
    }

    //以下为统计上报
    private void startPolling() {
        // If polling is already running, no second task is added. The Timer is created lazily
        // because stopPolling discards it.
        if (pollingActive) {
            return;
        }

        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        pollTask = new Task();
        // The first run comes after ten seconds and then every ten seconds, on the Timer's own
        // thread.
        pollTimer.schedule(pollTask, 1000 * 10, 1000 * 10);
        pollingActive = true;
    }

    private void stopPolling() {
        if (!pollingActive) {
            return;
        }

        if (pollTimer != null) {
            // A cancelled java.util.Timer cannot schedule again, so it is dropped and startPolling
            // builds a new one.
            pollTimer.cancel();
            pollTimer.purge();
            pollTimer = null;
        }

        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
        pollingActive = false;
        // Leave events are sent only after polling was running, and only for video or PDF groups.
        if (dataGroup == null) {
            return;
        }
        if (dataGroup.isVideo()) {
            reportEvent("video_leave");
        } else if (dataGroup.isPdf()) {
            reportEvent("pdf_leave");
        }
    }

    public class Task extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread. reportEvent is synchronized, so these reports do not
            // interleave with reports from the main thread.
            NTLog.info("Player", "开始执行timer定时任务...");
            if (dataGroup != null) {
                if (dataGroup.isVideo()) {
                    reportEvent("video_poll");
                } else if (dataGroup.isPdf()) {
                    reportEvent("pdf_poll");
                }
            }

        }
    }

    private Map<String, String> buildReportParams() {
        Map<String, String> ret = new HashMap<String, String>();
        // actionProgress and endProgress carry the same value. playTimes is the segment length in
        // ms: a start of 1000 and an end of 11000 give "10000".
        ret.put("actionProgress", "" + endProgress);
        ret.put("playTimes", "" + (segmentEndTime - segmentStartTime));
        ret.put("startProgress", "" + startProgress);
        ret.put("endProgress", "" + endProgress);
        ret.put("startTime", "" + segmentStartTime);
        ret.put("timeTag", "" + segmentEndTime);
        return ret;
    }

    /**
     * Measures the end progress, logs the segment, then starts the next segment at this point.
     * With no video controller data nothing is logged. A group that is neither video nor PDF must
     * be ready and reuses the last endProgress.
     */
    private synchronized void reportEvent(String event) {
        if (dataGroup == null) {
            return;
        }
        segmentEndTime = System.currentTimeMillis();
        if (dataGroup.isVideo() && dataGroup instanceof com.netease.edu.study.player.data.VideoControllerDataInterface) {
            VideoControllerData data = ((VideoControllerDataInterface) dataGroup).getVideoControllerData();
            if (data == null) {
                return;
            }
            endProgress = data.getCurrentPosition();
        } else if (dataGroup.isPdf() && dataGroup.getLessonGroup() != null
                && dataGroup.getLessonGroup().getPdfControllerData() != null) {
            endProgress = dataGroup.getLessonGroup().getPdfControllerData().getCurrentPage() + 1;
        } else if (!dataGroup.isReady()) {
            return;
        }
        // Negative positions are clamped to 0. The first report has no start time, so it logs
        // playTimes 0. A start progress of 0 is replaced by the end, so a segment starting at
        // position 0 is logged as starting where it ended.
        endProgress = Math.max(0, endProgress);
        if (segmentStartTime == 0) {
            segmentStartTime = segmentEndTime;
        }
        if (startProgress == 0) {
            startProgress = endProgress;
        }
        PlayerStatistics.getInstance().logEvent(event, buildReportParams(), dataGroup);

        // Example: a segment starting at 5000 ms with progress 3000, reported at 15000 ms at
        // position 13000, logs playTimes 10000 and progress 3000 to 13000. The next segment then
        // begins at 15000 ms and 13000.
        startProgress = endProgress;
        segmentStartTime = segmentEndTime;
    }
}
