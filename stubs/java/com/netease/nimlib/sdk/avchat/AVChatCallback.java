/* Stand-in for the IM/chatroom SDK's audio/video chat (an outside service, not served on Maven): only the members this app calls. */
package com.netease.nimlib.sdk.avchat;

public interface AVChatCallback<T> {
    void onSuccess(T t);

    void onFailed(int code);

    void onException(Throwable exception);
}
