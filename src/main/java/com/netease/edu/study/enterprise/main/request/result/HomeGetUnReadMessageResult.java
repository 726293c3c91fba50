/*
 * Wraps the unread message list for the home page. The list is returned unchanged, and check()
 * always passes.
 */
package com.netease.edu.study.enterprise.main.request.result;

import com.netease.edu.study.message.model.dto.MessageDto;
import com.netease.framework.model.LegalModel;

import java.util.List;

public class HomeGetUnReadMessageResult implements LegalModel {

    private List<MessageDto> messageList;

    public List<MessageDto> getMessageList() {
        return messageList;
    }

    @Override
    public boolean check() {
        return true;
    }
}
