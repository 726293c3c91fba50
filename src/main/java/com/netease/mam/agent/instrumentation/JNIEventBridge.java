/*
 * Turns events from native code, delivered as an integer code plus a string payload, into Tracer
 * updates. IP events map a connection id to a server address in resolvedIps. Later start, middle
 * and end events carry that id and apply the cached address when the trace has none yet. Domain
 * events record DNS time and addresses, and store host records in a bounded recent-host cache so
 * that mayAddIp can later attach a host's full DNS answer once its server IP is known. Foreground
 * and background events forward app state.
 */
package com.netease.mam.agent.instrumentation;

import android.text.TextUtils;

import com.netease.mam.agent.tracer.Tracer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class JNIEventBridge {

    static String REGEX_IPV4 = "^(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})" +
            "(\\.(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})){3}" +
            "$";

    /**
     * Matches only the full eight-group form; compressed forms containing "::" do not match.
     */
    static String IPV6_REGEX = "^([\\da-fA-F]{1,4}:){7}[\\da-fA-F]{1,4}$";

    static String IPV4_MAPPED_IPV6_REGEX = "^::ffff:(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})" +
            "(\\.(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})){3}" +
            "$";

    /**
     * The lookahead limits the whole name to 3–255 characters. Each label starts with a letter or
     * digit and has at most 63 characters, and at least one dot is required, so "localhost" fails.
     */
    static String DOMAIN_REGEX = "^(?=^.{3,255}$)[a-zA-Z0-9][-a-zA-Z0-9]{0,62}(\\.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+$";

    private interface EventCode {

        //域名对应的ip
        int DOMAIN_EVENT = 10001;

        //address的唯一标识和ip对应
        int IP_EVENT = 20001;

        int DURATION_EVENT = 20004;

        //start事件
        int START_EVENT = 20005;

        //middle事件
        int MIDDLE_EVENT = 20006;

        int REQUEST_END_EVENT = 20002;

        int RESPONSE_END_EVENT = 20003;

        //app前后台切换
        int FOREGROUND_EVENT = 21001;

        int BACKGROUND_EVENT = 21002;
    }

    /**
     * Maps connection ids to server IPs, shared across native callback threads; written by
     * cacheResolvedIp and read by applyCachedIp.
     */
    private static ConcurrentHashMap<Integer, String> resolvedIps = new ConcurrentHashMap<Integer, String>();

    private static RecentHostCache recentHosts = new RecentHostCache();

    private static void cacheResolvedIp(String value) {
        if (Tracer.isTracingDisabled()) {
            return;
        }
        if (!TextUtils.isEmpty(value)) {
            String[] values = value.split(";");
            if (values.length != 2) return;
            Integer id = Integer.parseInt(values[0]);
            String ip = values[1];
            Tracer.setConnectionId(id);
            // strip the "::ffff:" prefix of IPv4-mapped IPv6 addresses
            if (ip.matches(IPV4_MAPPED_IPV6_REGEX)) {
                // "::ffff:" is 7 characters, leaving the bare IPv4 address.
                ip = ip.substring(7);
            }
            // The connection id is set even when the address matches neither pattern; only
            // matching addresses reach the trace and the cache.
            if (ip.matches(REGEX_IPV4) || ip.matches(IPV6_REGEX)) {
                Tracer.setServerIp(ip);
                resolvedIps.put(id, ip);
            }
        }
    }

    private static void reportDuration(String value) {
        if (Tracer.isTracingDisabled()) {
            return;
        }
        if (!TextUtils.isEmpty(value)) {
            // A non-numeric payload throws NumberFormatException.
            int duration = Integer.parseInt(value);
            Tracer.setDuration(duration);
        }
    }


    /**
     * Request-end and response-end are handled identically: apply the cached IP, then mark sending
     * and sent in that order.
     */
    private static void onRequestEnd(String value) {
        if (Tracer.isTracingDisabled()) {
            return;
        }
        applyCachedIp(value);
        Tracer.markSending();
        Tracer.markSent();
    }


    private static void onResponseEnd(String value) {
        if (Tracer.isTracingDisabled()) {
            return;
        }
        applyCachedIp(value);
        Tracer.markSending();
        Tracer.markSent();
    }

    private static void setAppForeground(boolean foreground) {
        if (foreground) {
            Tracer.onAppForeground();
        } else {
            Tracer.onAppBackground();
        }
    }

    public static void onJNIEvent(int eventCode, String content) {
        // Foreground and background events skip the tracing-disabled check; unknown codes are
        // ignored.
        switch (eventCode) {
            case EventCode.FOREGROUND_EVENT:
                setAppForeground(true);
                break;
            case EventCode.BACKGROUND_EVENT:
                setAppForeground(false);
                break;
            case EventCode.START_EVENT:
                handleEventStart(content);
                break;
            case EventCode.MIDDLE_EVENT:
                handleEventMiddle(content);
                break;
            case EventCode.IP_EVENT:
                cacheResolvedIp(content);
                break;
            case EventCode.REQUEST_END_EVENT:
                onRequestEnd(content);
                break;
            case EventCode.RESPONSE_END_EVENT:
                onResponseEnd(content);
                break;
            case EventCode.DURATION_EVENT:
                reportDuration(content);
                break;
            case EventCode.DOMAIN_EVENT:
                recordDomainIps(content);
                break;
            default:
                break;
        }
    }

    private static void handleEventStart(String ipId) {
        if (Tracer.isTracingDisabled()) {
            return;
        }

        // Only the first start event marks the trace started.
        if (!Tracer.isStarted()) {
            Tracer.markStarted();
        }
        applyCachedIp(ipId);
    }

    private static void handleEventMiddle(String ipId) {
        if (Tracer.isTracingDisabled()) {
            return;
        }

        if (!Tracer.isStarted()) {
            // A middle event marks the trace started only when both phase flags agree (both true
            // or both false); mixed flags leave it unstarted.
            if (Tracer.isFirstPhase() && Tracer.isSecondPhase()) {
                Tracer.markStarted();
            } else if (!Tracer.isFirstPhase() && !Tracer.isSecondPhase()) {
                Tracer.markStarted();
            }
        }
        applyCachedIp(ipId);
    }

    private static void recordDomainIps(String value) {
        if (Tracer.isTracingDisabled() || Tracer.isDnsRecorded()) {
            return;
        }
        // format: domain;dnsTime;ip1;ip2;...
        String[] values = value.split(";");
        if (values.length < 2) {
            return;
        }
        // A dotted IPv4 literal also satisfies the domain pattern, so it is excluded explicitly.
        if (values[0].matches(DOMAIN_REGEX) && !values[0].matches(REGEX_IPV4)) {
            Tracer.setDnsTime(Long.valueOf(values[1]));
            // A host record is cached only when at least one IP follows the time field; the IP
            // fields are not validated.
            if (values.length > 2) {
                HostIpRecord hostIpRecord = new HostIpRecord(values[0]);
                List<String> ips = new ArrayList<String>();
                for (int i = 2; i < values.length; i++) {
                    Tracer.addDnsIp(values[i]);
                    ips.add(values[i]);
                }
                hostIpRecord.setIps(ips);
                recentHosts.add(hostIpRecord);
            }
        }
    }

    /**
     * Does nothing if the trace already has a server IP. Otherwise the value must be a numeric
     * connection id, and an id with no cached address changes nothing.
     */
    private static void applyCachedIp(String value) {
        if (Tracer.hasServerIp()) {
            return;
        }
        Integer id = Integer.parseInt(value);
        String ip = resolvedIps.get(id);
        if (!TextUtils.isEmpty(ip)) {
            Tracer.setServerIp(ip);
            mayAddIp(ip);
        }
    }

    public static void mayAddIp(String ip) {
        if (Tracer.shouldAddDnsIps()) {
            HostIpRecord hostIpRecord = recentHosts.findByIp(ip);
            if (hostIpRecord != null) {
                for (String resolvedIP : hostIpRecord.getIps()) {
                    Tracer.addDnsIp(resolvedIP);
                }
            }
        }
    }
}
