/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.URSAccount;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.util.json.SJson;

/** 手机账号登录/注册的响应: 成功时msg为加密的账号信息(JSON) */
public class RMobileAccountWrap extends URSJsonResponse implements Exposed {
    private transient URSAccount account;

    @Override
    public void validate() throws URSException {
        account = SJson.fromJson(getDecodedMessage(), URSAccount.class);
    }

    public URSAccount getAccount() {
        return account;
    }

    @Override
    public Object exportData(boolean withHead) {
        return account;
    }
}
