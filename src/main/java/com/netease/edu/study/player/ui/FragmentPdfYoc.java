package com.netease.edu.study.player.ui;

import android.os.Bundle;

import com.netease.edu.study.player.controller.PlayerControllerYoc;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;
import com.netease.edu.study.player.data.PlayerDataGroupYoc;
import com.netease.edu.study.player.data.PlayerDataManager;
import com.netease.framework.common.GlobalEvent;

import de.greenrobot.event.EventBus;

/**
 * Reading-document screen for PlayerDataGroupYoc groups. It loads the resource only when the
 * resource reports itself as supported.
 */
public class FragmentPdfYoc extends FragmentPdfBase<PlayerDataGroupYoc> {


    public static FragmentPdfYoc newInstance(Bundle params) {
        FragmentPdfYoc fragment = new FragmentPdfYoc();
        fragment.g(params);
        return fragment;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    @Override
    public void E() {
        super.E();
        EventBus.a().c(new GlobalEvent(3847));
        // Drops the group registered for this course from the shared manager. Skipped when no
        // launch data was parsed.
        if (launchData != null){
            PlayerDataManager.getInstance().removeDataGroup(launchData.asCourse().getId());
        }
    }

    /**
     * Does nothing until a data group with a resource exists. An unsupported resource only shows
     * the error and is never loaded or marked started.
     */
    @Override
    public void c() {
        if (dataGroup == null || dataGroup.getResource() == null) {
            return;
        }

        if (!dataGroup.getResource().isSupported()) {
            showNotSupportedError();
        } else {
            super.c();
            dataGroup.load(1, dataGroup.getCourse().getId(), dataGroup.getResource().getId());
            dataGroup.markStarted();
        }
    }

    @Override
    protected void createController() {
        controller = new PlayerControllerYoc(getLessonGroup());
    }

    /**
     * Only a PlayerDataGroupYoc registered under the course id is taken. Any other type leaves
     * dataGroup null, so c() returns early.
     */
    @Override
    protected void loadDataGroup() {
        if (launchData == null || launchData.asCourse() == null){
            return;
        }

        PlayerDataGroupLesson lessonDg = PlayerDataManager.getInstance().getDataGroup(launchData.asCourse().getId());
        if (lessonDg instanceof PlayerDataGroupYoc){
            this.dataGroup = (PlayerDataGroupYoc) lessonDg;
        }
    }
}
