/* Stand-in for the IM/chatroom SDK (an outside service, not served on Maven): only the members this app calls. */
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ChatRoomMessage extends IMMessage {

    private final ChatRoomMessageExtension extension;

    public ChatRoomMessage(String roomId, String fromAccount, MsgDirectionEnum direct, MsgTypeEnum msgType,
                           String content, MsgAttachment attachment, long time, ChatRoomMessageExtension extension) {
        super(roomId, SessionTypeEnum.ChatRoom, fromAccount, direct, msgType, content, attachment, time);
        this.extension = extension;
    }

    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return extension;
    }
}
