/*
 * Keeps a process-wide stack of live activities: ActivityBase pushes itself in onCreate and
 * removes itself in onDestroy. Null arguments are ignored by both methods.
 */
package com.netease.framework.activity;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class FrameworkActivityManager {
    private static FrameworkActivityManager instance;
    private Stack<Activity> activityStack = new Stack();
    private Map<Activity,String> activityNames = new HashMap();

    private FrameworkActivityManager() {
    }

    /**
     * Synchronized, so the first concurrent callers share one lazily created instance.
     */
    public static synchronized FrameworkActivityManager getInstance() {
        if(instance == null)
            instance = new FrameworkActivityManager();
        return instance;
    }

    public void removeActivity(Activity act) {
        if(act != null) {
            // Removes the matching entry wherever it sits, not only the top of the stack.
            activityStack.remove(act);
            activityNames.remove(act);
        }
    }

    public void addActivity(Activity act) {
        if(act != null) {
            activityStack.push(act);
        }
    }
}
