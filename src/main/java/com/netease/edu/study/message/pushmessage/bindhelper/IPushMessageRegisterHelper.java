package com.netease.edu.study.message.pushmessage.bindhelper;

/**
 * Contract for registering a push token with the server and binding or unbinding an account.
 */
public interface IPushMessageRegisterHelper {

    /**
     * 更新token
     *
     * @param token token
     */
    void updateToken(String token);

    /**
     * 绑定用户
     *
     * @param uid uid
     */
    void bindUser(String uid);

    /**
     * 解绑用户
     */
    void unbindUser();

}
