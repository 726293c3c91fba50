/*
 * Asks the installed WeChat app for authorization using the platform's app id. Once the
 * authorization code comes back through onActivityResult, it logs into the backend as WeChat.
 */
package com.netease.edu.study.account.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.edu.study.account.platformkey.PlatFormKeysItem;
import com.netease.edu.study.account.request.params.MemberLogonParams;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat login through the WeChat app. The app answers in the host's WXEntryActivity, which hands
 * the authorization code back under "key_wechat_token".
 */
public class WeixinLogin extends AbstractLogin implements ILogin {
    /**
     * Last authorization code received; doLogin sends it as the xToken.
     */
    private String code;

    public WeixinLogin(PlatFormKeysItem weixinKeys, Activity activity) {
        super(weixinKeys, activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are ignored. Only a non-empty code extra continues the login;
        // otherwise nothing happens and the listener is not called.
        if (data != null && !TextUtils.isEmpty(data.getStringExtra("key_wechat_token"))) {
            code = data.getStringExtra("key_wechat_token");
            doLogin();
        }
    }

    @Override
    public void login(ILoginListener loginListener) {
        super.login(loginListener);
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), platformKeys.getAppId());
        // The app is registered under the same app id before sendReq. WeChat's keys set only the
        // app id, which is all this flow reads.
        api.registerApp(platformKeys.getAppId());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }

    @Override
    protected void doLogin() {
        MemberLogonParams logonParam = new MemberLogonParams();
        // Logon type 6 with appAuth true marks an app-authorized WeChat code, sent as xToken with
        // no secret.
        logonParam.setLogonType(6);
        logonParam.setAppAuth(true);
        logonParam.setXParam(code, null);
        memberLogon(logonParam, "WEIXIN");
    }
}
