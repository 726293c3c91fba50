/* Stand-in for the MAM monitoring agent (outside service, not served on Maven): tracing is off, every call is accepted and dropped. */
package com.netease.mam.agent.tracer;

public class Tracer {

    public static boolean isTracingDisabled() {
        return true;
    }

    public static boolean isStarted() {
        return false;
    }

    public static boolean isFirstPhase() {
        return false;
    }

    public static boolean isSecondPhase() {
        return false;
    }

    public static boolean isDnsRecorded() {
        return false;
    }

    public static boolean hasServerIp() {
        return false;
    }

    public static boolean shouldAddDnsIps() {
        return false;
    }

    public static void startTrace(int key, String library) {
    }

    public static void finishTrace() {
    }

    public static void finishRedirectTrace() {
    }

    public static void recordError(Exception e) {
    }

    public static void markStarted() {
    }

    public static void markSending() {
    }

    public static void markSent() {
    }

    public static void markResponseReceived() {
    }

    public static void onAppForeground() {
    }

    public static void onAppBackground() {
    }

    public static void setUrl(String url) {
    }

    public static void setUseProxy(boolean useProxy) {
    }

    public static void setHasConnection(boolean hasConnection) {
    }

    public static void setProtocolVersion(String version) {
    }

    public static void setServerIp(String ip) {
    }

    public static void setConnectionId(int id) {
    }

    public static void setStatusCode(int code) {
    }

    public static void setDuration(int duration) {
    }

    public static void setDnsTime(long millis) {
    }

    public static void addDnsIp(String ip) {
    }

    public static void setRequestLength(long length) {
    }

    public static void setResponseLength(long length) {
    }

    public static void addRequestHeader(String name, String value) {
    }

    public static void addResponseHeader(String name, String value) {
    }
}
