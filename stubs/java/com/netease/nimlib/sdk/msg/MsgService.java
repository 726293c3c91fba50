/*
 * Stand-in for the IM/chatroom SDK's message service (an outside service, not served on Maven), in process.
 * The app's custom attachment parser turns the JSON of incoming custom messages into attachments, as in
 * the SDK. Chat room history is kept by the (stand-in) server, so deleting a message here only drops the
 * local copy, of which the stand-in keeps none.
 * Stand-in input (for a run): receiveCustomNotification(content) delivers a custom (system) notification
 * to the observers of MsgServiceObserve; parseAttachment(json) is what ChatRoomService uses to parse.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MsgService {

    private MsgAttachmentParser parser;

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    public void deleteChattingHistory(IMMessage message) {
    }

    public MsgAttachment parseAttachment(String json) {
        return parser != null ? parser.parse(json) : null;
    }

    public void receiveCustomNotification(String content) {
        NIMClient.getService(MsgServiceObserve.class).notifyCustomNotification(new CustomNotification(content));
    }
}
