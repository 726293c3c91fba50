/*
 * Bundles a GslbResponse with an index, a timestamp and a validity flag.
 */
package com.netease.neliveplayer.proxy.gslb;

public final class CacheEntry {
    int index;
    long timestamp;
    boolean valid;

    GslbResponse result;
}
