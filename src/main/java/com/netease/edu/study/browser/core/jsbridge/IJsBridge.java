package com.netease.edu.study.browser.core.jsbridge;

/**
 * {@link IJsBridge} js bridge相关操作的接口
 *
 */
public interface IJsBridge {

    /**
     * 通过{@link com.netease.edu.jsbridge.JsApi}执行js回调的接口
     *
     * @param callbackId 回调函数ID
     * @param params 参数列表
     * @param syncTag 同步标记
     */
    public void invoke(String callbackId, String params, int syncTag);

}
