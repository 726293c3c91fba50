/*
 * Host activity that builds the player fragment from its intent extras through PlayerInstance and
 * places it over the whole content area under a fixed tag.
 */
package com.netease.edu.study.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.netease.framework.activity.ActivityBase;

/**
 * launchPlayer 打开的播放页：整页只放 intent 参数对应的播放 Fragment，无法播放的参数直接关闭
 */
public class ActivityPlayer extends ActivityBase {

    /**
     * PlayerModuleImpl.getPlayerTag returns this same tag, so callers can look the fragment up by
     * it.
     */
    static final String PLAYER_TAG = "player_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so adding a new one
        // would give two players.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = PlayerInstance.getInstance().createPlayerFragment(getIntent().getExtras(), null);
        if (fragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, PLAYER_TAG).commit();
    }
}
