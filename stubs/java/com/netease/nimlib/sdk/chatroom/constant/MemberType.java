/* Stand-in for the IM/chatroom SDK (an outside service, not served on Maven): only the members this app calls. */
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberType {
    NORMAL(0), ADMIN(2);

    private final int value;

    MemberType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
