package com.netease.neliveplayer.proxy.gslb;

/**
 * Gslb请求响应对象
 */
public final class GslbResponse {
    /**
     * 请求url
     */
    public String url;
    /**
     * 请求开始时间
     */
    public long startTime;
    /**
     * 请求结束时间
     */
    public long endTime;
    /**
     * 服务器返回结果，包括请求结果和推荐的服务器地址
     */
    public ServerResult header;

    /**
     * gslb服务器返回的其他信息
     */
    public GslbStatInfo extra;

    /**
     * sdk 需要执行的参数
     */
    public SdkParams server;

}
