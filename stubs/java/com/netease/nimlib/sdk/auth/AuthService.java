/*
 * Stand-in for the IM/chatroom SDK's sign-in (an outside service, not served on Maven), in process, no
 * network: login succeeds for any account with a token (the server is not there to check it; without one
 * it fails with 302 as the SDK does) and reports LOGINED to the status observers; logout reports UNLOGIN.
 * getAccount() is the stand-in's own: the signed-in account (null when signed out), read by the other
 * stand-in services.
 */
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StandInFuture;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {

    private String account;

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return new StandInFuture<>(302, null);
        }
        account = info.getAccount();
        StandInFuture<LoginInfo> future = new StandInFuture<>(200, info);
        NIMClient.getService(AuthServiceObserver.class).notifyStatus(StatusCode.LOGINED);
        return future;
    }

    public void logout() {
        account = null;
        NIMClient.getService(AuthServiceObserver.class).notifyStatus(StatusCode.UNLOGIN);
    }

    public String getAccount() {
        return account;
    }
}
