/* Stand-in for the video SDK's hardware-decoder white list (a device-like outside part): the engine stand-in
 * has no hardware decoder, so a query never reaches the white-list service and answers "not supported". */
package com.netease.neliveplayer.hwdecoder;

import android.content.Context;

import com.netease.neliveplayer.sdk.NELivePlayer;

public class DecoderWhiteList {
    private static final DecoderWhiteList INSTANCE = new DecoderWhiteList();

    public Context context;
    public WhiteListConfig config;
    /** 0 not queried, 1 querying, 2 known. */
    public int state;
    public int h264Support;
    public int h265Support;
    public QueryTask queryTask;
    public NELivePlayer.OnSupportDecodeListener supportDecodeListener;

    public static DecoderWhiteList getInstance() {
        return INSTANCE;
    }

    public void notifySupport(boolean support) {
        if (supportDecodeListener != null) {
            supportDecodeListener.onSupportDecode(support);
        }
    }

    public class QueryTask {
        public void execute(String[] urls) {
            state = 2;
            h264Support = 0;
            h265Support = 0;
            queryTask = null;
            notifySupport(false);
        }
    }
}
