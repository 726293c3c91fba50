/*
 * Holds a host name and the IP strings it resolved to. Equality and hash use only the host, so a
 * collection can replace a host's record whatever its IPs.
 */
package com.netease.mam.agent.instrumentation;

import java.util.ArrayList;
import java.util.List;

public class HostIpRecord {
    private String host;
    private List<String> ips;

    public HostIpRecord(String host) {
        this.host = host;
        // Starts with capacity 5 and grows as needed.
        this.ips = new ArrayList<String>(5);
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public List<String> getIps() {
        return ips;
    }

    public void setIps(List<String> ips) {
        this.ips = ips;
    }

    public void addIp(String ip) {
        ips.add(ip);
    }

    /**
     * A linear scan; a null ip throws NullPointerException because equals is called on it.
     */
    public boolean containsIp(String ip) {
        for (String i : ips) {
            if (ip.equals(i)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        // Only host names are compared, so two records for one host are equal even with different
        // IP lists; host must be non-null here and in hashCode.
        if (obj instanceof HostIpRecord) {
            HostIpRecord that = (HostIpRecord) obj;
            return this.host.equals(that.host);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return host.hashCode();
    }
}
