/*
 * Request success flag and ordered server list, both filled by GslbManager.makeRequest.
 */
package com.netease.neliveplayer.proxy.gslb;

import java.util.List;

public final class ServerResult {
    public boolean success;
    public List<NEGslbServerModel> servers;
}
