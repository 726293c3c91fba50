/*
 * Plays a single common video from the shared common data group, with an optional watermark over
 * it. The controller view is chosen by the source's subtitle and video size. onCreate registers
 * this fragment for status and rate events on the group. onCreateView builds the controller views
 * and the watermark, and loadData plays the group's URL with its encryption key once the resource
 * check passes. The play position is kept in savedPosition on pause or on a user rate change, and
 * handleBackgroundState seeks back to it. Player status starts and stops the watermark, rotation
 * lays it out again, and onDestroy releases the common data group.
 */
package com.netease.edu.study.player.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.netease.edu.study.player.PlayerInstance;
import com.netease.edu.study.player.PlayerLaunchDataCommon;
import com.netease.edu.study.player.R;
import com.netease.edu.study.player.controller.PlayerControllerBase;
import com.netease.edu.study.player.controller.PlayerControllerCommon;
import com.netease.edu.study.player.data.PlayerData;
import com.netease.edu.study.player.data.PlayerDataGroupCommon;
import com.netease.edu.study.player.data.PlayerDataManager;
import com.netease.edu.study.player.data.VideoControllerData;
import com.netease.edu.study.player.data.VideoControllerDataInterface;
import com.netease.edu.study.player.mediaplayer.config.MediaPlayerLaunchConfig;
import com.netease.edu.study.player.mediaplayer.internal.DataSource;
import com.netease.edu.study.player.ui.watermark.WaterMarker;
import com.netease.edu.study.player.ui.watermark.WatermarkConfig;
import com.netease.edu.study.player.util.IPlayResourceContract;
import com.netease.framework.log.NTLog;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.NavigationBarUtil;
import com.netease.framework.util.PlatformUtil;

public class FragmentVideoCommon extends FragmentVideoBase<PlayerDataGroupCommon> implements VideoControllerData.OnVideoRateChangeListener {

    /**
     * Play position taken from the surface view on pause, or from the controller data on a user
     * rate change. 0 means nothing to restore, so handleBackgroundState skips the seek.
     */
    private int savedPosition;
    /**
     * Watermark overlay, created lazily by setupWatermark. It stays null when watermarking is
     * disabled or no config applies, and every watermark call checks for that.
     */
    private WaterMarker watermark;

