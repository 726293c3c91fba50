/* Stands in for a missing part of the video SDK: the context and log settings from the first init. */
package com.netease.neliveplayer.proxy.log;

import android.content.Context;

public class LogEnvironment {
    public Context context;
    public LogConfig config;

    public static final class Holder {
        public static final LogEnvironment INSTANCE = new LogEnvironment();
    }
}
