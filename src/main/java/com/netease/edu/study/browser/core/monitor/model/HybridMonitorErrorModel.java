/*
 * Holds an error message and a URL as read-only fields, and its check always accepts the model.
 */
package com.netease.edu.study.browser.core.monitor.model;

import com.netease.framework.model.LegalModel;

public class HybridMonitorErrorModel implements LegalModel {
    private String message;
    private String url;

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public boolean check() {
        return true;
    }
}
