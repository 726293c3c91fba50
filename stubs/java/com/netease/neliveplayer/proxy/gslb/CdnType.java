/* Stands in for a missing part of the video SDK: who picked a CDN address (none, or the GSLB server). */
package com.netease.neliveplayer.proxy.gslb;

public enum CdnType {
    NULL,
    SERVER_AUTO
}
