/*
 * The user identity: ssn, token and username. Getters never return null for ssn or token, and
 * username falls back to ssn. saveToConfig writes all three to NEConfig, together with an account
 * type parsed from the token, or from the ssn when the token is empty.
 */
package com.netease.loginapi.expose.vo;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;

/**
 * 用户信息
 */
public class UrsUser {

    private String ssn;
    private String token;
    private String username;

    public UrsUser() {
    }

    public UrsUser(String ssn, String username, String token) {
        this.ssn = ssn;
        this.token = token;
        // An empty username is replaced by ssn at construction. For example, ("s1", "", "t")
        // stores username "s1".
        this.username = !TextUtils.isEmpty(username) ? username : ssn;
    }

    /**
     * 获取用户的唯一身份标识ssn
     *
     * @return ssn
     */
    public String getSsn() {
        return ssn == null ? "" : ssn;
    }

    /**
     * 获取用户token
     *
     * @return token, 为null时返回空字符串
     */
    public String getToken() {
        return token == null ? "" : token;
    }

    /**
     * 返回用户名
     *
     * @return 用户名, 为空时返回ssn
     */
    public String getUsername() {
        // The fallback is needed again here because the no-argument constructor leaves username
        // null.
        return TextUtils.isEmpty(username) ? getSsn() : username;
    }

    public void saveToConfig() {
        NEConfig.setUsername(getUsername());
        NEConfig.setSsn(getSsn());
        NEConfig.setToken(getToken());
        // A non-empty token decides the type through parseAccountType; without a token, the ssn is
        // parsed with parseAccountTypeDot instead.
        NEConfig.setAccountType(TextUtils.isEmpty(getToken())
                ? NEConfig.parseAccountTypeDot(getSsn())
                : NEConfig.parseAccountType(getToken()));
    }

    @Override
    public String toString() {
        // Prints the raw ssn and token fields, so unset values show as "null", while the username
        // goes through its fallback getter.
        return "[SSN]:" + ssn
                + "\n[Username]:" + getUsername()
                + "\n[Token]:" + token;
    }
}
