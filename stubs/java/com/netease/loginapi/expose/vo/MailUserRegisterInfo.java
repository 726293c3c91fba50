/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.expose.vo;

/** 邮箱用户注册信息 */
public class MailUserRegisterInfo {
    private String username;
    private String mobile;
    private String password;
    private String smsCode;

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
