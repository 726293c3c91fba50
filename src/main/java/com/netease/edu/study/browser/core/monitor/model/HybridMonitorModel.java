/*
 * Page monitor message carrying a type string, an error string and a statistics model; the two
 * constants give the type values for errors and statistics, and check always returns true.
 */
package com.netease.edu.study.browser.core.monitor.model;

import com.netease.framework.model.LegalModel;

public class HybridMonitorModel implements LegalModel {
    public static final String MONITOR_TYPE_ERROR = "error";
    public static final String MONITOR_TYPE_STATISTIC = "statistics";
    private String error;
    private HybridMonitorStatisticsModel statistics;
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public HybridMonitorStatisticsModel getStatistics() {
        return statistics;
    }

    public String getError() {
        return error;
    }

    @Override
    public boolean check() {
        return true;
    }
}
