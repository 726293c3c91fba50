package com.netease.nimlib.sdk.chatroom;

import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomServiceTest {

    @Test
    public void othersMessagesReachTheObserversOwnOnesTheCallbackAndAMutedMemberCannotSend() {
        final List<ChatRoomMessage> received = new ArrayList<>();
        Observer<List<ChatRoomMessage>> observer = new Observer<List<ChatRoomMessage>>() {
            @Override
            public void onEvent(List<ChatRoomMessage> messages) {
                received.addAll(messages);
            }
        };
        final List<ChatRoomMessage> sent = new ArrayList<>();
        Observer<ChatRoomMessage> statusObserver = new Observer<ChatRoomMessage>() {
            @Override
            public void onEvent(ChatRoomMessage message) {
                sent.add(message);
            }
        };
        final int[] codes = new int[2];
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(observer, true);
        NIMClient.getService(ChatRoomServiceObserver.class).observeMsgStatus(statusObserver, true);
        NIMClient.getService(AuthService.class).login(new LoginInfo("me", "token"));
        ChatRoomService service = NIMClient.getService(ChatRoomService.class);
        service.enterChatRoom(new EnterChatRoomData("room1"));
        service.memberEnter("room1", new ChatRoomMember("teacher", "老师", null, MemberType.ADMIN));
        service.sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage("room1", "hello"), false)
                .setCallback(new Result(codes, 0));
        service.receiveMessage("room1", "teacher", "hi");
        service.notice("room1", NotificationType.ChatRoomMemberMuteAdd, "teacher", "me");
        service.sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage("room1", "again"), false)
                .setCallback(new Result(codes, 1));
        shadowOf(Looper.getMainLooper()).idle();
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(observer, false);
        NIMClient.getService(ChatRoomServiceObserver.class).observeMsgStatus(statusObserver, false);

        assertEquals(4, received.size()); // two entries, hi, the mute notice
        assertEquals(MsgDirectionEnum.In, received.get(2).getDirect());
        assertEquals("老师", received.get(2).getChatRoomMessageExtension().getSenderNick());
        assertEquals(1, sent.size());
        assertEquals("me", sent.get(0).getFromAccount());
        assertEquals(MsgDirectionEnum.Out, sent.get(0).getDirect());
        assertEquals(200, codes[0]);
        assertEquals(13004, codes[1]);
    }

    private static class Result extends RequestCallbackWrapper<Void> {
        private final int[] codes;
        private final int index;

        Result(int[] codes, int index) {
            this.codes = codes;
            this.index = index;
        }

        @Override
        public void onResult(int code, Void result, Throwable exception) {
            codes[index] = code;
        }
    }
}
