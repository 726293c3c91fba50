/*
 * Holds the unread message count read from a response; check accepts any value, including zero.
 */
package com.netease.edu.study.message.request.result;

import com.netease.framework.model.LegalModel;

/**
 * 未读消息数
 */
public class GetUnReadMessageCountResult implements LegalModel {

    private int count;

    public int getCount() {
        return count;
    }

    @Override
    public boolean check() {
        return true;
    }
}
