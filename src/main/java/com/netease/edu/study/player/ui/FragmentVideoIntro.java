/*
 * Base for intro video fragments, which play the shared intro data group's URL without an
 * encryption key. onCreateView always uses the full controller view group, and loadData starts
 * playback once the resource check passes. The position is kept in whole seconds on pause.
 * handleBackgroundState reports a play-start statistic, runs the base handling and seeks back.
 * Completion requests portrait, and onDestroy unregisters the status listener and releases the
 * intro data group.
 */
package com.netease.edu.study.player.ui;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.netease.edu.study.player.controller.PlayerControllerBase;
import com.netease.edu.study.player.controller.PlayerControllerIntro;
import com.netease.edu.study.player.data.PlayerData;
import com.netease.edu.study.player.data.PlayerDataGroupIntro;
import com.netease.edu.study.player.data.PlayerDataManager;
import com.netease.edu.study.player.data.VideoControllerData;
import com.netease.edu.study.player.data.VideoControllerDataInterface;
import com.netease.edu.study.player.statistics.PlayerStatistics;
import com.netease.edu.study.player.util.IPlayResourceContract;
import com.netease.framework.log.NTLog;

import java.util.HashMap;

public abstract class FragmentVideoIntro extends FragmentVideoBase<PlayerDataGroupIntro> {

    /**
     * Play position in whole seconds, truncated on pause. 0 means no seek on return.
     */
    private int savedPositionSeconds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NTLog.debug("FragmentVideoIntro", "onCreate");
        super.onCreate(savedInstanceState);
        // Registration is skipped when the group or its controller data is missing.
        if (dataGroup != null && dataGroup.getVideoControllerData() != null) {
            dataGroup.getVideoControllerData().addOnPlayerStatusListener((VideoControllerData.OnPlayerStatusListener) this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NTLog.debug("FragmentVideoIntro", "onCreateView");
        RelativeLayout view = (RelativeLayout) super.onCreateView(inflater, container, savedInstanceState);
        controllerViewGroup = new VideoControllerViewGroup(getActivity());
        controllerContainer.addView(controllerViewGroup);
        if (controller != null) {
            if (isSoLoaded()) {
                showLoading();
            } else {
                loadVideoSo();
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        NTLog.debug("FragmentVideoIntro", "onViewCreate");
        // The base view setup runs only when a controller was created.
        if (controller != null) {
            super.onViewCreated(view, savedInstanceState);
        }
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    	// Cancels control hiding right after the base start handling.
    	cancelHideControls();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataGroup != null) {
            dataGroup.getVideoControllerData().removeOnPlayerStatusListener((VideoControllerData.OnPlayerStatusListener) this);
        }
        PlayerDataManager.getInstance().releaseIntroDataGroup();
    }

    @Override
    public void onPause() {
        // Example: 12,345 from the surface view is stored as 12, and handleBackgroundState later
        // seeks to 12,000, dropping the 345 remainder. Any value below 1,000 stores 0 and skips
        // the seek.
        savedPositionSeconds = surfaceView.getCurrentPosition() / 1000;
        super.onPause();
    }

    @Override
    protected void handleBackgroundState() {
        // The play-start statistic is reported on each return, before the base handling and the
        // seek.
        reportPlayStart();
        super.handleBackgroundState();
        if (savedPositionSeconds != 0) {
            surfaceView.seekTo(savedPositionSeconds * 1000);
        }
    }

    @Override
    public boolean onPlayComplete(boolean isSuccessful, boolean isLast) {
        super.onPlayComplete(isSuccessful, isLast);
        // Always requests portrait and reports the completion handled.
        getActivity().setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
        return true;
    }

    @Override
    protected void bindData(PlayerData data, PlayerControllerBase controller) {
        super.bindData(data, controller);
        // The data is cast to the controller-data interface that the view group binds to.
        controllerViewGroup.bindData((VideoControllerDataInterface) data, controller);
    }

    @Override
    public void loadData() {
        super.loadData();
        checkBeforePlay(new IPlayResourceContract.CheckBeforePlayListener() {
            @Override
            public void onCheckResult(boolean canPreparePlay) {
                // Plays the group's URL with a null encryption key once the check passes and the
                // group still exists.
                if (dataGroup != null && canPreparePlay) {
                    playVideo(Uri.parse(dataGroup.getVideoUrl()), null, true);
                }
            }
        });
    }

    @Override
    protected void createController() {
        // The controller is built over the intro group.
        controller = new PlayerControllerIntro(getIntroGroup());
    }

    @Override
    protected void loadDataGroup() {
        // Shared intro group from the manager singleton, released again in onDestroy.
        dataGroup = PlayerDataManager.getInstance().getIntroDataGroup();
    }
    
    @Override
    protected void onExtraRequested() {}
    
    @Override
    protected String getLocalPath() {
    	return "";
    }

    /**
     * 上报宣传片播放统计
     */
    private void reportPlayStart() {
        // Logs event 1402 with the group's course id and term id as string values.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("courseId", dataGroup.getCourseIdLong() + "");
        params.put("termId", dataGroup.getTermId() + "");
        PlayerStatistics.getInstance().reportEvent(1402, null, params, dataGroup);
    }

    @Override
    protected void setMaskBackground() {
        // The mask shows the course photo only when the launch data has a course part.
        if (launchData != null && launchData.asCourse() != null) {
            pauseMaskView.setMaskBackground(launchData.asCourse().getVideoPhotoUrl());
        }
    }

}
