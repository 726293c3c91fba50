/* Stands in for a missing part of the video SDK: network events seen by NetworkWatcher. */
package com.netease.neliveplayer.proxy.gslb;

public class NENetworkEnums {
    public enum Event {
        NETWORK_AVAILABLE,
        NETWORK_UNAVAILABLE,
        NETWORK_CHANGE
    }
}
