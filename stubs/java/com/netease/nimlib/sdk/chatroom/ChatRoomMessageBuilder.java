/* Stand-in for the IM/chatroom SDK (an outside service, not served on Maven): builds outgoing messages of the signed-in account. */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

public class ChatRoomMessageBuilder {

    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        return new ChatRoomMessage(roomId, NIMClient.getService(AuthService.class).getAccount(), MsgDirectionEnum.Out,
                MsgTypeEnum.text, text, null, System.currentTimeMillis(), null);
    }

    /** Only a room and a time: the anchor of a history query. */
    public static ChatRoomMessage createEmptyChatRoomMessage(String roomId, long time) {
        return new ChatRoomMessage(roomId, null, MsgDirectionEnum.Out, null, null, null, time, null);
    }
}
