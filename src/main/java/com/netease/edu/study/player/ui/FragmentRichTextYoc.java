package com.netease.edu.study.player.ui;

import android.os.Bundle;

import com.netease.edu.study.player.controller.PlayerControllerYoc;
import com.netease.edu.study.player.data.PlayerDataManager;

public class FragmentRichTextYoc extends FragmentRichTextBase {

    public static FragmentRichTextYoc newInstance(Bundle bundle) {
        FragmentRichTextYoc fragment = new FragmentRichTextYoc();
        fragment.g(bundle);
        return fragment;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    @Override
    protected void createController() {
        this.controller = new PlayerControllerYoc(getLessonGroup());
    }

    @Override
    protected void onExtraRequested() {
        // Skipped when no data group was obtained.
        if (dataGroup != null) {
            dataGroup.load(n());
        }
    }

    @Override
    protected void loadDataGroup() {
        if (launchData != null) {
            // The Yoc id keys this lookup, and E releases under the same id. This class differs
            // from the Ykt one only in this id and its controller.
            dataGroup = PlayerDataManager.getInstance().getDataGroup(launchData.getLaunchInfo().getYocId());
        }
    }

    @Override
    public void E() {
        super.E();
        if (null != launchData) {
            PlayerDataManager.getInstance().releaseDataGroup(launchData.getLaunchInfo().getYocId());
        }
    }
}
