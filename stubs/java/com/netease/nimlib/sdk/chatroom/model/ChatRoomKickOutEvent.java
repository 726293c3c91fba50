/* Stand-in for the IM/chatroom SDK (an outside service, not served on Maven): only the members this app calls. */
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomKickOutEvent {

    private final int reason;

    public ChatRoomKickOutEvent(int reason) {
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
