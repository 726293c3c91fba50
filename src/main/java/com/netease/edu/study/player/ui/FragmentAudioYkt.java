/*
 * Audio page for ykt lessons. It reuses the lesson data group already registered under the
 * launch's lesson key and builds a ykt controller over it. On load it either shows the
 * not-supported error or sets play parameters with type 0 and requests data. On destroy it posts a
 * global event and drops the group from the manager.
 */
package com.netease.edu.study.player.ui;

import android.os.Bundle;

import com.netease.edu.study.player.controller.PlayerControllerYkt;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;
import com.netease.edu.study.player.data.PlayerDataGroupYkt;
import com.netease.edu.study.player.data.PlayerDataManager;
import com.netease.framework.common.GlobalEvent;

/**
 * ykt 课程的音频
 */
public class FragmentAudioYkt extends FragmentAudioBase<PlayerDataGroupYkt> {

    public static FragmentAudioYkt newInstance(Bundle params) {
        FragmentAudioYkt fragment = new FragmentAudioYkt();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted after the base has stopped playback and unbound, then the shared group is removed
        // under the same lesson key.
        eventBus.post(new GlobalEvent(3848));
        if (launchData != null && launchData.asCourse() != null) {
            PlayerDataManager.getInstance().removeLessonDataGroup(launchData.asCourse().getLessonKey());
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // Nothing more happens when the group or its lesson info is missing.
        if (dataGroup != null && dataGroup.getLessonInfo() != null) {
            if (!dataGroup.getLessonInfo().isSupportLearn()) {
                showNotSupportedError();
            } else {
                // Type 0 with the launch's course id and the content id taken from lesson info.
                dataGroup.setPlayParams(0, launchData.asCourse().getCourseId(), dataGroup.getLessonInfo().getContentId());
                dataGroup.requestData();
            }
        }
    }

    @Override
    protected void createController() {
        controller = new PlayerControllerYkt(getLessonGroup());
    }

    @Override
    protected void loadDataGroup() {
        if (launchData != null && launchData.asCourse() != null) {
            PlayerDataGroupLesson lessonDg = PlayerDataManager.getInstance().findLessonDataGroup(launchData.asCourse().getLessonKey());
            // A group of another type under the same key is ignored, leaving dataGroup unset, so
            // the base skips the service and listeners.
            if (lessonDg instanceof PlayerDataGroupYkt) {
                dataGroup = (PlayerDataGroupYkt) lessonDg;
            }
        }
    }
}
