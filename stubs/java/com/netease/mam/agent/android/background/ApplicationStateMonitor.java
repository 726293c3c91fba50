/* Stand-in for the MAM monitoring agent (outside service, not served on Maven): accepts the calls, reports nothing. */
package com.netease.mam.agent.android.background;

public class ApplicationStateMonitor {

    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();

    public static ApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String className, String method, Object args, Object page) {
    }

    public void activityStopped(String className, String method, Object args, Object page) {
    }
}
