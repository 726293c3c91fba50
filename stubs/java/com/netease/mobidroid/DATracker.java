/* Stand-in for the DA analytics tracker (outside service, not served on Maven): accepts the calls, sends nothing. */
package com.netease.mobidroid;

import android.content.Context;

import java.util.Map;

public class DATracker {

    private static DATracker instance;

    /** Starts the tracker; getInstance returns null before the first call. */
    public static void enableTracker(Context context, String appKey, String versionName, String channel) {
        if (instance == null) {
            instance = new DATracker();
        }
    }

    public static DATracker getInstance() {
        return instance;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void trackEvent(String eventId, Map<String, String> attributes) {
    }
}
