/* Stands in for a missing part of the video SDK: how the hardware-decoder white list is refreshed. */
package com.netease.neliveplayer.hwdecoder;

public class WhiteListConfig {
    public long updateInterval;
    public String queryUrl;
    public boolean connectDisabled;
}
