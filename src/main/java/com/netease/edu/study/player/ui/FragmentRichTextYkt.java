/*
 * Fragment that connects the rich-text base class to a PlayerControllerYkt and to a lesson data
 * group kept in the shared PlayerDataManager. The group is looked up, and later removed, by the
 * lesson key taken from launchData.
 */
package com.netease.edu.study.player.ui;

import android.os.Bundle;

import com.netease.edu.study.player.controller.PlayerControllerYkt;
import com.netease.edu.study.player.data.PlayerDataManager;

public class FragmentRichTextYkt extends FragmentRichTextBase {

    public static FragmentRichTextYkt newInstance(Bundle bundle) {
        FragmentRichTextYkt fragment = new FragmentRichTextYkt();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createController() {
        // The controller gets the base class's lesson group as its argument.
        this.controller = new PlayerControllerYkt(getLessonGroup());
    }

    @Override
    protected void onExtraRequested() {
        if (dataGroup != null) {
            // Skipped when loadDataGroup found no group or launchData was null.
            dataGroup.initPlayer(getContext());
        }
    }

    @Override
    protected void loadDataGroup() {
        if (launchData != null) {
            dataGroup = PlayerDataManager.getInstance().findLessonDataGroup(launchData.asCourse().getLessonKey());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != launchData) {
            // Uses the same lesson key as loadDataGroup, so the group fetched there is the one
            // removed from the manager.
            PlayerDataManager.getInstance().removeLessonDataGroup(launchData.asCourse().getLessonKey());
        }
    }
}
