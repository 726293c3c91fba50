/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.util.Commons;

/** token换票据的响应: 票据与要打开的地址 */
public class RToken2Ticket extends URSJsonResponse implements Exposed {
    private String ticket;
    private String url;

    /** 在url后附加票据与调用方信息 */
    public void buildAuthorizedUrl(String token, String appKey, String deviceId) {
        url = url + (url.contains("?") ? "&" : "?") + "ticket=" + Commons.urlEncode(ticket)
                + "&token=" + Commons.urlEncode(token) + "&appKey=" + Commons.urlEncode(appKey)
                + "&deviceId=" + Commons.urlEncode(deviceId);
    }

    @Override
    public Object exportData(boolean withHead) {
        return url;
    }
}
