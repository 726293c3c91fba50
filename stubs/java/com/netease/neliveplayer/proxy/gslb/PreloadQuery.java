/* Stands in for a missing part of the video SDK: one pending GSLB lookup, answered once. */
package com.netease.neliveplayer.proxy.gslb;

public class PreloadQuery implements GlsbSession {
    public final String url;
    public final GslbCallback callback;
    public Runnable timeoutTask;

    public PreloadQuery(String url, GslbCallback callback) {
        this.url = url;
        this.callback = callback;
    }
}
