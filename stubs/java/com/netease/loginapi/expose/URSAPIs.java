/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.expose;

import android.content.Context;
import android.os.Handler;

import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.MobileRegisterInfo;

/**
 * URS SDK的接口，由URSAPIBuilder.build()得到。各方法返回本次请求对应API的code，结果通过URSAPICallback异步通知
 */
public interface URSAPIs {

    /** 添加一个Handler用来接收事件通知 */
    void addHandler(Handler handler);

    Context getContext();

    /** @param loginCaptchaType 1:登录短信 2:手机注册短信 8:邮箱注册短信 */
    int acquireSmsCode(int loginCaptchaType, String mobile);

    int acquireLoginSmsCode(String mobile);

    int verifySmsCode(String mobile, String smsCode, LoginOptions options);

    int registerMobile(MobileRegisterInfo info);

    int login(String account, String password, LoginOptions options);

    int loginWithTruncate(String account, String password, boolean truncateDomain);

    int initSdk();

    int logoutCurrentUser();
}
