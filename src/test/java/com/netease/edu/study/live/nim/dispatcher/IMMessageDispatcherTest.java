/*
 * Checks CustomAttachParser's mapping from a JSON type field to attachment classes, and which chat
 * room messages IMMessageDispatcher.filterMessages keeps for the chat list.
 */
package com.netease.edu.study.live.nim.dispatcher;

import com.netease.edu.study.live.nim.session.module.ConnectedListAttachment;
import com.netease.edu.study.live.nim.session.module.CustomAttachParser;
import com.netease.edu.study.live.nim.session.module.DeleteMessageAttachment;
import com.netease.edu.study.live.nim.session.module.LayoutInfoAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class IMMessageDispatcherTest {

    private final CustomAttachParser parser = new CustomAttachParser();

    /**
     * Builds an incoming message in room 88 from teacher with text content, timestamp 1 and the
     * given type and attachment.
     */
    private static ChatRoomMessage message(MsgTypeEnum type, MsgAttachment attachment) {
        return new ChatRoomMessage("88", "teacher", MsgDirectionEnum.In, type, "text", attachment, 1L, null);
    }

    @Test
    public void customAttachmentsAreParsedByTypeAndKeptOutOfTheChatList() {
        ConnectedListAttachment connected = (ConnectedListAttachment) parser.parse(
                "{\"type\":102,\"data\":[{\"accid\":\"s1\",\"microType\":2}]}");
        assertEquals(102, connected.type);
        assertEquals(2, connected.getConnectedList().get(0).getMicroType());
        assertEquals("s1", ((LayoutInfoAttachment) parser.parse("{\"type\":105,\"data\":{\"firstAccount\":\"s1\"}}")).getFirstAccount());
        DeleteMessageAttachment delete = (DeleteMessageAttachment) parser.parse(
                "{\"type\":106,\"data\":{\"fromAccId\":\"s2\",\"msgTimetag\":42}}");
        assertEquals(42, delete.getMsgBody().msgTimetag);
        // An unknown type and text that is not JSON both give null instead of an exception.
        assertNull(parser.parse("{\"type\":999,\"data\":{}}"));
        assertNull(parser.parse("not json"));

        ChatRoomMessage text = message(MsgTypeEnum.text, null);
        // Of the four messages, notification and custom ones are dropped and only the plain text
        // message is kept.
        List<ChatRoomMessage> shown = IMMessageDispatcher.filterMessages(Arrays.asList(
                message(MsgTypeEnum.notification, null), message(MsgTypeEnum.custom, connected), text,
                message(MsgTypeEnum.custom, delete)));
        assertEquals(Arrays.asList(text), shown);
    }
}
