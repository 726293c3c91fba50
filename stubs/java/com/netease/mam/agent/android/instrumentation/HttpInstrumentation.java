/* Stand-in for the MAM monitoring agent (outside service, not served on Maven): passes calls through untraced. */
package com.netease.mam.agent.android.instrumentation;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class HttpInstrumentation {

    public static URLConnection openConnection(URL url) throws IOException {
        return url.openConnection();
    }
}
