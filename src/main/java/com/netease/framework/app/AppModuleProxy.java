/*
 * Process-wide holder for what the host app supplies to the download module. Each getter returns
 * null until its setter runs. XDownloads.getContentUri and XTaskManager.start allow for a null
 * value.
 */
package com.netease.framework.app;

import android.content.Context;

/**
 * 应用向下载模块提供的依赖（Context、调试开关、下载配置、资源地址更新）
 */
public class AppModuleProxy {

    private static AppModuleProxy instance;

    private Context context;
    private DebugProxy debugProxy;
    private AppConfigProxy appConfigProxy;
    private UpdateResourceUrlProxy updateResourceUrlProxy;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized AppModuleProxy getInstance() {
        if (instance == null) {
            instance = new AppModuleProxy();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public DebugProxy getDebugProxy() {
        return debugProxy;
    }

    public void setDebugProxy(DebugProxy debugProxy) {
        this.debugProxy = debugProxy;
    }

    public AppConfigProxy getAppConfigProxy() {
        return appConfigProxy;
    }

    public void setAppConfigProxy(AppConfigProxy appConfigProxy) {
        this.appConfigProxy = appConfigProxy;
    }

    public UpdateResourceUrlProxy getUpdateResourceUrlProxy() {
        return updateResourceUrlProxy;
    }

    public void setUpdateResourceUrlProxy(UpdateResourceUrlProxy updateResourceUrlProxy) {
        this.updateResourceUrlProxy = updateResourceUrlProxy;
    }

    public interface DebugProxy {

        boolean isDebug();
    }

    public interface AppConfigProxy {

        String getDownloadPath();

        /**
         * XTaskManager.start uses the negation as its initial wifi-only flag.
         */
        boolean isMobileNetworkAllowed();

        int getProductId();
    }

    public interface UpdateResourceUrlProxy {
    }
}