    public static FragmentVideoCommon newInstance(Bundle bundle) {
        FragmentVideoCommon instance = new FragmentVideoCommon();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NTLog.debug("FragmentVideoCommon", "onCreate");
        // A null data group makes the listener registration throw. The catch turns that into a
        // parameter-error toast and closes the host activity instead of crashing.
        try {
            super.onCreate(savedInstanceState);
            dataGroup.getVideoControllerData().addOnPlayerStatusListener((VideoControllerData.OnPlayerStatusListener) this);
            dataGroup.getVideoControllerData().addOnVideoRateChangeListener((VideoControllerData.OnVideoRateChangeListener) this);
        } catch (NullPointerException e) {
            NTLog.error("FragmentVideoCommon", "NullPointerException");
            ToastUtil.showToast(R.string.player_wrong_param_toast);
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NTLog.debug("FragmentVideoCommon", "onCreateView");
        RelativeLayout view = (RelativeLayout) super.onCreateView(inflater, container, savedInstanceState);
        // Without a data group only the base view is returned, with no controller views and no
        // watermark.
        if (dataGroup == null) {
            return view;
        }
        // The common controller view is used when the source counts as common, judged by its
        // subtitle and video size; otherwise the full controller view is used.
        if(DataSource.isCommonSource(dataGroup.getSubtitle(),dataGroup.getVideoSize())){
            controllerViewGroup = new CommonVideoControllerViewGroup(getActivity());
        }else{
            controllerViewGroup = new VideoControllerViewGroup(getActivity());
        }
        controllerContainer.addView(controllerViewGroup);
        if (controller != null) {
            // If the video library is already loaded, only the loading state is shown; otherwise
            // loading the library starts first.
            if (isSoLoaded()) {
                showLoading();
            } else {
                loadVideoSo();
            }
        }
      

        setupWatermark(view);

        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Any other orientation value, such as undefined, leaves the watermark layout untouched.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            updateWatermarkLayout(Configuration.ORIENTATION_PORTRAIT);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateWatermarkLayout(Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        NTLog.debug("FragmentVideoCommon", "onViewCreate");
        // The base view setup is skipped when no controller or data group exists.
        if (controller != null && dataGroup != null) {
            super.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataGroup != null) {
            dataGroup.getVideoControllerData().removeOnPlayerStatusListener((VideoControllerData.OnPlayerStatusListener) this);
        }
        PlayerDataManager.getInstance().releaseCommonDataGroup();
    }

    @Override
    public void onPause() {
        // The position is read before the base pause handling runs.
        savedPosition = surfaceView.getCurrentPosition();
        super.onPause();
    }

    @Override
    protected void handleBackgroundState() {
        // A saved position of 0 skips the seek, so playback at the start is not sought again.
        if (savedPosition != 0) {
            surfaceView.seekTo(savedPosition);
        }
    }

    @Override
    public boolean onPlayComplete(boolean isSuccessful, boolean isLast) {
        super.onPlayComplete(isSuccessful, isLast);
        // Full screen is left before the activity may be finished below.
        controller.setFullScreen(false, true);
        // Always reports the completion handled. The activity is closed only for the launch_new_page
        // style.
        if (dataGroup != null && dataGroup.getVideoStyle() == PlayerLaunchDataCommon.CommonVideoStyle.launch_new_page && getActivity() != null) {
        	getActivity().finish();
        }
        return true;
    }

    @Override
    public void onPlayerStatusChanged(int playerStatus, boolean hasError) {
        super.onPlayerStatusChanged(playerStatus, hasError);
        // Status 1 starts the watermark and status 2 stops it; any other status leaves it as it
        // is.
        if (playerStatus == 1) {
            startWatermark();
        } else if (playerStatus == 2) {
            stopWatermark();
        }
    }

    @Override
    protected void bindData(PlayerData data, PlayerControllerBase controller) {
        super.bindData(data, controller);
        // The controller view is bound to the common group, not to the data passed in.
        controllerViewGroup.bindData(getCommonGroup(), controller);
    }

    @Override
    protected void createController() {
        controller = new PlayerControllerCommon(dataGroup);
    }

    @Override
    protected void loadDataGroup() {
        // Shared group from the manager singleton, released again in onDestroy.
        dataGroup = PlayerDataManager.getInstance().getCommonDataGroup();
    }
    
    @Override
    protected void onExtraRequested() {
    	
	}

    @Override
    protected void onCloseRequested() {
        if (getActivity() != null) {
            // Close order: leave full screen when it is on and enabled for this group; otherwise
            // finish the activity for the launch_new_page style; otherwise request portrait.
            if (dataGroup.getCommonData().isFullScreen() && dataGroup instanceof VideoControllerDataInterface && ((VideoControllerDataInterface) dataGroup).getVideoControllerData().isFullScreenEnabled()) {
                controller.setFullScreen(false, true);
            } else if (dataGroup != null && dataGroup.getVideoStyle() == PlayerLaunchDataCommon.CommonVideoStyle.launch_new_page) {
                getActivity().finish();
            } else {
                getActivity().setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        checkBeforePlay(new IPlayResourceContract.CheckBeforePlayListener() {

            @Override
            public void onCheckResult(boolean canPreparePlay) {
                // Plays only when the check passes and the group still exists when the callback
                // arrives, passing the group's URL and encryption key.
                if (dataGroup != null && canPreparePlay) {
                    playVideo(Uri.parse(dataGroup.getVideoUrl()), dataGroup.getEncryptionKey(), true);
                }
            }
        });
    }

    @Override
    public void onVideoRateChanged(int videoRate, boolean byUser) {
        // A change not made by the user changes nothing. A user's change keeps the play position so
        // handleBackgroundState can seek back after reloading.
        if (byUser) {
            savedPosition = dataGroup.getVideoControllerData().getCurrentPosition();
            showLoading();
        }
    }

    @Override
    protected MediaPlayerLaunchConfig buildLaunchConfig(Uri uri, byte[] encryptionKey, boolean isEnc) {
        MediaPlayerLaunchConfig.Builder builder;
        Class<?> courseClass = null;
        Context context = getContext();
        // The activity class is recorded only when the context is an Activity; otherwise it stays
        // null.
        if (context instanceof Activity) {
            courseClass = ((Activity) context).getClass();
        }
        // isEnc is inverted into the unencrypted flag, so isEnc true builds an encrypted config
        // with the given key.
        builder = new MediaPlayerLaunchConfig.Builder(playerKey)
                .setUri(uri)
                .setVideoSize(dataGroup.getVideoSize())
                .setEncryptionKey(encryptionKey)
                .setLaunchData(launchData)
                .setActivityClass(courseClass)
                .setUnencrypted(!isEnc);

        return builder.build();
    }

    @Override
    protected String getLocalPath() {
        return "";
    }

    @Override
    protected void setMaskBackground() {
        if (launchData != null) {
            // The pause mask shows the launch data's video photo. Without launch data the mask is
            // left unchanged.
            pauseMaskView.setMaskBackground(launchData.asCommon().getVideoPhotoUrl());
        }
    }

    protected void startWatermark() {
        if(watermark!=null){
            watermark.start();
        }
    }

    protected void stopWatermark() {
        if(watermark!=null){
            watermark.stop();
        }
    }

    /**
     * 设置水印,如果有则更新水印内容
     * */
    private void setupWatermark(RelativeLayout parent) {

        WatermarkConfig config = null;

        // The launch data's own watermark config takes precedence over the global player config.
        if (launchData != null) {
            config = launchData.getWatermarkConfig();
        }

        if (config == null) {
            // The global config is used only with a logged-in account. Without account data the
            // method returns and no watermark is set up.
            config  = PlayerInstance.getInstance().getPlayerConfig().getWatermarkConfig();
            if(PlayerInstance.getInstance().getPlayerConfig().getLoginAccountData()==null){
                return ;
            }
        }

        // A disabled or missing config leaves any existing watermark as it is.
        if (config != null&&config.isEnableWatermark()) {
            NTLog.debug("FragmentVideoCommon", "config watermark completed");

            // The overlay is created and added only once, and later calls make it visible again.
            // Both paths then apply the current config.
            if (watermark == null) {
                watermark = new WaterMarker(getActivity());
                FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(  ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT );
                layout.gravity = Gravity.CENTER;

                // The RelativeLayout parent converts these FrameLayout params into RelativeLayout
                // params. updateWatermarkLayout relies on that when it casts them.
                parent.addView(watermark,layout);
            } else {
                watermark.setVisibility(View.VISIBLE);
            }

            watermark.setWatermarkConfig(config);
        }
    }

    private void updateWatermarkLayout(int orientation) {
        if (watermark != null) {
            // The watermark is stopped while its layout changes and restarted at the end.
            stopWatermark();
            int screenWidth = PlatformUtil.getScreenWidth(getActivity());
            // 16:9 视频区域高度
            int height = (int) (screenWidth * 0.5625f);

            // Example: a 1080-pixel-wide screen gives 607 after truncating 607.5. With a 126-pixel
            // navigation bar the height becomes 481.
            if (NavigationBarUtil.hasNavigationBar(getActivity())) {
                int navigationBarHeight = getNavigationBarHeight(getActivity(),orientation);
                height = height - navigationBarHeight;
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) watermark.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Portrait limits the watermark to the computed band, centered vertically. Landscape
            // lets it fill the parent height.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.height = height;
            } else {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            watermark.setLayoutParams(layoutParams);

            watermark.start();
        }
    }

    private int getNavigationBarHeight(Context context, int orientation) {
        int result = 0;
        // Returns 0 when there is no context or resources, or when the platform has no such
        // dimension.
        if (context == null || context.getResources() == null) {
            return result;
        }
        Resources resources = context.getResources();
        // Looks up the system dimension for the given orientation, using the landscape name for
        // anything but portrait.
        int resourceId = resources.getIdentifier(
                orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
