/* Stand-in for the video SDK's playback statistics reporter (analytics, an outside service): accepts the
 * player's figures and reports and sends nothing. */
package com.netease.neliveplayer.proxy.stats;

import com.netease.neliveplayer.ReportData;
import com.netease.neliveplayer.core.NEStatisticsInfo;
import com.netease.neliveplayer.proxy.gslb.GslbResponse;

public class StatsReporter {
    public void setStatus(int status) {
    }

    public void setTimingEnabled(boolean enabled) {
    }

    public void setGslbResponse(GslbResponse response) {
    }

    public void updateStatistics(NEStatisticsInfo info) {
    }

    public void setSdkSession(String sessionId) {
    }

    public void report(ReportData data) {
    }
}
