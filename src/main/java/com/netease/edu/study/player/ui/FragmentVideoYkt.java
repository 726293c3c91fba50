/*
 * Concrete lesson fragment for PlayerDataGroupYkt data. loadDataGroup picks up an existing group
 * from PlayerDataManager by lesson key, and createController wraps that group in a
 * PlayerControllerYkt. loadData sets the play params with type 0 and calls requestData. onDestroy
 * posts a global event and drops the cached group.
 */
package com.netease.edu.study.player.ui;

import android.os.Bundle;

import com.netease.edu.study.player.controller.PlayerControllerBase;
import com.netease.edu.study.player.controller.PlayerControllerYkt;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;
import com.netease.edu.study.player.data.PlayerDataGroupYkt;
import com.netease.edu.study.player.data.PlayerDataManager;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.log.NTLog;

import de.greenrobot.event.EventBus;

public class FragmentVideoYkt extends FragmentVideoLesson<PlayerDataGroupYkt> {

    /**
     * The extras become the fragment arguments, which the base class reads as launch data.
     */
    public static FragmentVideoYkt newInstance(Bundle extras) {
        FragmentVideoYkt fragment = new FragmentVideoYkt();
        fragment.setArguments(extras);
        return fragment;
    }


    @Override
    protected PlayerControllerBase getController() {
        // Returns the field as it is, so the result is null until createController has run.
        return controller;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NTLog.info("FragmentVideoYkt", "onCreate");
        super.onCreate(savedInstanceState);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // The group is removed after the base teardown, so findLessonDataGroup no longer returns
        // it for this lesson key.
        EventBus.getDefault().post(new GlobalEvent(3848));
        if (launchData != null && launchData.asCourse() != null) {
            PlayerDataManager.getInstance().removeLessonDataGroup(launchData.asCourse().getLessonKey());
        }
    }

    @Override
    protected void createController() {
        controller = new PlayerControllerYkt(getLessonGroup());
    }


    @Override
    public void loadData() {
        super.loadData();

        if (dataGroup != null && dataGroup.getLessonInfo() != null) {
            // A lesson that does not support learning shows an error and sends no request.
            if(!dataGroup.getLessonInfo().isSupportLearn()) {
                showNotSupportedError();
            }else {
                // After a user quality change, the current video rate is passed along; otherwise
                // the three-argument overload is used.
                if(resumeOnReady) {
                    dataGroup.setPlayParams(0,
                            launchData.asCourse().getCourseId(), dataGroup.getLessonInfo().getContentId(), dataGroup.getVideoControllerData().getVideoRate());
                } else {
                    dataGroup.setPlayParams(0, launchData.asCourse().getCourseId(),
                            dataGroup.getLessonInfo().getContentId());
                }
                dataGroup.requestData();
            }
        }
    }

    @Override
    protected void loadDataGroup() {
        if (launchData != null && launchData.asCourse() != null) {
            PlayerDataGroupLesson lessonData = PlayerDataManager.getInstance().findLessonDataGroup(launchData.asCourse().getLessonKey());
            // A group of any other type, or a missing one, leaves dataGroup unchanged.
            if (lessonData instanceof PlayerDataGroupYkt) {
                dataGroup = (PlayerDataGroupYkt) lessonData;
            }
        }
    }

    @Override
    protected void setMaskBackground() {
        if (dataGroup != null) {
            // Requires asCourse() to be non-null even though only dataGroup is checked.
            pauseMaskView.setMaskBackground(launchData.asCourse().getVideoPhotoUrl());
        }
    }
}
