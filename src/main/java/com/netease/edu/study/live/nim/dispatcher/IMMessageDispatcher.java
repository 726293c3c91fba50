/*
 * Routes received chat-room messages by kind. toEvent decides for each message whether it is a
 * control message with its own event type. dispatch posts each control event on its own and
 * gathers the remaining messages into one batched event. filterMessages reuses the same test to
 * keep only the messages for the chat list. Because both entry points share toEvent, a new
 * attachment branch there is posted separately and is also removed from displayed chat lists.
 */
package com.netease.edu.study.live.nim.dispatcher;

import android.text.TextUtils;

import com.netease.edu.study.live.nim.dispatcher.event.PraiseMessageEvent;
import com.netease.edu.study.live.nim.session.module.AnswerAttachment;
import com.netease.edu.study.live.nim.session.module.ConnectedListAttachment;
import com.netease.edu.study.live.nim.session.module.DeleteMessageAttachment;
import com.netease.edu.study.live.nim.session.module.LayoutInfoAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 把聊天室收到的消息按种类转成 IMMessageEvent 发到 EventBus；聊天消息合成一批（type 5）
 */
public class IMMessageDispatcher {

    public static void dispatch(List<ChatRoomMessage> messages, String chatRoomId) {
        List<IMMessage> chatMessages = new ArrayList<IMMessage>();
        for (ChatRoomMessage message : messages) {
            // Messages whose session id differs from chatRoomId are dropped: they are neither
            // posted nor batched.
            if (!TextUtils.equals(message.getSessionId(), chatRoomId)) {
                continue;
            }
            IMMessageEvent event = toEvent(message);
            if (event != null) {
                EventBus.getDefault().post(event);
            } else {
                chatMessages.add(message);
            }
        }
        // The batch is posted after all control events and only when at least one chat message was
        // collected, so subscribers never receive an empty batch.
        if (!chatMessages.isEmpty()) {
            EventBus.getDefault().post(new IMMessageEvent(chatMessages));
        }
    }

    /**
     * 留下聊天列表要显示的消息，去掉通知和控制类消息
     */
    public static List<ChatRoomMessage> filterMessages(List<ChatRoomMessage> messages) {
        List<ChatRoomMessage> result = new ArrayList<ChatRoomMessage>();
        for (ChatRoomMessage message : messages) {
            if (toEvent(message) == null) {
                result.add(message);
            }
        }
        return result;
    }

    private static IMMessageEvent toEvent(ChatRoomMessage message) {
        MsgAttachment attachment = message.getAttachment();
        // The notification check runs first, so a notification is type 1 whatever its attachment.
        // Any unmatched attachment, including null, falls through to null, which marks an ordinary
        // chat message.
        if (message.getMsgType() == MsgTypeEnum.notification) {
            return new IMMessageEvent(1, message);
        } else if (attachment instanceof ConnectedListAttachment) {
            return new IMMessageEvent(2, message);
        } else if (attachment instanceof AnswerAttachment) {
            return new PraiseMessageEvent(message);
        } else if (attachment instanceof LayoutInfoAttachment) {
            return new IMMessageEvent(6, message);
        } else if (attachment instanceof DeleteMessageAttachment) {
            return new IMMessageEvent(7, message);
        }
        return null;
    }
}
