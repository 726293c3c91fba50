/*
 * Stand-in for the IM UI kit (goes with the IM/chatroom SDK, an outside service; not served on Maven): only
 * the members this app calls. Nothing initialises the kit here, so the context is the running application.
 */
package com.netease.nim.uikit;

import android.content.Context;

public class NimUIKit {

    private static String account;

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        NimUIKit.account = account;
    }
}
