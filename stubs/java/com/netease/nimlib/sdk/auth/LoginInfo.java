/* Stand-in for the IM/chatroom SDK (an outside service, not served on Maven): only the members this app calls. */
package com.netease.nimlib.sdk.auth;

public class LoginInfo {

    private final String account;

    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
