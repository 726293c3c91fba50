/*
 * Keeps a bounded, most-recent-first list of host records under the instance lock, and finds the
 * newest record that lists a given IP.
 */
package com.netease.mam.agent.instrumentation;

import java.util.ArrayDeque;
import java.util.Iterator;

public final class RecentHostCache {

    private final ArrayDeque<HostIpRecord> recentRecords;

    public RecentHostCache() {
        recentRecords = new ArrayDeque<HostIpRecord>();
    }

    // keeps the most recent records first, at most 50
    public void add(HostIpRecord record) {
        synchronized (this) {
            // remove uses HostIpRecord.equals, so re-adding a host drops its older record and
            // moves the new IP list to the front.
            recentRecords.remove(record);
            recentRecords.addFirst(record);
            // Adding a 51st record drops the oldest one at the tail.
            if (recentRecords.size() > 50) {
                recentRecords.removeLast();
            }
        }
    }

    /**
     * Searches front to back, so the newest host wins when several share an IP; returns null when
     * none does.
     */
    public HostIpRecord findByIp(String ip) {
        synchronized (this) {
            Iterator<HostIpRecord> iterator = recentRecords.iterator();
            while (iterator.hasNext()) {
                HostIpRecord i = iterator.next();
                if (i.getIps().contains(ip)) {
                    return i;
                }
            }
            return null;
        }
    }
}
