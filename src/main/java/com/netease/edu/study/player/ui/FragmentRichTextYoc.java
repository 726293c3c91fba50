/*
 * Fragment that pairs the rich-text base class with a PlayerControllerYoc and fetches its lesson
 * data group from the PlayerDataManager singleton by the launch lesson key. It starts that group's
 * player when extras are requested and drops the group from the manager on destroy.
 */
package com.netease.edu.study.player.ui;

import android.os.Bundle;

import com.netease.edu.study.player.controller.PlayerControllerYoc;
import com.netease.edu.study.player.data.PlayerDataManager;

public class FragmentRichTextYoc extends FragmentRichTextBase {

    public static FragmentRichTextYoc newInstance(Bundle bundle) {
        FragmentRichTextYoc fragment = new FragmentRichTextYoc();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createController() {
        // The base class's lesson group is handed to the controller.
        this.controller = new PlayerControllerYoc(getLessonGroup());
    }

    @Override
    protected void onExtraRequested() {
        if (dataGroup != null) {
            // A null dataGroup, from a missing key or null launchData, makes this a no-op.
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
            // Removal happens after super.onDestroy() and uses the key from loadDataGroup.
            PlayerDataManager.getInstance().removeLessonDataGroup(launchData.asCourse().getLessonKey());
        }
    }
}
