/*
 * Relative endpoint paths for the login requests, passed to the StudyRequestBase constructors; the
 * password-change request uses its own literal path instead of a constant here.
 */
package com.netease.edu.study.enterprise.login.request;

public class LoginRequestUrl {
    public static final  String MEMBER_ACTIVE                 = "/member/active/v1";// 激活
    public static final  String SEND_VERIFICATION_CODE        = "/member/account/sendVerifyCode/v1";// 发送验证码
    public static final  String GET_SERVER_PROTOCOL           = "/getProtocol/v1";// 用户协议
    public static final  String VERIFY_ACCOUNT                = "/member/account/checkLoginId/v1";// 验证用户
    public static final  String ACCOUNT_RESET_PWD             = "/member/account/resetPwd/v1";// 忘记密码
}
