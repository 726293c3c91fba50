/* Stand-in for the IM/chatroom SDK (an outside service, not served on Maven): only the members this app calls. */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
