/*
 * Builds the form parameters for an account logon. The login id and password are sent as given,
 * with null turned into an empty string, and both numeric ids are sent as decimal text, so an
 * unset id sends "0".
 */
package com.netease.edu.study.enterprise.login.params;

import com.netease.edu.study.request.param.IRequestParams;
import com.netease.framework.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class EnterpriseLogonParams implements IRequestParams {
    private String appUserLoginId;

    private String password;

    private long providerId;

    private long siteId;

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("appUserLoginId", StringUtil.nullToEmpty(appUserLoginId));
        map.put("password", StringUtil.nullToEmpty(password));
        map.put("providerId", providerId + "");
        map.put("siteId", siteId + "");
        return map;
    }
}
