/*
 * Gathers the download module's dependencies through chained setters and, on a successful init,
 * hands them to the shared AppModuleProxy singleton and starts the task manager. setContext pushes
 * the context to the proxy at once, while the other proxies are pushed only inside init. init
 * succeeds only when a context and an app config proxy have been set; otherwise it returns false
 * and changes nothing further. Success is recorded in a static flag that XDownloadReceiver reads
 * before starting the download service.
 */
package com.netease.edu.xdownload;

import android.content.Context;

import com.netease.edu.xdownload.task.XTaskManager;
import com.netease.framework.app.AppModuleProxy;

public class XDownloadManagerInitializer {

    private Context context;

    private AppModuleProxy.DebugProxy debugProxy;

    private AppModuleProxy.AppConfigProxy appConfigProxy;

    private AppModuleProxy.UpdateResourceUrlProxy updateResourceUrlProxy;

    /**
     * Static, so it is shared by every instance and reports process-wide state; no shown code ever
     * resets it to false.
     */
    private static boolean initialized = false;

    public XDownloadManagerInitializer() {
    }

    /*
     * 必须提供以下依赖
     */
    public boolean init() {
        if (context != null
                && appConfigProxy != null
                ) {
            // The debug and update-resource proxies are optional and are passed on even when null.
            AppModuleProxy.getInstance().setUpdateResourceUrlProxy(updateResourceUrlProxy);
            AppModuleProxy.getInstance().setDebugProxy(debugProxy);
            AppModuleProxy.getInstance().setAppConfigProxy(appConfigProxy);
            startTaskManager();
            // Set only after start() returns, so an exception thrown while starting leaves the
            // module reported as uninitialized.
            initialized = true;
            return true;
        }
        return false;
    }

    /**
     * 必须提供应用Context对象
     */
    public XDownloadManagerInitializer setContext(Context context) {
        this.context = context;
        AppModuleProxy.getInstance().setContext(this.context);
        return this;
    }

    public XDownloadManagerInitializer setDebugProxy(AppModuleProxy.DebugProxy debugProxy) {
        this.debugProxy = debugProxy;
        return this;
    }

    public XDownloadManagerInitializer setAppConfigProxy(AppModuleProxy.AppConfigProxy appConfigProxy) {
        this.appConfigProxy = appConfigProxy;
        return this;
    }

    public XDownloadManagerInitializer setUpdateResourceUrlProxy(AppModuleProxy.UpdateResourceUrlProxy updateResourceUrlProxy) {
        this.updateResourceUrlProxy = updateResourceUrlProxy;
        return this;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * touch一下TaskManager，使其启动
     */
    private void startTaskManager() {
        XTaskManager.getInstance().start();
    }
}
