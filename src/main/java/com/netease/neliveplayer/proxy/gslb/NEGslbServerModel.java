/*
 * Describes one candidate server URL with its priority and CDN classification. Equality and
 * hashing use url and cdnType only.
 */
package com.netease.neliveplayer.proxy.gslb;

import java.util.Arrays;

public class NEGslbServerModel {

    public String url;
    public int priority = 1;
    public int useTime;
    public int sn;
    public CdnType cdnType = CdnType.NULL;
    public SourceType sourceType = SourceType.unknown;

    @Override
    public String toString() {
        return "NEGslbServerModel{" +
                "url='" + url + '\'' +
                ", priority=" + priority +
                ", useTime=" + useTime +
                ", sn=" + sn +
                ", cdnType=" + cdnType +
                ", sourceType=" + sourceType +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NEGslbServerModel that = (NEGslbServerModel) o;

        // Two models with the same url and cdnType are equal even if priority or other fields
        // differ, so sets and maps merge them.
        return equals(url, that.url) && cdnType == that.cdnType;
    }

    private boolean equals(String str1, String str2) {
        return (str1 == str2) || (str1 != null && str1.equals(str2));
    }

    @Override
    public int hashCode() {
        return hash(url, cdnType);
    }

    /**
     * Arrays.hashCode over the arguments covers the same fields that equals compares, which keeps
     * hashCode consistent with equals.
     */
    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
