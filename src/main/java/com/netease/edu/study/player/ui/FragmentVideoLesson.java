/*
 * Abstract lesson-video player fragment built on FragmentVideoBase. onCreate registers it as a
 * listener on the data group, onCreateView adds the lesson controller bar and an optional
 * watermark, and bindData attaches the subtitle, guide and CDN views to the lesson group. When
 * resource info arrives, onRecourseInfo waits 200 ms and then takes one of three paths: a storage
 * check followed by playback with the decryption key, a playability check followed by online
 * playback with loadVideoKey(), or an error. Player status drives the watermark, and a quality
 * change made by the user sets resumeOnReady for the subclasses' loadData. Background, orientation
 * and guide callbacks raise the Wi-Fi or mobile-network prompts.
 */
package com.netease.edu.study.player.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.netease.edu.study.player.PlayerInstance;
import com.netease.edu.study.player.controller.PlayerControllerBase;
import com.netease.edu.study.player.data.PlayerData;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;
import com.netease.edu.study.player.data.VideoControllerData;
import com.netease.edu.study.player.mediaplayer.config.MediaPlayerLaunchConfig;
import com.netease.edu.study.player.statistics.PlayerStatistics;
import com.netease.edu.study.player.ui.watermark.WaterMarker;
import com.netease.edu.study.player.ui.watermark.WatermarkConfig;
import com.netease.edu.study.player.util.IPlayResourceContract;
import com.netease.framework.exception.UnsupportAppVersionException;
import com.netease.framework.log.NTLog;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.util.StudyPrefHelper;

import java.util.HashMap;

/**
 * 视频课播放页
 */
