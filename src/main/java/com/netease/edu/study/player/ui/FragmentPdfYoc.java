/*
 * Shows a lesson of the PdfYoc group type on top of FragmentPdfBase for a course launch.
 * loadDataGroup fetches the lesson group that PlayerDataManager holds under the launch lesson key,
 * and createController wraps that group's lesson group. loadData then either shows a not-supported
 * error or starts loading. onDestroy posts a global event and removes the group from the shared
 * manager, so later lookups under that key no longer find it.
 */
package com.netease.edu.study.player.ui;

import android.os.Bundle;

import com.netease.edu.study.player.controller.PlayerControllerYoc;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;
import com.netease.edu.study.player.data.PlayerDataGroupYoc;
import com.netease.edu.study.player.data.PlayerDataManager;
import com.netease.framework.common.GlobalEvent;

import de.greenrobot.event.EventBus;

public class FragmentPdfYoc extends FragmentPdfBase<PlayerDataGroupYoc> {


    public static FragmentPdfYoc newInstance(Bundle params) {
        FragmentPdfYoc fragment = new FragmentPdfYoc();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new GlobalEvent(3847));
        // Drops the group registered for this course from the shared manager. Skipped when no
        // launch data or course part was parsed.
        if (launchData != null && launchData.asCourse() != null){
            PlayerDataManager.getInstance().removeLessonDataGroup(launchData.asCourse().getLessonKey());
        }
    }

    @Override
    public void loadData() {
        // If no group was found or it has no lesson info yet, nothing is loaded and the loading
        // view is left as it is.
        if (dataGroup == null || dataGroup.getLessonInfo() == null) {
            return;
        }

        if (!dataGroup.getLessonInfo().isSupportLearn()) {
            showNotSupportedError();
        } else {
            // The base load runs first. Then the group loads by course id and the lesson's content
            // id, and its duration is refreshed.
            super.loadData();
            dataGroup.load(1, launchData.asCourse().getCourseId(), dataGroup.getLessonInfo().getContentId());
            dataGroup.updateDuration(true);
        }
    }

    @Override
    protected void createController() {
        // getLessonGroup() returns null when loadDataGroup found nothing, so the controller can be
        // built with a null group.
        controller = new PlayerControllerYoc(getLessonGroup());
    }

    /**
     * Only a PlayerDataGroupYoc registered under the course id is taken. Any other type leaves
     * dataGroup null, so loadData() returns early.
     */
    @Override
    protected void loadDataGroup() {
        if (launchData == null || launchData.asCourse() == null){
            return;
        }

        PlayerDataGroupLesson lessonDg = PlayerDataManager.getInstance().findLessonDataGroup(launchData.asCourse().getLessonKey());
        if (lessonDg instanceof PlayerDataGroupYoc){
            this.dataGroup = (PlayerDataGroupYoc) lessonDg;
        }
    }
}
