/* Stands in for a missing part of the video SDK: the CDN vendor behind an address. */
package com.netease.neliveplayer.proxy.gslb;

public enum SourceType {
    unknown,
    ws,
    dnlive,
    netease,
    yfcloud,
    txcloud
}
