/*
 * Collects one third-party logon's fields through setters and flattens them into the form map
 * AccountRequestManager.memberLogon sends.
 */
package com.netease.edu.study.account.request.params;

import com.netease.edu.study.request.param.IRequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方账号登录后台的参数：logonType 为登录方式（2 微博、4 QQ、6 微信），xToken/xSecret 为第三方凭证
 */
public class MemberLogonParams implements IRequestParams {

    /**
     * Defaults to 0 if never set; AbstractLogin's success listener then stores the login way the
     * backend returns.
     */
    private int logonType;
    private boolean appAuth;
    private String xToken;
    private String xSecret;
    /**
     * Null unless setUserId is called; the QQ and WeChat flows never call it.
     */
    private String userId;

    public int getLogonType() {
        return logonType;
    }

    public void setLogonType(int logonType) {
        this.logonType = logonType;
    }

    /**
     * true 表示凭证来自第三方应用授权，false 为网页授权
     */
    public void setAppAuth(boolean appAuth) {
        this.appAuth = appAuth;
    }

    public void setXParam(String xToken, String xSecret) {
        this.xToken = xToken;
        this.xSecret = xSecret;
    }

    /**
     * 第三方平台的用户 id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public Map<String, String> toMap() {
        // Every key is always put; unset strings map to null and booleans become "true" or
        // "false". For example, QQ yields logonType "4", appAuth "false" and xSecret null.
        Map<String, String> params = new HashMap<String, String>();
        params.put("logonType", String.valueOf(logonType));
        params.put("appAuth", String.valueOf(appAuth));
        params.put("xToken", xToken);
        params.put("xSecret", xSecret);
        params.put("userId", userId);
        return params;
    }
}
