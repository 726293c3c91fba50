package com.netease.edu.study;

import android.util.Pair;

import com.netease.edu.study.base.IRequestErrorHandler;

/**
 * 应用给请求层的网络配置，每次请求时读取
 */
public interface INetConfigurations {

    /**
     * 当前用户：first 为用户 id，second 为登录 token；未登录时两项都为 null
     */
    Pair<String, String> getTokenPair();

    IRequestErrorHandler getRequestErrorHandler();

    /**
     * 后台服务器地址，如 "10.0.0.1:8080" 或 "http://api.example"，请求路径接在其后
     */
    String getServerAddress();

    /**
     * 产品名，写在 User-Agent 里
     */
    String getProductName();

    /**
     * 界面语言，随请求发送
     */
    String getLanguage();

    /**
     * 登录 token 作为请求参数时的参数名
     */
    String getTokenKey();
}
