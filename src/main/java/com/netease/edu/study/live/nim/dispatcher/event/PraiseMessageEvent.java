/*
 * As a separate subclass, EventBus subscribers can receive praise events by parameter type, while
 * the type code stays 3.
 */
package com.netease.edu.study.live.nim.dispatcher.event;

import com.netease.edu.study.live.nim.dispatcher.IMMessageEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

/**
 * 点赞等互动工具的消息（附件为 AnswerAttachment），type 为 3
 */
public class PraiseMessageEvent extends IMMessageEvent {

    public PraiseMessageEvent(ChatRoomMessage message) {
        super(3, message);
    }
}
