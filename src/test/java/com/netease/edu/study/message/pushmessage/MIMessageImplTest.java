/*
 * Plain JUnit check, with no Robolectric, that MIMessageImpl turns a push message into a Message.
 * Title and description become title and content, the JSON content gives the id and link, and the
 * group is UNKNOWN with the message unread.
 */
package com.netease.edu.study.message.pushmessage;

import com.netease.edu.study.message.constant.MessageTypeGroup;
import com.netease.edu.study.message.model.Message;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MIMessageImplTest {

    @Test
    public void pushMessageBecomesAnUnreadMessageWithIdAndLinkFromItsContent() {
        MiPushMessage push = new MiPushMessage();
        push.setTitle("新课程");
        push.setDescription("Java入门已上线");
        // "mid" becomes the id (12) and "lc" becomes the link URL.
        push.setContent("{\"mid\":12,\"lc\":\"http://e.example/msg/12\"}");

        Message message = new MIMessageImpl(push);
        assertEquals("新课程", message.getTitle());
        assertEquals("Java入门已上线", message.getContent());
        assertEquals(12, message.getId());
        assertEquals("http://e.example/msg/12", message.getLinkUrl());
        assertEquals(MessageTypeGroup.UNKNOWN, message.getMsgGroup());
        assertEquals(false, message.isRead());
    }
}
