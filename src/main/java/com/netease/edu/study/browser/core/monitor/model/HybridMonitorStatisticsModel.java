/*
 * Page performance metrics read by HybridMonitor.reportStatistics: navigation, page and resource
 * timing strings, a resource count, and a service worker code that is left out when 0 and reported
 * as true when 1. Unlike the other monitor models, check returns false.
 */
package com.netease.edu.study.browser.core.monitor.model;

import com.netease.framework.model.LegalModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HybridMonitorStatisticsModel implements LegalModel {
    private String navigation;
    private String pagePerformance;
    private String resourcePerformance;
    private int resourceTotalCount;
    private int serviceWorker;

    public String getNavigation() {
        return navigation;
    }

    public String getPagePerformance() {
        return pagePerformance;
    }

    public int getResourceTotalCount() {
        return resourceTotalCount;
    }

    public String getResourcePerformance() {
        return resourcePerformance;
    }

    public int getServiceWorker() {
        return serviceWorker;
    }

    @Override
    public boolean check() {
        return false;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ServiceWorkerSupportType {
    }
}
