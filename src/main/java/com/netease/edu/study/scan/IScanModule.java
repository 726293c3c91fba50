/*
 * Scan module contract: startScan opens the capture page for an observer, and the caller then
 * reports whether the result was handled.
 */
package com.netease.edu.study.scan;

import android.content.Context;

import com.netease.edu.study.scan.ui.CaptureActivity;
import com.netease.framework.module.IModule;

/**
 * 扫一扫模块：打开扫码页，并由使用方告知扫码结果是否已处理
 */
public interface IScanModule extends IModule {

    void startScan(Context context, IScanModuleObserver observer);

    void onScanSuccess(CaptureActivity activity);

    void onScanFailed(CaptureActivity activity);
}
