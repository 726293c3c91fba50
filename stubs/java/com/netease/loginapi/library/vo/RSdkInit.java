/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.util.Commons;

/** SDK初始化的响应: 服务器分配的id与key */
public class RSdkInit extends URSJsonResponse {
    private String id;
    private String key;

    /** 服务器签名的校验密钥不在本工程中: 占位实现，只要求id与key都存在 */
    public boolean verifySign() {
        return Commons.allNotEmpty(id, key);
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }
}
