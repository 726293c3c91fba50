/*
 * Defines the account contract the host calls. The login methods return nothing, and their results
 * arrive only as events, so callers subscribe before starting a login. Third-party logins also
 * need the host to forward its activity results through onActivityResult.
 */
package com.netease.edu.study.account;

import android.app.Activity;
import android.content.Intent;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.account.request.result.MemberLogonResult;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.module.IService;

/**
 * 账号服务：登录、退出与当前登录账号。各种登录的结果经 EventBus 以 GlobalEvent 通知：256 成功（data 为
 * MemberLogonResult），257 失败或取消
 */
public interface IAccountService extends IService {

    /**
     * 读出上次的登录账号，应用启动时调用
     */
    void init();

    /**
     * 当前登录账号，未登录时为 null
     */
    AccountData getLoginAccountData();

    /**
     * In the implementation shown, true exactly when getLoginAccountData is non-null.
     */
    boolean isLogin();

    /**
     * 已登录且属于某个企业平台
     */
    boolean isPlatformLogin();

    /**
     * 当前登录账号所属企业平台的名称，没有时为 ""
     */
    String getPlatformName();

    /**
     * 显示用的名字：昵称、真实姓名、用户名中第一个非空的
     */
    String getDisplayName();

    /**
     * 以后台时间为准的当前时间
     */
    long getServerTime();

    /**
     * Key used to encrypt tokens kept in the account table.
     */
    String getTokenDes3EncryptKey();

    /**
     * 保存并设为当前登录账号
     */
    void saveAccountData(AccountData accountData);

    /**
     * 当前登录账号的 token 已改变，重新用于请求
     */
    void updateAccount();

    /**
     * Clears the current account's tokens, leaves no account current, and asks the host to clear
     * its user data.
     */
    void logout();

    /**
     * 网易邮箱（URS）账号登录
     */
    void login(Activity activity, String userName, String password);

    /**
     * 企业账号登录；企业手机号登录时 password 为短信验证码
     */
    void login(Activity activity, String userName, String password, long providerId, long siteId, int loginWay,
               String loginWaySets);

    /**
     * 以登录凭证 pToken 登录
     */
    void loginByEnterpriseToken(Activity activity, String pToken);

    /**
     * 取 pToken 对应的用户；是当前账号的凭证或请求失败时以本地登录账号回答（fromLocal 为 true）
     */
    void getMemberByToken(String pToken, OnGetMemberByTokenCallback callback);

    /**
     * Sends an SMS code using the provider id of the current request identity; failures go to
     * errorListener.
     */
    void sendPhoneVerifyCode(Activity activity, String phone, StudyErrorListener errorListener);

    void loginByQQ(Activity activity);

    void loginByWeibo(Activity activity);

    void loginByWeixin(Activity activity);

    boolean isWeixinInstalled(Activity activity);

    String getWeChatAppId();

    /**
     * 宿主登录页把第三方授权的结果交回
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface OnGetMemberByTokenCallback {

        /**
         * fromLocal is true when the result was built from the current local account instead of a
         * server response.
         */
        void onGetMember(boolean fromLocal, MemberLogonResult memberLogonResult);
    }
}
