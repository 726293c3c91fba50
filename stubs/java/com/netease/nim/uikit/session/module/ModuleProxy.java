/* Stand-in for the IM UI kit (goes with the IM/chatroom SDK, an outside service; not served on Maven): only the members this app calls. */
package com.netease.nim.uikit.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ModuleProxy {
    boolean sendChatMessage(IMMessage message);

    void refreshMsgListPanel();

    void hideInputPanel();

    boolean isMessageActionEnabled();
}
