/*
 * Singleton holding the capture page's look configuration, loaded lazily from the manifest, and
 * the observer of the scan in progress. onScanResult forwards results to that observer until
 * onCaptureFinish clears it, and setObserver must be called before results can arrive.
 */
package com.netease.edu.study.scan;

import android.content.Context;

import com.netease.edu.study.scan.moduleconfig.IScanModuleConfig;
import com.netease.framework.util.ManifestDIParser;

/**
 * 扫一扫模块入口：扫码页的外观配置和当前扫码的观察者
 */
public class ScanInstance {

    private static ScanInstance instance;
    private IScanModuleConfig config;
    private IScanModuleObserver observer;

    public static ScanInstance getInstance() {
        if (instance == null) {
            instance = new ScanInstance();
        }
        return instance;
    }

    private ScanInstance() {
    }

    /**
     * 配置由应用在 Manifest meta-data 中以 IScanModuleConfig 的全名声明
     */
    public IScanModuleConfig getConfig() {
        // Looked up on first use and cached for later calls.
        if (config == null) {
            config = ManifestDIParser.getImplementation(IScanModuleConfig.class.getName(), IScanModuleConfig.class);
        }
        return config;
    }

    public void setObserver(IScanModuleObserver observer) {
        this.observer = observer;
    }

    public void onScanResult(Context context, String result) {
        // Results that arrive with no observer set are dropped.
        if (observer != null) {
            observer.onScanResult(context, result);
        }
    }

    /**
     * 扫码页关闭后不再持有观察者，之后的结果不再送出
     */
    public void onCaptureFinish() {
        observer = null;
    }
}
