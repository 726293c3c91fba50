/* Stand-in for the IM/chatroom SDK (an outside service, not served on Maven): only the states this app checks. */
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, NET_BROKEN, CONNECTING, LOGINING, LOGINED
}
