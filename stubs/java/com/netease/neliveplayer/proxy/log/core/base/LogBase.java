/* Stands in for a missing part of the video SDK: SDK logging to logcat, the log file writer and the app's log
 * listener. */
package com.netease.neliveplayer.proxy.log.core.base;

import android.util.Log;

import com.netease.neliveplayer.proxy.log.LogDispatcher;
import com.netease.neliveplayer.proxy.log.core.LogWriter;
import com.netease.neliveplayer.proxy.log.core.LogWriterImpl;
import com.netease.neliveplayer.sdk.NELivePlayer;

public class LogBase {
    protected static LogWriter writer = new LogWriterImpl();
    protected static LogWriter errorWriter;

    protected static String formatTag(String tag) {
        return "[" + tag + "]";
    }

    public static void verbose(String tag, String msg) {
        print(Log.VERBOSE, tag, msg);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        print(Log.ERROR, tag, msg + "\n" + Log.getStackTraceString(e));
    }

    private static void print(int priority, String tag, String msg) {
        Log.println(priority, tag, String.valueOf(msg));
        writer.write(formatTag(tag), msg);
        NELivePlayer.OnLogListener listener = LogDispatcher.INSTANCE.listener;
        if (listener != null) {
            listener.onLog(priority, tag, msg);
        }
    }
}
