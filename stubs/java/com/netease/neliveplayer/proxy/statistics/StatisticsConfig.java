/* Stands in for a missing part of the video SDK: the statistics upload settings from init. */
package com.netease.neliveplayer.proxy.statistics;

import com.netease.neliveplayer.sdk.NELivePlayer;

public class StatisticsConfig {
    public boolean disabled;
    public String url;
    public NELivePlayer.OnDataUploadListener dataUploadListener;
    public String userId;
}
