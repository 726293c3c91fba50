/* Stands in for a missing part of the video SDK: the settings every SDK HTTP request shares. */
package com.netease.neliveplayer.util;

import java.net.HttpURLConnection;

public class ConnectionConfigurer {
    public static void configure(HttpURLConnection conn) {
        conn.setRequestProperty("User-Agent", "NELivePlayer/v2.4.3 (Android)");
    }
}
