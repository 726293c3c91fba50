/*
 * Sets up the environment a player fragment needs under Robolectric and then attaches the fragment
 * to an activity. The constructor installs the test player scope and initialises the skin manager.
 * It reports a connected Wi-Fi network through the shadow ConnectivityManager and registers a
 * created MediaPlayerService's binder, so a bindService call for that component receives it. show
 * asks PlayerInstance for a fragment built from a launch bundle, such as the one course()
 * assembles, and commits it into a set-up activity; runUntil polls a condition while advancing the
 * main looper. Construct the host before calling show, so this environment exists when the
 * fragment attaches.
 */
package com.netease.edu.study.player.ui;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.netease.edu.study.player.PlayerBackend;
import com.netease.edu.study.player.PlayerInstance;
import com.netease.edu.study.player.TestPlayerScope;
import com.netease.edu.study.player.mediaplayer.MediaPlayerService;
import com.netease.skinswitch.SkinManager;
import com.netease.skinswitch.SkinManagerConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the app shell gives a player page on Wi-Fi: skins, the bindable media service and an activity
 * that shows the fragment PlayerInstance creates from the launch bundle.
 */
class PlayerFragmentHost {

    /**
     * Built but not yet started; show drives it through create, start and resume with setup()
     * before it adds the fragment.
     */
    final ActivityController<FragmentActivity> activity = Robolectric.buildActivity(FragmentActivity.class);

    PlayerFragmentHost() {
        TestPlayerScope.install();
        Application app = RuntimeEnvironment.getApplication();
        SkinManager.getInstance().init(app, new SkinManagerConfig(app.getFilesDir() + File.separator + "skin",
                "blueskin.zip", "blueskin", Locale.CHINESE), true);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are detailed state CONNECTED, type Wi-Fi, subtype 0, available true and
        // state CONNECTED, so the active network reads as a working Wi-Fi link.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The service is created through Robolectric's service controller, and its onBind(null)
        // binder is registered under the component name, so a later bindService to
        // MediaPlayerService is handed this instance's binder.
        MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayerService.class),
                service.onBind(null));
    }

    Fragment show(Bundle bundle) {
        Fragment fragment = PlayerInstance.getInstance().createPlayerFragment(bundle, null);
        // android.R.id.content is the activity's root content frame; commitNow attaches the
        // fragment synchronously, so its views exist when show returns.
        activity.setup().get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Lets the backend answer and the main looper's clock run until the condition holds or about 5 s pass. */
    static void runUntil(PlayerBackend.Condition condition) throws InterruptedException {
        // The sleep gives work on other threads real time, and idleFor advances the looper clock
        // by the same 10 ms so delayed posts fire; on timeout it returns silently, so the caller
        // must assert the outcome itself.
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Every id and the joined flag are fixed (course 11, term 301, lesson 401, unit 501, content
     * 601); only the course and resource types vary per call.
     */
    static Bundle course(int courseType, int resourceType) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_course_type", courseType);
        bundle.putInt("key_resource_type", resourceType);
        bundle.putLong("key_course_id", 11);
        bundle.putLong("key_term_id", 301);
        bundle.putLong("key_lession_id", 401);
        bundle.putLong("key_unit_id", 501);
        bundle.putLong("key_content_id", 601);
        bundle.putBoolean("key_is_joined", true);
        return bundle;
    }
}
