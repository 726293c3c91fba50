/*
 * Exercises two duties of the base application: fanning connectivity broadcasts out to network
 * listeners, and tracking activity lifecycles for the current activity, background entry and app
 * exit. The network test uses a recording listener that logs each delivered action; the activity
 * test reads TestApplication's backgroundCount, which onEnterBackgroundState increments.
 */
package com.netease.framework.app;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.netease.framework.network.NetworkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class BaseApplicationTest {

    /**
     * Stores each delivered intent action, so the list's size counts deliveries.
     */
    private static class RecordingListener implements NetworkHelper.NetworkChangeListener {
        final List<String> actions = new ArrayList<String>();

        @Override
        public void onNetworkChanged(Intent intent, NetworkInfo info) {
            actions.add(intent.getAction());
        }
    }

    @Test
    public void networkChangeReachesRegisteredListenersOnce() {
        BaseApplication app = BaseApplication.getInstance();
        RecordingListener kept = new RecordingListener();
        RecordingListener removed = new RecordingListener();
        app.addNetworkChangeListener(kept);
        // Adding the same listener twice must not double its deliveries: one broadcast must
        // produce one recorded action.
        app.addNetworkChangeListener(kept);
        app.addNetworkChangeListener(removed);
        // A listener removed before the broadcast must receive nothing.
        app.removeNetworkChangeListener(removed);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, kept.actions.size());
        assertEquals(ConnectivityManager.CONNECTIVITY_ACTION, kept.actions.get(0));
        assertTrue(removed.actions.isEmpty());
    }

    @Test
    public void tracksActivitiesForCurrentExitAndBackground() {
        TestApplication app = (TestApplication) BaseApplication.getInstance();
        // No activity has been created yet, so there is no current activity.
        assertNull(app.getCurrentActivity());

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // The most recently created activity becomes the current one.
        assertSame(second.get(), app.getCurrentActivity());

        // Stopping only the first activity leaves the second in front, so the count stays 0; it
        // becomes 1 only once the second also stops.
        first.pause().stop();
        assertEquals(0, app.backgroundCount);
        second.pause().stop();
        assertEquals(1, app.backgroundCount);

        // exitApp must finish every tracked activity, both the older and the current one.
        app.exitApp();
        assertTrue(first.get().isFinishing());
        assertTrue(second.get().isFinishing());
        // Once the current activity is destroyed, the one created earlier becomes current again,
        // so tracking behaves like a stack.
        second.destroy();
        assertSame(first.get(), app.getCurrentActivity());
    }
}
