/*
 * Builder creates each instance, and the private constructor takes the next launch id from a
 * class-wide counter under a class lock, so ids are unique within the process and start at 1.
 * Builder.build takes no options, so every instance keeps the defaults: all options enabled and an
 * empty source.
 */
package com.netease.edu.study.live.module;

import java.io.Serializable;

/**
 * 打开一个直播间时的选项：能否分享、能否打开来源课程、能否看回放，以及进入来源（用于统计）。
 * 每次构建得到新的启动 id，用来区分同一直播间的不同打开
 */
public class LiveLaunchConfig implements Serializable {

    /**
     * Static, so the count starts over when the process restarts.
     */
    private static long lastLaunchId;

    private final long launchId;
    private boolean shareEnabled = true;
    private boolean fromSourceEnabled = true;
    private boolean playbackEnabled = true;
    private String source = "";

    private LiveLaunchConfig() {
        synchronized (LiveLaunchConfig.class) {
            launchId = ++lastLaunchId;
        }
    }

    public long getLaunchId() {
        return launchId;
    }

    public boolean isShareEnabled() {
        return shareEnabled;
    }

    public boolean isFromSourceEnabled() {
        return fromSourceEnabled;
    }

    public boolean canWatchPlayback() {
        return playbackEnabled;
    }

    public String getSource() {
        return source;
    }

    public static class Builder {

        public LiveLaunchConfig build() {
            return new LiveLaunchConfig();
        }
    }
}
