/* Stand-in for the IM/chatroom SDK (an outside service, not served on Maven): only the members this app calls. */
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
