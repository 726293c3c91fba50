/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.util;

/** 记录一次请求的耗时与出错信息，供写入日志 */
public class RequestTracker {
    private final String name;
    private long startTime;
    private String record;
    private boolean discarded;

    public RequestTracker(String name) {
        this.name = name;
    }

    public RequestTracker start() {
        startTime = System.currentTimeMillis();
        return this;
    }

    public void record(String format, Object... args) {
        record = String.format(format, args);
    }

    public void discard() {
        discarded = true;
    }

    public boolean isDiscarded() {
        return discarded;
    }

    public String getLog() {
        return name + " " + (System.currentTimeMillis() - startTime) + "ms " + record;
    }
}
