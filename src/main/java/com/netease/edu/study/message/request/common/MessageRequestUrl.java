package com.netease.edu.study.message.request.common;

import com.netease.edu.study.message.module.scope.IMessageUrl;

public class MessageRequestUrl implements IMessageUrl {

    @Override
    public String getMessageListUrl() {
        return "/message/getList/v1";
    }

    @Override
    public String getHasUnreadMessageUrl() {
        return "/message/hasUnreadMsg/v1";
    }

    @Override
    public String getUnreadMessageCountUrl() {
        return "/message/getUnreadMsgCount/v1";
    }

    @Override
    public String getMarkMessageUrl() {
        return "/message/mark/v1";
    }

    @Override
    public String getMarkAllMessageUrl() {
        return "/message/markAll/v1";
    }

    @Override
    public String getPushRegisterUrl() {
        return "/push/register/v1";
    }

    @Override
    public String getPushSignatureUrl() {
        return "/push/getSignature/v1";
    }

    @Override
    public String getPushBindingUrl() {
        return "/push/binding/v1";
    }

    @Override
    public String getPushUnbindingUrl() {
        return "/push/unbinding/v1";
    }

}