public abstract class FragmentVideoLesson<D extends PlayerDataGroupLesson> extends FragmentVideoBase<D>
        implements PlayerDataGroupLesson.OnGetRecourseInfoListener,
        PlayerDataGroupLesson.OnPlayNextLessonListener, VideoControllerData.OnChangeCDNPointListener, VideoControllerData.OnGuideViewListener, VideoControllerData.OnVideoRateChangeListener {

    // 课程结束
    private PlayerCompleteDialog completeDialog;

    // 最近一次切换清晰度后是否按新清晰度重新加载
    protected boolean resumeOnReady = false;

    /**
     * Created only by addWaterMark, and only when an enabled watermark config is found. Otherwise
     * it stays null, so every watermark helper below checks it first.
     */
    private WaterMarker waterMarker;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With a null dataGroup nothing is registered, and the matching removals in onDestroy are
        // skipped as well. The resource-info listener is removed in onDestroyView; the other four
        // are removed in onDestroy.
        if (dataGroup != null) {
            dataGroup.addPlayNextListener(this);
            dataGroup.getVideoControllerData().addOnVideoRateChangeListener(this);
            dataGroup.getVideoControllerData().addOnPlayerStatusListener(this);
            dataGroup.addRecourseInfoListener(this);
            dataGroup.getVideoControllerData().addChangeCDNPointListener(FragmentVideoLesson.this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the base class to return a RelativeLayout root. addWaterMark then
        // places the watermark over everything added so far.
        RelativeLayout rootView = (RelativeLayout) super.onCreateView(inflater, container, savedInstanceState);

        // controller
        controllerViewGroup = new LessonVideoControllerViewGroup(getActivity());
        controllerContainer.addView(controllerViewGroup);

        addWaterMark(rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base view setup runs only when a controller already exists at this point.
        if (controller != null) {
            super.onViewCreated(view, savedInstanceState);
        }

        // If isSoLoaded() is false, only loadVideoSo() is started. Otherwise the loading state is
        // shown only when storage has already been granted.
        if (!isSoLoaded()) {
            loadVideoSo();
        } else if (storageGranted) {
            showLoading();
        }
    }

    @Override
    public void onDestroyView() {
        // Removed here, before the view is torn down, because the delayed work in onRecourseInfo
        // updates views such as the loading and error states.
        if (getLessonGroup() != null) {
            getLessonGroup().removeRecourseInfoListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (dataGroup != null) {
            dataGroup.removePlayNextListener(this);
            // Removal goes through getLessonGroup().getVideoControllerData(), while onCreate
            // registered through dataGroup.getVideoControllerData(). Both must resolve to the same
            // object for these removals to take effect.
            final VideoControllerData videoControllerData = dataGroup.getLessonGroup().getVideoControllerData();
            videoControllerData.removeOnVideoRateChangeListener(this);
            videoControllerData.removeOnPlayerStatusListener((VideoControllerData.OnPlayerStatusListener) this);
            videoControllerData.removeChangeCDNPointListener((VideoControllerData.OnChangeCDNPointListener) this);
            // The guide-view listener removed here is the one added in bindData, not in onCreate.
            videoControllerData.removeGuideViewListener(this);
        }
        if(cdnListView != null){
           cdnListView.release();
        }
    }

    @Override
    protected void bindData(final PlayerData playerData, PlayerControllerBase controller) {
        super.bindData(playerData, controller);

        controllerViewGroup.bindData(getLessonGroup(), controller);
        // The view model reads the player state on each call. Until mediaPlayerController exists
        // it reports not playing and position 0.
        subtitleViewContainer.bind(getLessonGroup(), controller, new PlayerSubtitleView.ViewModel() {
            @Override
            public boolean isPlaying() {
                if (mediaPlayerController != null) {
                    return mediaPlayerController.isPlaying();
                }
                return false;
            }

            @Override
            public long getCurrentPosition() {
                if (mediaPlayerController != null) {
                    return mediaPlayerController.getCurrentPosition();
                }
                return 0;
            }
        });
        guideView.bindData(dataGroup, this.controller);
        cdnListView.bind(getLessonGroup(), controller, getActivity());
        // Registering here lets hideGuide raise the mobile-network prompt; onDestroy removes the
        // registration.
        if(dataGroup != null && dataGroup.getLessonGroup() != null){
            dataGroup.getLessonGroup().getVideoControllerData().addGuideViewListener(this);
        }
    }

    @Override
    public void onRecourseInfo(final boolean hasResource) {
        // The check runs on the handler 200 ms later. If the fragment is not resumed by then, the
        // result is only logged and dropped, so nothing plays.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isResumed()) {
                    NTLog.error("FragmentVideoLesson", "onGetResourceInfoComplete, fragment not on resumed, "
                            + dataGroup.getAudioUrl());
                    return;
                }

                // When isFeatureEnabled() is true, hasResource is ignored: playback goes through
                // the storage check and then onStorageGranted. Otherwise playback goes online, or
                // an error is shown when there is no resource.
                if (isFeatureEnabled()) {
                    checkStorageBeforePlay(new IPlayResourceContract.CheckBeforePlayListener() {
                        @Override
                        public void onCheckResult(boolean hasPermission) {
                            if (hasPermission) {
                                onStorageGranted();
                            }
                        }
                    });
                } else if (hasResource) {
                    checkBeforePlay(new IPlayResourceContract.CheckBeforePlayListener() {
                        @Override
                        public void onCheckResult(boolean canPlay) {
                            if (canPlay) {
                                playOnlineVideo();
                            }
                        }
                    });
                } else {
                    showError(false);
                }
            }
        }, 200);
    }

    /**
     * Plays with loadVideoKey(). Any exception stops loading. UnsupportAppVersionException also
     * shows the upgrade dialog.
     */
    private void playOnlineVideo() {
        try {
            // A null lesson group raises a NullPointerException here, which the catch below turns
            // into showError(false).
            PlayerDataGroupLesson lessonData = getLessonGroup();
            // showWatermark ignores its flag, so any watermark that was added becomes visible
            // whether or not the video is encrypted.
            showWatermark(lessonData.isVideoEncrypted());
            playVideo(lessonData.getPlayUri(), lessonData.loadVideoKey(), lessonData.isSeekable());

        } catch (Exception e) {
            NTLog.error("FragmentVideoLesson", e.getMessage());
            showError(false);
            if (e instanceof UnsupportAppVersionException) {
                // 版本过低
                showUpgradeDialog();
            }
        }
    }


    @Override
    protected MediaPlayerLaunchConfig buildLaunchConfig(Uri uri, byte[] key, boolean isEnc) {
        // The activity class is set only when the context is an Activity. A null or non-Activity
        // context leaves it null.
        Context context = getContext();
        Class classForRevokeSharedToken = null;
        if (context instanceof Activity) {
            classForRevokeSharedToken = ((Activity) context).getClass();
        }

        // asCourse() must be non-null here, since the extra is read from it. The key decides
        // encryption only through isEnc, which is negated into setUnencrypted.
        return new MediaPlayerLaunchConfig.Builder(playerKey)
                .setUri(uri)
                .setVideoSize(dataGroup.getVideoSize())
                .setEncryptionKey(key)
                .setLaunchData(launchData)
                .setActivityClass(classForRevokeSharedToken)
                .setExtra(launchData.asCourse().getUnitPageLaunchData())
                .setUnencrypted(!isEnc)
                .build();
    }

    @Override
    protected String getLocalPath() {
        PlayerDataGroupLesson lessonData = getLessonGroup();
        // The same getPlayUri() used for playback serves as the local path. The result is an empty
        // string when there is no lesson group or no Uri.
        if (lessonData != null) {
            Uri localUri = lessonData.getPlayUri();
            if (localUri != null) {
                return localUri.toString();
            }
        }

        return "";
    }

    @Override
    protected void onStorageGranted() {
        // Same error handling as playOnlineVideo, but the key comes from getDecryptionKey().
        super.onStorageGranted();
        // 获取缓存路径和解密key, 播放视频
        try {
            PlayerDataGroupLesson lessonData = getLessonGroup();
            showWatermark(lessonData.hasDecryptionKey());
            playVideo(lessonData.getPlayUri(), lessonData.getDecryptionKey(), lessonData.isSeekable());
        } catch (Exception e) {
            NTLog.error("FragmentVideoLesson", e.getMessage());
            showError(false);
            if (e instanceof UnsupportAppVersionException) {
                // 版本过低
                showUpgradeDialog();
            }
        }
    }


    @Override
    public boolean onPlayComplete(boolean isSuccessful, boolean isLast) {
        super.onPlayComplete(isSuccessful, isLast);
        // A successful completion forces portrait unless the lesson is downloaded and Wi-Fi is
        // connected, or the orientation button is shown. For example, a downloaded lesson on a
        // mobile network still switches to portrait.
        if(isSuccessful &&
                (!dataGroup.getLessonGroup().isDownloaded() || !NetworkHelper.getInstance().isWifiConnected())
                && !launchData.isOrientationChangeButtonShown()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Always returns false, whatever the super call returned.
        return false;
    }

    @Override
    public void onPlayNext() {
        // Only lessons that are not downloaded close the activity; for a downloaded lesson this
        // callback does nothing.
        if (!getLessonGroup().isDownloaded()) {
            getActivity().finish();
        }

    }

    @Override
    public void onVideoRateChanged(int videoRate, boolean byUser) {
        // Only a user-initiated change keeps resumeOnReady true. Subclasses' loadData then pass
        // the current video rate to setPlayParams. Automatic changes clear the flag.
        if (byUser) {
            resumeOnReady = true;
            showLoading();
        } else {
            resumeOnReady = false;
        }
    }

    @Override
    public void onPlayerStatusChanged(int playerStatus, boolean hasError) {
        super.onPlayerStatusChanged(playerStatus, hasError);
        // Status 2 stops the watermark. Status 1 dismisses an open completion dialog and starts
        // the watermark. Any other status leaves both untouched.
        if (playerStatus == 2) {
            stopWatermark();

        } else if (playerStatus == 1) {
            if (completeDialog != null && completeDialog.isShowing())
                completeDialog.dismiss();
            startWatermark();
        }
    }

    @Override
    protected void handleBackgroundState() {
        // The play-start event is reported before the base handling runs. Network prompts follow
        // only when the common data asks for a network check.
        reportPlayStart();
        super.handleBackgroundState();
        if (dataGroup != null && dataGroup.getCommonData() != null && dataGroup.getCommonData().needNetworkCheck()) {
            // The Wi-Fi prompt takes priority; the mobile prompt is tried only when no Wi-Fi
            // prompt was pending.
            if (!handleWifiNetwork()) {
                handle4GNetwork();
            }
        }
    }

    @Override
    public void onScreenOrientationChanged(boolean isLandscape, boolean byUser) {
        super.onScreenOrientationChanged(isLandscape, byUser);
        // Entering landscape runs the same Wi-Fi-then-mobile sequence, without the
        // needNetworkCheck condition used in handleBackgroundState.
        if (isLandscape) {
            if (!handleWifiNetwork()) {
                handle4GNetwork();
            }
        }
    }

    @Override
    public void onChangeCDNPoint(int position) {
        showLoading();
    }

    @Override
    public void hideGuide() {
        // Hiding the guide can raise only the mobile prompt, never the Wi-Fi prompt.
        if(dataGroup != null && dataGroup.getCommonData() != null && dataGroup.getCommonData().needNetworkCheck()){
            handle4GNetwork();
        }
    }

    @Override
    public void showGuide() {
    }

    /**
     * PlayerControllerBase初始化完成，dataGroup初始化完成
     */
    @Override
    protected void onExtraRequested() {
        // initPlayer runs even when controller is null; only the ratio adjustment needs the
        // controller. A ratio level of 1 maps to setRatio(2).
        if (dataGroup != null) {
            dataGroup.initPlayer(getContext());
            if (controller != null) {
                final int ratioLevel = dataGroup.getVideoControllerData().getRatioLevel();
                if (ratioLevel == 1) {
                    controller.setRatio(2);
                }

            }
        }
    }

    /**
     * 处理移动网络情况
     */
    private boolean handle4GNetwork() {
        // The preference is switched off before the prompt is shown, so the prompt appears at most
        // once until that preference is turned back on. It is shown only while the video is
        // playing or preparing. A true result tells the caller the prompt was shown.
        boolean isIntercept = false;
        if (StudyPrefHelper.isMobilePromptEnabled(getActivity())
                && (dataGroup.getVideoControllerData().isPlaying() || dataGroup.getVideoControllerData().isPreparing())) {
            StudyPrefHelper.setMobilePromptEnabled(getActivity(), false);
            controller.showMobilePrompt();
            isIntercept = true;
        }
        return isIntercept;
    }

    /**
     * Nothing here clears the pending flag, so every call shows the Wi-Fi prompt while
     * isWifiPromptPending stays true.
     */
    private boolean handleWifiNetwork(){
        boolean isIntercept = false;
        if(StudyPrefHelper.isWifiPromptPending(getActivity())){
            controller.showWifiPrompt();
            isIntercept = true;
        }
        return isIntercept;
    }

    /**
     * Shows the watermark again before playback starts. No-op when no watermark was added.
     */
    protected void showWatermark(boolean isEncrypt) {
        if (waterMarker != null) {
            waterMarker.setVisibility(View.VISIBLE);
        }
    }

    protected void startWatermark() {
        if (waterMarker != null) {
            waterMarker.start();
        }
    }

    protected void stopWatermark() {
        if (waterMarker != null) {
            waterMarker.stop();
        }
    }

    private void reportPlayStart() {
        // The method string joins a local-playback label and a cache label with "-". With a null
        // dataGroup it stays empty and the map carries only the network entry.
        String strMethod = "";
        HashMap<String, String> map = new HashMap<String, String>();
        if (dataGroup != null) {
            if (dataGroup.isLocalPlayback()) {
                strMethod = "已参加";
            } else {
                strMethod = "未参加";
            }
            strMethod += "-";
            if (dataGroup.getCommonData() != null) {
                if (dataGroup.getCommonData().hasLocalFile()) {
                    strMethod += "已缓存";
                } else {
                    strMethod += "未缓存";
                }
                // Quality and speed are added only when common data exists. A video rate of 1 gets
                // one label and any other rate gets the other.
                map.put("清晰度", dataGroup.getVideoControllerData().getVideoRate() == 1 ? "标清" : "高清");
                map.put("倍速", dataGroup.getVideoControllerData().getSpeed() + "");
            }
        }
        String strIntern = "";
        // Each check falls through in order: offline, then the mobile generation, then Wi-Fi. A
        // connection that is neither mobile nor Wi-Fi reports an empty network label.
        if (!NetworkHelper.getInstance().isNetworkConnected()) {
            strIntern = "离线";
        } else if (NetworkHelper.getInstance().isMobileConnected()) {
            if (NetworkHelper.getInstance().is2G()) {
                strIntern = "2G";
            } else if (NetworkHelper.getInstance().is3G()) {
                strIntern = "3G";
            } else if (NetworkHelper.getInstance().is4G()) {
                strIntern = "4G";
            } else {
                strIntern = "xG";
            }
        } else if (NetworkHelper.getInstance().isWifiConnected()) {
            strIntern = "WIFI";
        }
        map.put("网络", strIntern);
        PlayerStatistics.getInstance().reportEvent(1401, strMethod, map, dataGroup);
    }

    /**
     * 添加水印
     */
    private void addWaterMark(final RelativeLayout rootView) {

        // A config from launchData wins. The global player config is used only as a fallback, and
        // only when login account data exists; otherwise the method returns without adding a
        // watermark.
        WatermarkConfig watermarkConfig = null;

        if (launchData != null) {
            watermarkConfig = launchData.getWatermarkConfig();
        }

        if (watermarkConfig == null) {
            watermarkConfig = PlayerInstance.getInstance().getPlayerConfig().getWatermarkConfig();
            if(PlayerInstance.getInstance().getPlayerConfig().getLoginAccountData() == null){
                return;
            }
        }

        if (watermarkConfig != null && watermarkConfig.isEnableWatermark()) {
            NTLog.info("FragmentVideoLesson", "config watermark completed");
            // Once waterMarker exists, a later call only makes it visible and updates its config,
            // so at most one watermark view is added per fragment instance.
            if(waterMarker == null){
                waterMarker = new WaterMarker(getActivity());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                rootView.addView(waterMarker, layoutParams);
            }else{
                waterMarker.setVisibility(View.VISIBLE);
            }
            waterMarker.setWatermarkConfig(watermarkConfig);
        }
    }
}
