/*
 * Appends a space and the network config's user agent to the given string; a null input yields the
 * text "null" followed by them.
 */
package com.netease.edu.study.coursedetail.util;

import com.netease.edu.study.NetWorkConfigInstance;

/**
 * 自定义UserAgent
 */
public class UserAgentUtil {

    public static String appendUserAgent(String userAgent) {
        userAgent += " ";
        userAgent += NetWorkConfigInstance.getInstance().getUserAgent();
        return userAgent;
    }

}
