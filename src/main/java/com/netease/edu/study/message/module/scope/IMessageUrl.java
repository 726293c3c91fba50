/*
 * Supplies the request paths for message lists, unread checks, marking read, and push register,
 * signature, bind and unbind.
 */
package com.netease.edu.study.message.module.scope;

/**
 * 消息与推送接口的路径
 */
public interface IMessageUrl {

    String getMessageListUrl();

    String getHasUnreadMessageUrl();

    String getUnreadMessageCountUrl();

    String getMarkMessageUrl();

    String getMarkAllMessageUrl();

    String getPushRegisterUrl();

    String getPushSignatureUrl();

    String getPushBindingUrl();

    String getPushUnbindingUrl();
}
