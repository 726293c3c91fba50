package com.netease.neliveplayer.proxy.gslb;

/**
 * Gslb请求回调接口，请求成功或失败后通过该接口回调
 */
public interface GslbCallback {
    /**
     * 回调方法
     *
     * @param response 请求结果
     */
    void onResponse(GslbResponse response);
}
