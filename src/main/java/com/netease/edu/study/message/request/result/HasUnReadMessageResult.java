/*
 * Holds whether any unread message exists; check always passes, and a flag that is never set stays
 * false.
 */
package com.netease.edu.study.message.request.result;

import com.netease.framework.model.LegalModel;

/**
 * 是否有未读消息
 */
public class HasUnReadMessageResult implements LegalModel {

    private boolean hasUnreadMsg;

    public boolean hasUnreadMsg() {
        return hasUnreadMsg;
    }

    @Override
    public boolean check() {
        return true;
    }
}
