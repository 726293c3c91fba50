/*
 * Callback that receives each decoded scan text, with the capture page as context.
 */
package com.netease.edu.study.scan;

import android.content.Context;

/**
 * 接收扫码得到的文本，context 为扫码页
 */
public interface IScanModuleObserver {

    void onScanResult(Context context, String result);
}
