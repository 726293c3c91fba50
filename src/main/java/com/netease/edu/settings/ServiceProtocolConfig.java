/*
 * Lazily created singleton that caches the URL of the service protocol page. url stays null until
 * refresh is first called. refresh rebuilds it from the fixed path through RequestUrlCommon, so it
 * must be called again after the server address changes.
 */
package com.netease.edu.settings;

import com.netease.edu.study.request.RequestUrlCommon;

/**
 * 服务协议页的地址。页面在应用的服务器上，refresh 按当前配置的服务器地址重新得出
 */
public class ServiceProtocolConfig {

    private static final String SERVICE_PROTOCOL_PATH = "/service/protocol.htm";

    private static ServiceProtocolConfig instance;

    private String url;

    public static synchronized ServiceProtocolConfig getInstance() {
        if (instance == null) {
            instance = new ServiceProtocolConfig();
        }
        return instance;
    }

    public void refresh() {
        url = RequestUrlCommon.buildUrl(SERVICE_PROTOCOL_PATH);
    }

    public String getUrl() {
        return url;
    }
}
