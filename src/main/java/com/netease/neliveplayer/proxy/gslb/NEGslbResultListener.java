/*
 * Callback that delivers a session together with a list of server models.
 */
package com.netease.neliveplayer.proxy.gslb;

import java.util.List;

public interface NEGslbResultListener {
    public void onResult(GlsbSession session, List<NEGslbServerModel> serverModels);
}
