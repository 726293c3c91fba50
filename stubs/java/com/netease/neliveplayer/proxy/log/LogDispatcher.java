/* Stands in for a missing part of the video SDK: hands every SDK log line to the app's log listener. */
package com.netease.neliveplayer.proxy.log;

import com.netease.neliveplayer.sdk.NELivePlayer;

public enum LogDispatcher {
    INSTANCE;

    public volatile NELivePlayer.OnLogListener listener;

    public void setLogListener(NELivePlayer.OnLogListener listener) {
        this.listener = listener;
    }
}
