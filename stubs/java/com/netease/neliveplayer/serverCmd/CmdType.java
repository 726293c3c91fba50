/* Stands in for a missing part of the video SDK: the kinds of diagnostic command a GSLB answer can ask for. */
package com.netease.neliveplayer.serverCmd;

public enum CmdType {
    GET,
    POST,
    PING,
    TRACEROUTE,
    CONTINUOUS_PING
}
