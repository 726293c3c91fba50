/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.OauthToken;
import com.netease.loginapi.library.URSJsonResponse;

/** 换取第三方授权token的响应 */
public class RExchangeOauthToken extends URSJsonResponse {
    private OauthToken oauthToken;

    public OauthToken getOauthToken() {
        return oauthToken;
    }
}
