/* Stand-in for the IM/chatroom SDK (an outside service, not served on Maven): the chat room observers, told by ChatRoomService. */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StandInFuture;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomServiceObserver {

    private final List<Observer<ChatRoomStatusChangeData>> statusObservers = new ArrayList<>();

    private final List<Observer<ChatRoomKickOutEvent>> kickOutObservers = new ArrayList<>();

    private final List<Observer<List<ChatRoomMessage>>> receiveObservers = new ArrayList<>();

    private final List<Observer<ChatRoomMessage>> msgStatusObservers = new ArrayList<>();

    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        StandInFuture.observe(statusObservers, observer, register);
    }

    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        StandInFuture.observe(kickOutObservers, observer, register);
    }

    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        StandInFuture.observe(receiveObservers, observer, register);
    }

    public void observeMsgStatus(Observer<ChatRoomMessage> observer, boolean register) {
        StandInFuture.observe(msgStatusObservers, observer, register);
    }

    /**
     * These package-private notify hooks have no counterpart in the SDK, whose observers are fired
     * only by events from its own connection.
     */
    void notifyStatus(ChatRoomStatusChangeData data) {
        StandInFuture.notify(statusObservers, data);
    }

    void notifyKickOut(ChatRoomKickOutEvent event) {
        StandInFuture.notify(kickOutObservers, event);
    }

    void notifyReceive(List<ChatRoomMessage> messages) {
        StandInFuture.notify(receiveObservers, messages);
    }

    void notifyMsgStatus(ChatRoomMessage message) {
        StandInFuture.notify(msgStatusObservers, message);
    }
}
