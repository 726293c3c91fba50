/*
 * Decides, per failed HTTP request, whether to retry. shouldRetry classifies each exception as
 * SSL, TIMEOUT, IO_EXCEPTION or OTHER[...], looks up the shared static RetryConfig for that kind,
 * and counts attempts per kind. When a kind reaches its switch threshold, it rewrites the request
 * URL to the BGP host, and it returns true while attempts remain. Counters, the first host, the
 * switch reason and the outcome are instance state, so one helper tracks one request; copy yields
 * a fresh helper. toString reports that state on a single line.
 */
package com.netease.loginapi.http;

import android.text.TextUtils;

import com.netease.loginapi.expose.Reserved;
import com.netease.loginapi.util.Commons;
import com.netease.urs.android.http.HttpRequest;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

public class HttpRetryHelper implements Reserved, Cloneable {

    /**
     * Shared by all instances. Every constructor call puts the same three entries again, so the
     * map holds only SSL, TIMEOUT and IO_EXCEPTION, and any other kind gets no retry.
     */
    static final HashMap<String, RetryConfig> retryConfigs = new HashMap<String, RetryConfig>();

    private int retryCount;
    private String retryReason;
    private String bgpHost;
    private String requestHost;
    private boolean success;
    private String switchHost;
    private String[] hostWhitelist;
    /**
     * Attempts granted so far for each error kind, filled lazily by getAttemptCount. Different
     * kinds are counted independently.
     */
    private HashMap<String, Integer> retryAttempts;

    /**
     * SSL(3, 3) gives maxAttempts 6: counts 0 to 2 retry on the original host, count 3 switches to
     * bgpHost, counts 3 to 5 retry there, and count 6 stops.
     */
    public HttpRetryHelper(String bgpHost, String[] whitelist) {
        // 初始化重试配置
        retryConfigs.put(
                "SSL", new RetryConfig(3, 3, "SSL")
        );
        // TIMEOUT switches at count 0 and allows one attempt. The first timeout therefore retries
        // once on bgpHost and the second returns false; with no usable BGP host, even the first
        // returns false.
        retryConfigs.put(
                "TIMEOUT", new RetryConfig(0, 1, "TIMEOUT")
        );
        // IO_EXCEPTION follows the same pattern as TIMEOUT: a single retry, made against bgpHost.
        retryConfigs.put(
                "IO_EXCEPTION", new RetryConfig(0, 1, "IO_EXCEPTION")
        );

        retryAttempts = new HashMap<String, Integer>();
        // Only the retry-limit path in shouldRetry turns this false; toString reports it as FAIL.
        success = true;

        this.bgpHost = bgpHost;
        this.hostWhitelist = whitelist;
    }

    /**
     * Stores 0 the first time a kind is seen, so later puts update an existing entry.
     */
    private int getAttemptCount(String erorType) {
        Integer attemps = retryAttempts.get(erorType);

        if (attemps == null) {
            attemps = 0;
            retryAttempts.put(erorType, 0);
        }

        return attemps;
    }

    static void logFormat(String fmt, Object... args) {
        System.out.println(String.format(fmt, args));
    }

    private static <T> boolean arrayContains(T obj, T[] arr) {
        return Commons.containsObject(obj, arr);
    }

    /**
     * Keeps the protocol, port and file (path plus query) and replaces only the host. The rewrite
     * happens only when the current host is in hostWhitelist and bgpHost is non-empty; a malformed
     * result also returns false.
     */
    private boolean switchToBgpHost(String errorType, HttpRequest request) {
        boolean ret = false;
        URL url = request.getUrl();

        if (arrayContains(url.getHost(), hostWhitelist)
                && !isBlankString(bgpHost)) {
            try {
                request.setUrl(new URL(url.getProtocol(), bgpHost, url.getPort(), url.getFile()));
                ret = true;
            } catch (MalformedURLException e) {
            }
        }

        return ret;
    }

    private void throwRetryLimit() throws RetryToLimitException {
        throw new RetryToLimitException();
    }

