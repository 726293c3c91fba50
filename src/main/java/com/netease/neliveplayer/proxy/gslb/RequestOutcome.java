/*
 * Plain holder for a success flag, a message, and start and end times.
 */
package com.netease.neliveplayer.proxy.gslb;

public final class RequestOutcome {
    public boolean ok;
    public String message;
    public long startTime;
    public long endTime;
}
