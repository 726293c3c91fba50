/* Stand-in for the MAM monitoring agent (not served on Maven): only the members this app calls. */
package com.netease.mam.agent.util;

import android.util.Log;

public class Logger2 {

    public static void w(String message) {
        Log.w("MAM", message);
    }
}
