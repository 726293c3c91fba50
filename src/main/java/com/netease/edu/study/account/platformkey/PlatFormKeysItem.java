/*
 * Immutable holder for one platform's app settings and OAuth URLs, filled by PlatFormKeysManager
 * and read by the login classes.
 */
package com.netease.edu.study.account.platformkey;

/**
 * 一个第三方开放平台的应用参数与授权地址
 */
public class PlatFormKeysItem {

    private String appId;
    /**
     * Secret paired with appId; null for WeChat, whose keys set only the app id.
     */
    private String appSecret;
    /**
     * OAuth grant type; "authorization_code" for both Weibo and QQ, null for WeChat.
     */
    private String grantType;
    /**
     * 授权页地址；QQ 的为格式串，%s 处填回调地址
     */
    private String oauthUrl;
    private String redirectUrl;
    /**
     * 用授权码换取 access token 的地址；QQ 的为格式串，依次填授权码、回调地址
     */
    private String tokenUrl;

    /**
     * Arguments follow field order and are all strings, so swapping two still compiles.
     */
    public PlatFormKeysItem(String appId, String appSecret, String grantType, String oauthUrl,
                            String redirectUrl, String tokenUrl) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.grantType = grantType;
        this.oauthUrl = oauthUrl;
        this.redirectUrl = redirectUrl;
        this.tokenUrl = tokenUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getGrantType() {
        return grantType;
    }

    public String getOauthUrl() {
        return oauthUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getTokenUrl() {
        return tokenUrl;
    }
}
