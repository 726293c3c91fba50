/*
 * Audio page for yoc lessons. It reuses the lesson data group already registered under the
 * launch's lesson key and builds a yoc controller over it. On load it either shows the
 * not-supported error or sets play parameters with type 1 and requests the detail. On destroy it
 * posts its own global event code and drops the group from the manager.
 */
package com.netease.edu.study.player.ui;

import android.os.Bundle;

import com.netease.edu.study.player.controller.PlayerControllerYoc;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;
import com.netease.edu.study.player.data.PlayerDataGroupYoc;
import com.netease.edu.study.player.data.PlayerDataManager;
import com.netease.framework.common.GlobalEvent;

/**
 * yoc 课程的音频
 */
public class FragmentAudioYoc extends FragmentAudioBase<PlayerDataGroupYoc> {

    public static FragmentAudioYoc newInstance(Bundle params) {
        FragmentAudioYoc fragment = new FragmentAudioYoc();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted after the base has stopped playback and unbound, then the shared group is removed
        // under the same lesson key.
        eventBus.post(new GlobalEvent(3847));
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
                // Type 1 with the launch's course id and the content id from lesson info;
                // requestDetail is called here, where the ykt page calls requestData.
                dataGroup.setPlayParams(1, launchData.asCourse().getCourseId(), dataGroup.getLessonInfo().getContentId());
                dataGroup.requestDetail();
            }
        }
    }

    @Override
    protected void createController() {
        controller = new PlayerControllerYoc(getLessonGroup());
    }

    @Override
    protected void loadDataGroup() {
        if (launchData != null && launchData.asCourse() != null) {
            PlayerDataGroupLesson lessonDg = PlayerDataManager.getInstance().findLessonDataGroup(launchData.asCourse().getLessonKey());
            // A group of another type under the same key is ignored, leaving dataGroup unset.
            if (lessonDg instanceof PlayerDataGroupYoc) {
                dataGroup = (PlayerDataGroupYoc) lessonDg;
            }
        }
    }
}
