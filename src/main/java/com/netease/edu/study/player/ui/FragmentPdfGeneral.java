/*
 * Document page for general lessons. It reuses the general lesson data group registered under the
 * launch's lesson key and builds a general controller over it. On load it asks the group to load
 * type 2. On destroy it posts a global event and drops the group from the manager.
 */
package com.netease.edu.study.player.ui;

import android.os.Bundle;

import com.netease.edu.study.player.controller.PlayerControllerGeneral;
import com.netease.edu.study.player.data.PlayerDataGroupGeneral;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;
import com.netease.edu.study.player.data.PlayerDataManager;
import com.netease.framework.common.GlobalEvent;

/**
 * 常规课程的文档
 */
public class FragmentPdfGeneral extends FragmentPdfBase<PlayerDataGroupGeneral> {

    public static FragmentPdfGeneral newInstance(Bundle params) {
        FragmentPdfGeneral fragment = new FragmentPdfGeneral();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted after the base has unregistered and closed the renderer.
        eventBus.post(new GlobalEvent(3848));
        if (launchData != null && launchData.asCourse() != null) {
            PlayerDataManager.getInstance().removeLessonDataGroup(launchData.asCourse().getLessonKey());
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        if (dataGroup != null) {
            // Type 2 with both course and content ids from the launch data, unlike the ykt page,
            // which takes the content id from lesson info. There is no support check here.
            dataGroup.load(2, launchData.asCourse().getCourseId(), launchData.asCourse().getContentId());
        }
    }

    @Override
    protected void createController() {
        controller = new PlayerControllerGeneral(getLessonGroup());
    }

    @Override
    protected void loadDataGroup() {
        if (launchData != null && launchData.asCourse() != null) {
            PlayerDataGroupLesson lessonDg = PlayerDataManager.getInstance().findLessonDataGroup(launchData.asCourse().getLessonKey());
            // A group of another type under the same key leaves dataGroup unset, so the base
            // registers nothing.
            if (lessonDg instanceof PlayerDataGroupGeneral) {
                dataGroup = (PlayerDataGroupGeneral) lessonDg;
            }
        }
    }
}
