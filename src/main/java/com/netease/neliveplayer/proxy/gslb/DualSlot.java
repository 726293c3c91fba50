/*
 * Named pair of entries: select returns secondary when useAudio is true, otherwise primary.
 */
package com.netease.neliveplayer.proxy.gslb;

public final class DualSlot{
    String name;

    CacheEntry primary, secondary;

    public final CacheEntry select(boolean useAudio) {
        return useAudio? secondary: primary;
    }
}
