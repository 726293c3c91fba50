/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.vo.SSOToken;
import com.netease.loginapi.library.URSJsonResponse;

/** 换取token的响应 */
public class RExchangeToken extends URSJsonResponse {
    private SSOToken ssoToken;

    public SSOToken getSsoToken() {
        return ssoToken;
    }
}
