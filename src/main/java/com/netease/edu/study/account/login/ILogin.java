/*
 * Contract each third-party login implements; the host forwards activity results here so the login
 * can continue.
 */
package com.netease.edu.study.account.login;

import android.content.Intent;

/**
 * 一种第三方登录：login 打开授权，授权结果经 onActivityResult 交回
 */
public interface ILogin {

    void login(ILoginListener loginListener);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
