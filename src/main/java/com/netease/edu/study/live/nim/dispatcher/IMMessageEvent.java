/*
 * Immutable event that carries either one chat-room message or a list of chat messages, depending
 * on which constructor built it.
 */
package com.netease.edu.study.live.nim.dispatcher;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * 经 EventBus 分发的聊天室消息。type：1 通知（进出、禁言），2 连麦成员变化等广播，3 点赞，
 * 5 一批聊天消息（getMessages），6 画面布局，7 删除消息
 */
public class IMMessageEvent {

    private final int type;
    private final ChatRoomMessage message;
    private final List<IMMessage> messages;

    public IMMessageEvent(int type, ChatRoomMessage message) {
        this.type = type;
        this.message = message;
        this.messages = null;
    }

    /**
     * In the batch form the type is fixed at 5 and getMessage returns null; the single-message
     * form leaves getMessages null instead.
     */
    public IMMessageEvent(List<IMMessage> messages) {
        this.type = 5;
        this.message = null;
        this.messages = messages;
    }

    public int getType() {
        return type;
    }

    public ChatRoomMessage getMessage() {
        return message;
    }

    public List<IMMessage> getMessages() {
        return messages;
    }
}
