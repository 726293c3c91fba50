package com.netease.loginapi;

/**
 * SDK API的标记接口
 */
public interface SdkApi {
}
