/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.UrsUser;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.util.json.SJson;

/** 账号登录的响应: 成功时msg为加密的用户信息(JSON) */
public class RLogin extends URSJsonResponse implements Exposed {
    private transient UrsUser user;

    @Override
    public void validate() throws URSException {
        user = SJson.fromJson(getDecodedMessage(), UrsUser.class);
    }

    public String getSsn() {
        return user.getSsn();
    }

    public String getUsername() {
        return user.getUsername();
    }

    public String getToken() {
        return user.getToken();
    }

    @Override
    public Object exportData(boolean withHead) {
        return user;
    }
}
