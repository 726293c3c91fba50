/*
 * Thin IPlayerModule. It forwards fragment creation and PDF listener management to the
 * PlayerInstance singleton, and starts ActivityPlayer for standalone playback.
 */
package com.netease.edu.study.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 播放器模块实现，播放逻辑都在 PlayerInstance 中
 */
public class PlayerModuleImpl implements IPlayerModule {

    @Override
    public void launchPlayer(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ActivityPlayer.class);
        // Copies the bundle into the intent extras, so ActivityPlayer can rebuild the fragment
        // from getIntent().getExtras().
        intent.putExtras(bundle);
        // On Android, starting an activity from a non-Activity context such as the application
        // needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public Fragment createPlayerFragment(Bundle bundle, Listener listener) {
        return PlayerInstance.getInstance().createPlayerFragment(bundle, listener);
    }

    @Override
    public String getPlayerTag() {
        return ActivityPlayer.PLAYER_TAG;
    }

    @Override
    public void addPdfFinishLearnedListener(OnPdfFinishLearnedListener listener) {
        PlayerInstance.getInstance().addPdfFinishListener(listener);
    }

    @Override
    public void removePdfFinishLearnedListener(OnPdfFinishLearnedListener listener) {
        PlayerInstance.getInstance().removePdfFinishListener(listener);
    }
}
