/*
 * Singleton keeping the addresses resolved for the video host and the index of the chosen one.
 * resolveCdnPoints fills the list away from the main thread, setCdnPoint picks an entry, and
 * getCdnIp reads the pick for rewriting video URLs.
 */
package com.netease.edu.study.player.data;

import android.net.Uri;

import com.netease.framework.log.NTLog;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * CDN 线路：视频域名解析出的各个地址。选中线路后视频地址改为经该线路的 IP 访问（Util.replaceHost）；
 * 未选中（-1）时按域名访问
 */
public class CDNInfoManager {

    private static CDNInfoManager instance = new CDNInfoManager();

    /**
     * Starts as an immutable empty list, so nothing can be selected until a resolve succeeds. This
     * class replaces the list instead of editing it.
     */
    private List<String> cdnPoints = Collections.emptyList();

    private int cdnPoint = -1;

    public static CDNInfoManager getInstance() {
        return instance;
    }

    /**
     * 选中线路的 IP，未选中时为空串
     */
    public synchronized String getCdnIp() {
        // An index out of range, such as 3 with two addresses, counts as unselected, the same as
        // -1.
        return cdnPoint >= 0 && cdnPoint < cdnPoints.size() ? cdnPoints.get(cdnPoint) : "";
    }

    public synchronized List<String> getCdnPoints() {
        return cdnPoints;
    }

    /**
     * 线路变了返回 true
     */
    public synchronized boolean setCdnPoint(int position) {
        // No range check is made: any int is stored, and getCdnIp treats an out-of-range value as
        // unselected. Setting -1 again while already at -1 returns false.
        boolean changed = cdnPoint != position;
        cdnPoint = position;
        return changed;
    }

    /**
     * 解析视频地址的域名得到线路（网络操作，不能在主线程调用）。域名变了时回到未选中
     */
    public void resolveCdnPoints(String videoUrl) {
        String host = Uri.parse(videoUrl).getHost();
        // Skips a URL with no host, and a host already in the list, such as a URL already
        // rewritten to one of these IPs. This avoids resolving an address back onto itself.
        if (host == null || cdnPoints.contains(host)) {
            return;
        }
        List<String> points = new ArrayList<String>();
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                // Duplicate addresses are dropped in first-seen order, so each index names a
                // distinct address.
                if (!points.contains(address.getHostAddress())) {
                    points.add(address.getHostAddress());
                }
            }
        } catch (Exception e) {
            // After a failure, whatever was gathered, usually nothing, still goes through the
            // comparison below. An empty result replaces a non-empty list and clears the
            // selection.
            NTLog.warn("CDNInfoManager", "resolve " + host + " failed: " + e.getMessage());
        }
        synchronized (this) {
            // An identical list keeps the current choice. Any difference, even in order alone,
            // resets the choice to -1, because the old index could now name another address.
            if (!points.equals(cdnPoints)) {
                cdnPoints = points;
                cdnPoint = -1;
            }
        }
    }
}
