package com.netease.edu.study.message.pushmessage;

import android.content.Context;

/**
 * 推送相关的逻辑接口
 */
public interface IPushMessageLogic {

    /**
     * 注册推送服务
     *
     * @param appId  推送服务的id
     * @param appKey 推送服务的key
     */
    void registerPush(Context context, String appId, String appKey);

    /**
     * 推送服务获取token成功后调用
     */
    void registerToken(String deviceToken);

    /**
     * 向服务器绑定用户
     */
    void bindUser(Context context, String accountId);

    /**
     * 反注册用户
     */
    void unbindUser(Context context, String accountId);

    /**
     * 点击推送消息时的处理方法<br/>
     * 1. 上报统计<br/>
     * 2. 打开推送中的链接
     *
     * @param message 需要将message解析成自定义的对象，解析不成功时不处理
     */
    void handleMessageClick(Context context, Object message);

}
