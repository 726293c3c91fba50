package com.netease.loginapi.http;

/**
 * 用于url拼接<br/>
 *
 */
public interface URLBuilder {

    /**
     * 拼接完整的请求路径<br/>
     *
     * @param path API路径<br/>
     * @return 打包好的URL<br/>
     */
    public String buildUrl(String path);

    /**
     * 构建bgpUrl<br/>
     */
    public String buildBgpUrl(String bgpHost);
}
