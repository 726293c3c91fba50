/* Stand-in for the MAM monitoring agent (outside service, not served on Maven): no trace is ever configured. */
package com.netease.mam.agent.tracer;

public class TracerConfig {

    /** @return null: no trace runs */
    public static TracerConfig getCurrent() {
        return null;
    }

    public boolean isUseProxy() {
        return false;
    }
}
