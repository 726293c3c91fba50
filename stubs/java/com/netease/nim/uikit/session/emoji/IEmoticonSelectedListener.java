/* Stand-in for the IM UI kit (goes with the IM/chatroom SDK, an outside service; not served on Maven): only the members this app calls. */
package com.netease.nim.uikit.session.emoji;

public interface IEmoticonSelectedListener {
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName);
}
