/*
 * Builds the WebView user-agent string by appending a space, the network configuration's agent
 * text and a device id tag to the original agent. A lazily created singleton also keeps the last
 * string that updateUserAgent produced.
 */
package com.netease.edu.study.browser.util;

import com.netease.edu.study.NetWorkConfigInstance;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.common.AppGeneralParams;

import java.util.regex.Pattern;

/**
 *   WebView加载URL时使用的UserAgent工具
 */
public class UserAgentUtil
{
    private static final String TAG = UserAgentUtil.class.getName();
    private static UserAgentUtil instance = null;
    private static final Pattern chromePattern = Pattern.compile( "Chrome/([0-9]+)" );

    private String userAgent = null;

    private UserAgentUtil()
    {

    }

    /**
     * The method is synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized UserAgentUtil getInstance()
    {
        if( instance == null )
        {
            instance = new UserAgentUtil();
        }
        return instance;
    }

    /**
     * @param oldUserAgent 原始UA
     * @return 拼接网络配置与设备ID后的新UserAgent
     */
    public String updateUserAgent(String oldUserAgent) {
        // Stores the built string on the singleton as well as returning it.
        this.userAgent = buildUserAgent(oldUserAgent);
        return this.userAgent;
    }


    public static String buildUserAgent(String oldUserAgent) {
        // String.valueOf turns a null input into the text "null" instead of throwing.
        StringBuilder userAgent = new StringBuilder(String.valueOf(oldUserAgent));
        userAgent.append(" ");
        userAgent.append(NetWorkConfigInstance.getInstance().getUserAgent());

        // The tag is appended straight after the network agent with no separator. For example, a
        // base of "Base" with a network agent of "Net/1" gives "Base Net/1DeviceId(deviceId=abc)".
        userAgent.append(String.format("DeviceId(deviceId=%s)", AppGeneralParams.getInstance().getDeviceId(BaseApplication.getInstance())));
        return userAgent.toString();
    }
}
