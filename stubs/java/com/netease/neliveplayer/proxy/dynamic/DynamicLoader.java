/* Stand-in for the video SDK's dynamic loading of the engine's native libraries (downloads are an outside
 * part): the engine stand-in is plain Java, so the libraries always count as ready and nothing is fetched. */
package com.netease.neliveplayer.proxy.dynamic;

import com.netease.neliveplayer.sdk.model.NEDynamicLoadingConfig;

public class DynamicLoader {
    public static final int STATE_READY = 2;

    private static final DynamicLoader INSTANCE = new DynamicLoader();

    public String libDir;
    public NEDynamicLoadingConfig config;
    public int state;

    public static DynamicLoader getInstance() {
        return INSTANCE;
    }

    public int loadState() {
        return STATE_READY;
    }

    public boolean isReady() {
        return true;
    }

    public void startDownload(long delayMs) {
        state = STATE_READY;
    }
}
