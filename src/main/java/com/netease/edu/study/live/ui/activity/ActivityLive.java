/*
 * Hosts the live room fragment in a single container. launch packs the live id and launch config
 * into the intent, onCreate builds the fragment from them on first creation or finds the restored
 * one after recreation, and back presses go to that fragment first.
 */
package com.netease.edu.study.live.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.module.LiveLaunchConfig;
import com.netease.edu.study.live.ui.fragment.FragmentLive;
import com.netease.framework.activity.ActivityBase;

/**
 * 直播间：承载 FragmentLive，返回键先交给直播间处理（如退出全屏、收起键盘）
 */
public class ActivityLive extends ActivityBase {

    private static final String KEY_LIVE_ID = "key_live_id";
    private static final String KEY_LAUNCH_CONFIG = "key_launch_config";

    private FragmentLive fragmentLive;

    public static void launch(Context context, long liveId, LiveLaunchConfig launchConfig) {
        Intent intent = new Intent(context, ActivityLive.class);
        intent.putExtra(KEY_LIVE_ID, liveId);
        intent.putExtra(KEY_LAUNCH_CONFIG, launchConfig);
        // Starting an activity from a context that is not an Activity needs a new task flag,
        // otherwise the platform rejects the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // On first creation the fragment is built from the extras; a missing live id falls back to
        // 0.
        if (savedInstanceState == null) {
            fragmentLive = FragmentLive.newInstance(getIntent().getLongExtra(KEY_LIVE_ID, 0),
                    (LiveLaunchConfig) getIntent().getSerializableExtra(KEY_LAUNCH_CONFIG));
            getSupportFragmentManager().beginTransaction().replace(R.id.live_fragment_container, fragmentLive).commit();
        } else {
            // After recreation the fragment manager has already restored the fragment, so it is
            // looked up by container id instead of adding a second copy.
            fragmentLive = (FragmentLive) getSupportFragmentManager().findFragmentById(R.id.live_fragment_container);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back action runs only when there is no fragment or the fragment reports it
        // did not consume the press.
        if (fragmentLive == null || !fragmentLive.handleBackPressed()) {
            super.onBackPressed();
        }
    }
}
