/*
 * Default scan module: opens CaptureActivity with the observer, closes it once a result is
 * handled, and restarts preview and decoding when a result is rejected.
 */
package com.netease.edu.study.scan;

import android.content.Context;

import com.netease.edu.study.scan.ui.CaptureActivity;

public class ScanModuleImpl implements IScanModule {

    @Override
    public void startScan(Context context, IScanModuleObserver observer) {
        CaptureActivity.launch(context, observer);
    }

    /**
     * 结果已处理，关闭扫码页
     */
    @Override
    public void onScanSuccess(CaptureActivity activity) {
        activity.finish();
    }

    /**
     * 结果无法处理：扫码页还在时重新取景识别（调用方也会在扫码页已关闭时调用）
     */
    @Override
    public void onScanFailed(CaptureActivity activity) {
        // The null and isFinishing checks skip restarting a page that is gone or closing.
        if (activity != null && !activity.isFinishing()) {
            activity.restartPreviewAndDecode();
        }
    }
}
