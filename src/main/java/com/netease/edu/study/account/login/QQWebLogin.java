/*
 * Starts a web QQ authorization in ActivityLoginQQWeb and, when a token comes back, logs into the
 * backend as QQ.
 */
package com.netease.edu.study.account.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.edu.study.account.login.activity.ActivityLoginQQWeb;
import com.netease.edu.study.account.platformkey.PlatFormKeysItem;
import com.netease.edu.study.account.request.params.MemberLogonParams;

/**
 * QQ login through a web page. ActivityLoginQQWeb returns the access token, which is used for the
 * member logon.
 */
public class QQWebLogin extends AbstractLogin implements ILogin {
    /**
     * Holds the last token returned; doLogin reads it, so it must be set first.
     */
    private String accessToken;

    public QQWebLogin(PlatFormKeysItem qqKeys, Activity activity) {
        super(qqKeys, activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither the request code nor the result code is checked. A missing or empty token extra
        // does nothing, and the listener is not called.
        if (data != null && !TextUtils.isEmpty(data.getStringExtra("key_webqq_token"))) {
            accessToken = data.getStringExtra("key_webqq_token");
            doLogin();
        }
    }

    @Override
    public void login(ILoginListener loginListener) {
        super.login(loginListener);
        // 101 is the request code the result comes back under; the three URLs are passed exactly
        // as stored in the keys.
        ActivityLoginQQWeb.start(getActivity(), platformKeys.getOauthUrl(), platformKeys.getRedirectUrl(),
                platformKeys.getTokenUrl(), 101);
    }

    @Override
    protected void doLogin() {
        MemberLogonParams logonParam = new MemberLogonParams();
        // Logon type 4 with appAuth false marks a web-authorized QQ token; no secret is sent.
        logonParam.setLogonType(4);
        logonParam.setAppAuth(false);
        logonParam.setXParam(accessToken, null);
        memberLogon(logonParam, "QQ");
    }
}
