/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.vo.NewToken;
import com.netease.loginapi.library.URSJsonResponse;

/** 更新token的响应，无需更新时newToken为空 */
public class RUpdateToken extends URSJsonResponse {
    private NewToken newToken;

    public NewToken getNewToken() {
        return newToken;
    }
}
