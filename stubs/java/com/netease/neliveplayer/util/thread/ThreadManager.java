/* Stands in for a missing part of the video SDK: handlers on the SDK's own background threads. */
package com.netease.neliveplayer.util.thread;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

public class ThreadManager {
    private static final ThreadManager INSTANCE = new ThreadManager();

    private final Map<String, Handler> handlers = new HashMap<String, Handler>();

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    /** The one handler kept for this thread name. */
    public synchronized Handler getHandler(String name) {
        Handler handler = handlers.get(name);
        if (handler == null) {
            handler = newHandler(name);
            handlers.put(name, handler);
        }
        return handler;
    }

    /** A handler on a new thread of its own. */
    public Handler newHandler(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new Handler(thread.getLooper());
    }
}