    private static boolean isBlankString(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * The new helper has the same BGP host and whitelist, but zeroed counters, no reasons and
     * success reset to true. clone returns this as well, so cloning never carries attempt state.
     */
    public HttpRetryHelper copy() {
        return new HttpRetryHelper(bgpHost, hostWhitelist);
    }

    /**
     * 判断是否需要重试
     *
     * @param request
     * @param e
     * @return 需要重试时返回true
     */
    public boolean shouldRetry(HttpRequest request, Exception e) {
        String errorType = null;
        RetryConfig retryConfig = null;

        try {
            // Captured on the first call only, so after a switch the report still names the
            // original host. With no request or URL, it becomes UNKNOWNHOST.
            if (isBlankString(requestHost)) {
                requestHost = (request != null && request.getUrl() != null)
                        ? request.getUrl().getHost() : "UNKNOWNHOST";
            }

            // SSL exceptions and SocketTimeoutException are IOException subclasses, so they must
            // be tested before the generic IOException branch or they would be counted as
            // IO_EXCEPTION.
            if (e instanceof SSLProtocolException
                    || e instanceof SSLHandshakeException) {

                errorType = "SSL";

            } else if (e instanceof SocketTimeoutException) {

                errorType = "TIMEOUT";

            } else if (e instanceof IOException) {

                errorType = "IO_EXCEPTION";

            } else {

                // For example, OTHER[IllegalStateException]. Such kinds have no config and end in
                // the limit path.
                errorType = "OTHER[" + e.getClass().getSimpleName() + "]";

            }

            if (errorType == null) {
                return false;
            }

            retryConfig = retryConfigs.get(errorType);
            // A missing config means no retry: the exception thrown here is caught below, which
            // marks the helper failed and returns false.
            if (retryConfig == null) {
                throwRetryLimit();
            }

            int count = getAttemptCount(errorType);

            // At exactly the threshold count, the request moves to the BGP host. If it cannot
            // move, retrying stops rather than repeating on the original host. A negative
            // threshold disables switching.
            if (retryConfig.switchThreshold >= 0 && count == retryConfig.switchThreshold) {
                if (switchToBgpHost(errorType, request)) {
                    switchHost = retryConfig.describeError(e);
                } else {
                    throwRetryLimit();
                }
            }

            // maxAttempts is retryTimes plus switchThreshold, so this limit check comes after any
            // switch made for the same count.
            if (count >= retryConfig.maxAttempts) {
                logFormat("重试次数已到达上限:url[%s], error[%s], 重试次数[%s]",
                        request.getUrl().getHost(), errorType, count);
                throwRetryLimit();
            }

            // The counter grows only when a retry is granted, so count equals the retries already
            // made for this kind.
            retryAttempts.put(errorType, ++count);

            logFormat("执行重试:url[%s], error[%s], 重试次数[%s]",
                    request.getUrl().getHost(), errorType, count);

            // The total number of retries across all kinds, as shown in the report.
            retryCount++;

            return true;
        } catch (RetryToLimitException e2) {
            // Reached for a missing config, a failed switch, or an exhausted count; all of these
            // become a false return.
            success = false;

            return false;
        } finally {
            // Runs on both outcomes, so retryReason describes the latest failure, for example
            // TIMEOUT[SocketTimeoutException], or just the bare kind when no config exists.
            retryReason = retryConfig != null ? retryConfig.describeError(e) : errorType;
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public String toString() {
        String result = "";

        // The result stays empty until shouldRetry has run once, since retryReason is set only
        // there.
        if (retryReason != null && retryCount >= 0) {
            StringBuilder sb = new StringBuilder();


            String hostIp = null;
            String bgpHostIp = null;

            // Lookup failures are swallowed, leaving the IP printed as null in the report.
            try {
                hostIp = !isBlankString(requestHost) && !"UNKNOWNHOST".equals(requestHost)
                        ? Commons.resolveHostAddress(new URL("http://" + requestHost))
                        : null;

                if (!isBlankString(switchHost)) {
                    bgpHostIp = Commons.resolveHostAddress(new URL("http://" + bgpHost));
                }
            } catch (Exception e) {
            }

            sb.append("host:").append(requestHost)
                    .append("(")
                    .append(hostIp)
                    .append(")");

            if (!isBlankString(switchHost)) {
                sb.append(" bgphost:").append(bgpHost)
                        .append("(")
                        .append(bgpHostIp)
                        .append(")");
            }

            // Produces output like "host:h(ip) sdkversion:2.1.9 result:SUCCESS retrycount:1
            // switchreason:TIMEOUT[SocketTimeoutException]
            // retryreason:TIMEOUT[SocketTimeoutException]".
            sb.append(" sdkversion:").append("2.1.9")
                    .append(" result:").append(success ? "SUCCESS" : "FAIL")
                    .append(" retrycount:").append(retryCount)
                    .append(" switchreason:").append(switchHost == null ? "NO SWITCH" : switchHost)
                    .append(" retryreason:").append(retryReason == null ? "NO RETRY" : retryReason);

            result = sb.toString();
        }

        return result;
    }

    /**
     * The retry policy for one error kind. Its fields are public and mutable, and each instance is
     * shared through the static map.
     */
    static class RetryConfig implements Reserved {

        /**
         * 经过多少次请求后切换host
         * 小于0时不切换
         */
        public int switchThreshold;

        /**
         * 重试请求次数
         */
        public int retryTimes;

        public String errorType;

        public int maxAttempts;

        RetryConfig(int switchThreshold, int retryTimes, String errorType) {
            this.switchThreshold = switchThreshold;
            this.retryTimes = retryTimes;
            // For example, SSL(3, 3) gives 6 and TIMEOUT(0, 1) gives 1.
            this.maxAttempts = this.retryTimes + this.switchThreshold;
            this.errorType = errorType == null ? "" : errorType;
        }

        /**
         * Returns the kind alone, or kind[SimpleName] when an exception is given.
         */
        public String describeError(Exception e) {
            return e == null ? this.errorType : String.format("%s[%s]", this.errorType, e.getClass().getSimpleName());
        }
    }

    /**
     * A control-flow signal: thrown by throwRetryLimit and caught inside shouldRetry, which
     * returns false.
     */
    class RetryToLimitException extends Exception implements Reserved {
        private RetryToLimitException() {
        }
    }
}
