/*
 * Application base that publishes itself as a static instance and tracks activities through
 * lifecycle callbacks. The created-but-not-destroyed list backs getCurrentActivity,
 * getActivityCount and exitApp. A started count signals the move to the background. onCreate
 * registers one connectivity receiver that fans each change out to weakly held listeners.
 * Subclasses provide openHomePage and may override the background hook and the receiver factory.
 */
package com.netease.framework.app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.netease.framework.network.NetworkHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用基类：全局实例、存活 Activity 的记录（当前 Activity、退出应用、进入后台）以及网络变化监听的分发。
 */
public abstract class BaseApplication extends Application {

    /**
     * Assigned at the start of onCreate, so it is null before the application is created.
     */
    protected static BaseApplication sBaseApp;

    protected BroadcastReceiver networkReceiver;
    /**
     * Copy-on-write, so onReceive can iterate while listeners are added or removed, and removal
     * inside the loop is allowed. Weak references keep registration from holding listeners alive.
     */
    protected List<WeakReference<NetworkHelper.NetworkChangeListener>> networkChangeListeners =
            new CopyOnWriteArrayList<WeakReference<NetworkHelper.NetworkChangeListener>>();

    /**
     * Kept in creation order, so the last entry is the newest activity.
     */
    private List<Activity> activities = new ArrayList<Activity>();
    /**
     * Counts started-but-not-stopped activities; reaching 0 in onActivityStopped means no activity
     * is visible.
     */
    private int startedActivityCount = 0;
    private boolean debugMode = false;

    public static BaseApplication getInstance() {
        return sBaseApp;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate and the registrations, so code they trigger can already reach
        // the instance.
        sBaseApp = this;
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
                // When moving from A to B, B starts before A stops, so the count goes 1, 2, 1 and
                // the background hook does not fire.
                if (startedActivityCount == 0) {
                    onEnterBackgroundState();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
        // The receiver must exist before registration; subclasses can replace it by overriding
        // initNetworkReceiver.
        initNetworkReceiver();
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 创建 networkReceiver：网络变化时通知所有仍存活的监听
     */
    protected void initNetworkReceiver() {
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (WeakReference<NetworkHelper.NetworkChangeListener> ref : networkChangeListeners) {
                    NetworkHelper.NetworkChangeListener listener = ref.get();
                    if (listener != null) {
                        // Each live listener gets the broadcast intent and the current active
                        // network from NetworkHelper.
                        listener.onNetworkChanged(intent, NetworkHelper.getInstance().getActiveNetworkInfo());
                    }
                }
            }
        };
    }

    /**
     * 监听以弱引用保存，同一监听只登记一次
     */
    public void addNetworkChangeListener(NetworkHelper.NetworkChangeListener listener) {
        for (WeakReference<NetworkHelper.NetworkChangeListener> ref : networkChangeListeners) {
            // Compared by identity, so the same listener is registered only once.
            if (ref.get() == listener) {
                return;
            }
        }
        networkChangeListeners.add(new WeakReference<NetworkHelper.NetworkChangeListener>(listener));
    }

    /**
     * 同时清掉已被回收的监听
     */
    public void removeNetworkChangeListener(NetworkHelper.NetworkChangeListener listener) {
        for (WeakReference<NetworkHelper.NetworkChangeListener> ref : networkChangeListeners) {
            // Entries whose listener was collected are removed here as well.
            if (ref.get() == null || ref.get() == listener) {
                networkChangeListeners.remove(ref);
            }
        }
    }

    /**
     * 最近创建且尚未销毁的 Activity，没有时为 null
     */
    public Activity getCurrentActivity() {
        // This is the newest created activity, which need not be the one in the foreground.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * 存活（已创建未销毁）的 Activity 数
     */
    public int getActivityCount() {
        return activities.size();
    }

    /**
     * 关闭所有存活的 Activity（已在关闭中的不再关闭）
     */
    public void exitApp() {
        // Iterates a copy, so list changes from destroy callbacks cannot disturb the loop.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 页面关闭时调用：只有它是最后一个存活的页面时才退出应用
     */
    public void exitApp(Context context) {
        // contains matches the given context against the list by equals.
        if (activities.size() == 1 && activities.contains(context)) {
            exitApp();
        }
    }

    public boolean isAppExitEnabled() {
        return true;
    }

    public boolean isToastEnabled() {
        return true;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * 最后一个可见的 Activity 停止（应用进入后台）时调用
     */
    public void onEnterBackgroundState() {
    }

    /**
     * Subclasses decide how the home page is opened from the given context.
     */
    public abstract void openHomePage(Context context);
}
