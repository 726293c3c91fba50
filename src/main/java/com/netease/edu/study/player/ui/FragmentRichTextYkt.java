package com.netease.edu.study.player.ui;

import android.os.Bundle;

import com.netease.edu.study.player.controller.PlayerControllerYkt;
import com.netease.edu.study.player.data.PlayerDataManager;

public class FragmentRichTextYkt extends FragmentRichTextBase {

    public static FragmentRichTextYkt newInstance(Bundle bundle) {
        FragmentRichTextYkt fragment = new FragmentRichTextYkt();
        fragment.g(bundle);
        return fragment;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    @Override
    protected void createController() {
        this.controller = new PlayerControllerYkt(getLessonGroup());
    }

    @Override
    protected void onExtraRequested() {
        // If no data group was obtained, an extra request is ignored.
        if (dataGroup != null) {
            dataGroup.load(n());
        }
    }

    @Override
    protected void loadDataGroup() {
        if (launchData != null) {
            // The Ykt id keys this lookup, and E releases under the same id, so both must read the
            // same field.
            dataGroup = PlayerDataManager.getInstance().getDataGroup(launchData.getLaunchInfo().getYktId());
        }
    }

    @Override
    public void E() {
        super.E();
        if (null != launchData) {
            PlayerDataManager.getInstance().releaseDataGroup(launchData.getLaunchInfo().getYktId());
        }
    }
}
