/*
 * Builds the player control bar from the widget_video_controller layout and keeps it in step with
 * the player. bindData passes the data group and controller to the progress bar and the
 * orientation button, then subscribes this view to player-status and controller-show events. A
 * status change swaps the play button's icon and enabled state, and a show event switches the
 * whole bar between VISIBLE and GONE. bindData must run before the play button can be clicked,
 * because the click handler reads the controller and video data that bindData stores. Detaching
 * from the window removes both listeners.
 */
package com.netease.edu.study.player.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.study.player.R;
import com.netease.edu.study.player.controller.PlayerControllerBase;
import com.netease.edu.study.player.data.PlayerDataGroupBase;
import com.netease.edu.study.player.data.VideoControllerData;
import com.netease.edu.study.player.data.VideoControllerDataInterface;

/**
 * 视频播放器控制栏：播放/暂停、进度条和时间、横竖屏切换。子类把自己的按钮放进 container，
 * infoView 是课时的选课提示。显示或隐藏跟随控制器
 */
public class VideoControllerViewGroup extends LinearLayout implements VideoControllerData.OnPlayerStatusListener,
        PlayerControllerBase.OnControllerShowListener {

    /**
     * Set by bindData and null until then; onDetachedFromWindow uses null to tell that no
     * listeners were registered.
     */
    protected PlayerControllerBase controller;
    protected ViewGroup container;
    protected PlayerEnrollPanel infoView;

    private ImageView playButton;
    private VideoProgressBar progressBar;
    private PlayerOrientationChangeBtn orientationBtn;
    private VideoControllerData videoData;

    public VideoControllerViewGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_video_controller, this);
        container = (ViewGroup) findViewById(R.id.controller_extra_container);
        infoView = (PlayerEnrollPanel) findViewById(R.id.controller_enroll_panel);
        playButton = (ImageView) findViewById(R.id.controller_play_btn);
        progressBar = (VideoProgressBar) findViewById(R.id.controller_progress);
        progressBar.setTimeView((TextView) findViewById(R.id.controller_time));
        orientationBtn = (PlayerOrientationChangeBtn) findViewById(R.id.screen_orientation);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends 2 while videoData reports playing and 1 otherwise. The icon is not changed
                // here; it changes when the resulting status arrives through
                // onPlayerStatusChanged.
                controller.setPlayState(videoData.isPlaying() ? 2 : 1, true);
            }
        });
    }

    public void bindData(VideoControllerDataInterface controllerData, PlayerControllerBase controller) {
        this.controller = controller;
        videoData = controllerData.getVideoControllerData();
        progressBar.bindData(controllerData, controller);
        progressBar.setAnchorTimes(videoData.getAnchorTimes());
        orientationBtn.bind((PlayerDataGroupBase) controllerData, controller);
        // The button is only hidden when full screen is disabled; nothing in this class sets it
        // VISIBLE again.
        if (!videoData.isFullScreenEnabled()) {
            orientationBtn.setVisibility(GONE);
        }
        videoData.addOnPlayerStatusListener(this);
        controller.addControllerShowListener(this);
        // Applies the current status once, with hasError false, so the button matches the player
        // at bind time instead of waiting for the next change.
        onPlayerStatusChanged(videoData.getPlayerStatus(), false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A non-null controller means bindData ran, so videoData is set and both listeners were
        // added.
        if (controller != null) {
            videoData.removeOnPlayerStatusListener(this);
            controller.removeControllerShowListener(this);
        }
    }

    @Override
    public void onPlayerStatusChanged(int playerStatus, boolean hasError) {
        // Status 1 shows the pause icon and every other value shows the play icon. The button is
        // enabled only for 1 or 2, so any other status leaves it disabled.
        playButton.setImageResource(playerStatus == 1 ? R.drawable.ic_player_pause : R.drawable.ic_player_play);
        playButton.setEnabled(playerStatus == 1 || playerStatus == 2);
    }

    @Override
    public void onControllerShow(boolean show) {
        // GONE rather than INVISIBLE, so the bar gives up its layout space while hidden.
        setVisibility(show ? VISIBLE : GONE);
    }
}
