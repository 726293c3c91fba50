/*
 * Text button that shows the current video quality, normal or high, and opens a quality selector
 * popup. bind takes the VideoControllerData from the data group, registers this view for
 * orientation, player-status, rate and network callbacks, sets the first label and visibility, and
 * creates a PlayerQualitySelectorWindow. onDetachedFromWindow undoes all of these and releases the
 * window. The button is visible only in landscape when the data group is ready. Whether it is
 * enabled depends on player status, network state and whether quality can be switched.
 */
package com.netease.edu.study.player.ui;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.netease.edu.study.player.PlayerInstance;
import com.netease.edu.study.player.R;
import com.netease.edu.study.player.controller.PlayerControllerBase;
import com.netease.edu.study.player.data.PlayerCommonData;
import com.netease.edu.study.player.data.PlayerDataGroupBase;
import com.netease.edu.study.player.data.VideoControllerData;
import com.netease.edu.study.player.data.VideoControllerDataInterface;
import com.netease.framework.network.NetworkHelper;

public class PlayerQualityBtn extends AppCompatTextView implements PlayerCommonData.OnScreenOrientationChangeListener,
        VideoControllerData.OnPlayerStatusListener, VideoControllerData.OnVideoRateChangeListener, NetworkHelper.NetworkChangeListener {
    private PlayerQualitySelectorWindow selectorWindow;

    private PlayerControllerBase controller;

    private PlayerDataGroupBase dataGroup;

    private VideoControllerData controllerData;

    public PlayerQualityBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClick();
    }

    public PlayerQualityBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClick();
    }

    public PlayerQualityBtn(Context context) {
        super(context);
        initClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dataGroup.getCommonData().removeOnScreenOrientationChangeListener((PlayerCommonData.OnScreenOrientationChangeListener) this);
        controllerData.removeOnVideoRateChangeListener((VideoControllerData.OnVideoRateChangeListener) this);
        controllerData.removeOnPlayerStatusListener((VideoControllerData.OnPlayerStatusListener) this);
        if (selectorWindow != null) {
            selectorWindow.release();
        }
        PlayerInstance.getInstance().getPlayerConfig().removeNetworkChangeListener(this);
    }

    private void initClick() {
        // Hides the controller and any popup, then toggles the selector by passing the opposite of
        // its current showing flag. Nothing is toggled when there is no controller data.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.showController(false);
                controller.showPopupWindow(null, false);

                if (controllerData != null) {
                    controller.showQualitySelector(PlayerQualityBtn.this, !controllerData.isQualitySelectorShowing());
                }
            }
        });
    }

    @Override
    public void onScreenOrientationChanged(boolean isLandscape, boolean isFullScreen) {
        if (isLandscape && dataGroup.isReady()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * controllerData is used unconditionally after the instanceof check, so the data group must
     * implement VideoControllerDataInterface.
     */
    public void bind(PlayerDataGroupBase dataGroup, PlayerControllerBase controller) {
        this.dataGroup = dataGroup;
        this.controller = controller;
        if (this.dataGroup instanceof VideoControllerDataInterface) {
            controllerData = ((VideoControllerDataInterface) this.dataGroup).getVideoControllerData();
        }
        this.dataGroup.getCommonData().addOnScreenOrientationChangeListener((PlayerCommonData.OnScreenOrientationChangeListener) this);
        controllerData.addOnVideoRateChangeListener((VideoControllerData.OnVideoRateChangeListener) this);
        controllerData.addOnPlayerStatusListener((VideoControllerData.OnPlayerStatusListener) this);

        PlayerInstance.getInstance().getPlayerConfig().addNetworkChangeListener(this);
        // Calls the rate callback directly so the label matches the current rate, with no toast.
        onVideoRateChanged(controllerData.getVideoRate(), false);

        // This only hides the button. When the group is ready and in landscape, the laid-out
        // visibility is kept.
        if (!this.dataGroup.isReady() || !this.dataGroup.getCommonData().isLandscape()) {
            setVisibility(GONE);
        }
        // The window's constructor registers its own listeners; release, called on detach, removes
        // them.
        selectorWindow = new PlayerQualitySelectorWindow(getContext(), this.dataGroup, this.controller);
    }

    @Override
    public void onVideoRateChanged(int videoRate, boolean needToast) {
        if (videoRate == 1) {
            setText(R.string.player_video_quality_normal);
        } else if (videoRate == 2) {
            setText(R.string.player_video_quality_high);
        }
    }

    @Override
    public void onPlayerStatusChanged(int playerStatus, boolean needToast) {
        if (playerStatus == 1 && NetworkHelper.getInstance().isNetworkAvailable()) {
            setEnabled(dataGroup.isQualitySwitchable());
        } else if (playerStatus == 3) {
            setEnabled(false);
        }
    }

    @Override
    public void onNetworkChanged(Intent intent, NetworkInfo networkInfo) {
        if (networkInfo != null && networkInfo.isConnected()) {
            if (controllerData.isPrepared() && dataGroup.isQualitySwitchable()) {
                setEnabled(true);
            }
        } else {
            setEnabled(false);
        }
    }

}
