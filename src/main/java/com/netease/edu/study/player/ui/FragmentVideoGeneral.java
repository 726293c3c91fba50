/*
 * Plays a general lesson video using the lesson data group that the data manager holds under the
 * launch data's lesson key. loadData requests lesson data and then loads the video resource. The
 * request goes by term through the session request when the group is bound to an assembled
 * session, and by course id otherwise. Completion syncs the player position, and destruction posts
 * a global event and removes the group from the manager.
 */
package com.netease.edu.study.player.ui;

import android.os.Bundle;

import com.netease.edu.study.player.controller.PlayerControllerGeneral;
import com.netease.edu.study.player.data.PlayerDataGroupGeneral;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;
import com.netease.edu.study.player.data.PlayerDataManager;
import com.netease.framework.common.GlobalEvent;

public class FragmentVideoGeneral extends FragmentVideoLesson<PlayerDataGroupGeneral>{
    public static FragmentVideoGeneral newInstance(Bundle bundle) {
        FragmentVideoGeneral instance = new FragmentVideoGeneral();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The group is removed by course id from the data manager only when launch data with a
        // course part exists.
        eventBus.post(new GlobalEvent(3848));
        if(launchData != null && launchData.asCourse() != null) {
            PlayerDataManager.getInstance().removeLessonDataGroup(launchData.asCourse().getLessonKey());
        }
    }

    // 重写此方法构建控制数据对象
    @Override
    protected void createController() {
        // The controller is built over the lesson group returned by getLessonGroup.
        controller = new PlayerControllerGeneral(getLessonGroup());
    }

    @Override
    public void loadData() {
        super.loadData();

        if(dataGroup != null) {
            // With resumeOnReady set, both request kinds also pass the current video rate. Without
            // it, only the session request passes the rate, and the course request sends just the
            // course id and length.
            if(resumeOnReady) {
                if(dataGroup.isBoundWithAssembleSession()) {
                    dataGroup.requestSessionData(2, dataGroup.getTermId(), dataGroup.getLength(),
                            dataGroup.getVideoControllerData().getVideoRate());
                } else {
                    dataGroup.requestData(2, dataGroup.getCourseIdLong(), dataGroup.getLength(),
                            dataGroup.getVideoControllerData().getVideoRate());
                }
            } else if(dataGroup.isBoundWithAssembleSession()) {
                dataGroup.requestSessionData(2, dataGroup.getTermId(), dataGroup.getLength(),
                        dataGroup.getVideoControllerData().getVideoRate());
            } else {
                dataGroup.requestData(2,
                        dataGroup.getCourseIdLong(), dataGroup.getLength());
            }

            // The video resource is loaded after the data request in every branch.
            dataGroup.loadVideoResource();
        }
    }

    @Override
    protected void loadDataGroup() {
        // dataGroup stays unset when there is no course launch data, no group under the lesson
        // key, or the group found is not a general group.
        if(launchData != null && launchData.asCourse() != null) {
            PlayerDataGroupLesson processor = PlayerDataManager.getInstance().findLessonDataGroup(launchData.asCourse().getLessonKey());
            if(processor instanceof PlayerDataGroupGeneral) {
                dataGroup = (PlayerDataGroupGeneral) processor;
            }
        }
    }

    @Override
    public boolean onPlayComplete(boolean isSuccessful, boolean isLast) {
        super.onPlayComplete(isSuccessful, isLast);

        // Syncs the player position, then returns false so the completion is not reported handled.
        if(dataGroup != null) {
            dataGroup.syncPlayerPosition(true, false);
        }

        return false;
    }

    @Override
    protected void setMaskBackground() {
        if (launchData != null) {
            // The mask shows the course photo whenever launch data exists.
            pauseMaskView.setMaskBackground(launchData.asCourse().getVideoPhotoUrl());
        }
    }
}
