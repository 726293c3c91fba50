/* Stands in for a missing part of the video SDK: the settings handed to NELivePlayer.init. */
package com.netease.neliveplayer.sdk.model;

import com.netease.neliveplayer.proxy.config.NEPlayerConfig;
import com.netease.neliveplayer.sdk.NELivePlayer;

public class NESDKConfig {
    public NEPlayerConfig privateConfig;
    public String thirdUserId;
    public NELivePlayer.OnLogListener logListener;
    public NELivePlayer.OnDataUploadListener dataUploadListener;
    public NELivePlayer.OnSupportDecodeListener supportDecodeListener;
    /** How long a preloaded GSLB result stays fresh, in ms. */
    public long refreshPreLoadDuration = 5 * 60 * 1000L;
    public NEDynamicLoadingConfig dynamicLoadingConfig;
    public boolean isCloseTimeOutProtect;
}
