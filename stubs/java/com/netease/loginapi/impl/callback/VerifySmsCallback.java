/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.impl.callback;

/**
 * 短信验证码登录成功即登录了手机账号: 与手机密码登录一样保存账号
 */
public class VerifySmsCallback extends MobileAccountCallback {
}
