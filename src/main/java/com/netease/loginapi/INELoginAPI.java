package com.netease.loginapi;

import android.content.Context;
import android.os.Handler;

import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.MobileRegisterInfo;

/**
 * Older login API. Each operation returns an int.
 */
public interface INELoginAPI {

    Context getContext();

    public int queryAccount(String account);

    public int verifyCode(int codeType, String account);

    /**
     * 登录
     */
    public int loginWithOptions(String username, String password,
                                LoginOptions options);

    public int loginAuto(String userName, String sSN, LoginOptions options);

    public int loginRemembered(String token, String sSN, boolean rememberToken);

    public int logout();

    public int registerMobile(MobileRegisterInfo info);

    public int getLoginState();

    /**
     * 添加一个Handlder用来接收事件通知
     */
    @Deprecated
    public void addHandler(Handler handler);

}
