/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.vo.SmsUnlockCode;
import com.netease.loginapi.library.URSJsonResponse;

/** 获取短信验证码的响应: 201已发送；411需向number上行发送unlockCode解锁 */
public class RAquireSmsCode extends URSJsonResponse {
    private String number;
    private String unlockCode;

    public SmsUnlockCode getSmsUnlockCode() {
        return new SmsUnlockCode(number, unlockCode);
    }
}
