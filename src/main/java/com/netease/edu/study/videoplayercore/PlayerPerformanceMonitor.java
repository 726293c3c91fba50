/*
 * Process-wide monitor for one playback page key at a time. startMonitor records a start time,
 * putParam collects values, and report logs the key, the elapsed milliseconds and the params, then
 * clears the params but keeps the start time. stopMonitor ends monitoring only for the current
 * key. Every method is synchronized on the single instance.
 */
package com.netease.edu.study.videoplayercore;

import com.netease.framework.log.NTLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放性能监控：以播放页的 key 开始监控，收集参数，report 时连同监控时长写入日志并清空参数
 */
public class PlayerPerformanceMonitor {

    private static final String TAG = "PlayerPerformanceMonitor";

    private static PlayerPerformanceMonitor instance = new PlayerPerformanceMonitor();

    private int key;

    /**
     * 0 means not monitoring; report then logs a duration of 0.
     */
    private long startTime;

    private Map<String, Object> params = new HashMap<String, Object>();

    public static PlayerPerformanceMonitor getInstance() {
        return instance;
    }

    /**
     * 换了播放页时重新开始；同一播放页再次调用不影响已收集的参数
     */
    public synchronized void startMonitor(int key) {
        // For example, startMonitor(5) twice keeps the first start time and params, and
        // startMonitor(7) restarts. The startTime check also lets the initial key 0 start.
        if (this.key != key || startTime == 0) {
            this.key = key;
            startTime = System.currentTimeMillis();
            params.clear();
        }
    }

    /**
     * 只有当前监控的播放页能结束监控
     */
    public synchronized void stopMonitor(int key) {
        if (this.key == key) {
            startTime = 0;
            params.clear();
        }
    }

    /**
     * Does not check the key, so params collect even when no monitoring is running.
     */
    public synchronized void putParam(String name, Object value) {
        params.put(name, value);
    }

    public synchronized void report() {
        long duration = startTime == 0 ? 0 : System.currentTimeMillis() - startTime;
        NTLog.info(TAG, "key = " + key + ", duration = " + duration + ", params = " + params);
        params.clear();
    }
}
