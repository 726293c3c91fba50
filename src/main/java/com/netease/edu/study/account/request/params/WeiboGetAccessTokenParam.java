/*
 * Holds the fields of a Weibo authorization-code exchange, set one by one, and renames them to the
 * OAuth form keys getWeiboAccessToken posts.
 */
package com.netease.edu.study.account.request.params;

import com.netease.edu.study.request.param.IRequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 用微博授权码换取 access token 的参数
 */
public class WeiboGetAccessTokenParam implements IRequestParams {

    private String code;
    private String appId;
    private String appSecret;
    private String grantType;
    private String redirectUrl;

    public void setCode(String code) {
        this.code = code;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    @Override
    public Map<String, String> toMap() {
        // All five keys are always put, and a setter never called leaves null under its key; for
        // example, skipping setRedirectUrl gives redirect_uri null.
        Map<String, String> params = new HashMap<String, String>();
        params.put("client_id", appId);
        params.put("client_secret", appSecret);
        params.put("grant_type", grantType);
        params.put("code", code);
        params.put("redirect_uri", redirectUrl);
        return params;
    }
}
