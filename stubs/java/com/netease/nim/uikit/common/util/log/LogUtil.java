/* Stand-in for the IM UI kit (goes with the IM/chatroom SDK, an outside service; not served on Maven): only the members this app calls. */
package com.netease.nim.uikit.common.util.log;

import android.util.Log;

public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
