/*
 * Weibo token answer parsed by getWeiboAccessToken. access_token is mapped by annotation and uid
 * by field name; check passes only when a token was present.
 */
package com.netease.edu.study.account.request.result;

import com.google.gson.annotations.SerializedName;
import com.netease.framework.model.LegalModel;

/**
 * 微博开放平台返回的 access token 与用户 uid
 */
public class ThirdWeiboAccessTokenResult implements LegalModel {

    @SerializedName("access_token")
    private String accessToken;

    private String uid;

    public String getAccessToken() {
        return accessToken;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public boolean check() {
        return accessToken != null;
    }
}
