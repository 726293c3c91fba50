/*
 * Holds the version-check response: the server's latest config version and the URL to download
 * that config from. check accepts every instance.
 */
package com.netease.edu.study.app.launch.request.result;

import com.netease.framework.model.LegalModel;

public class CheckUrlInterceptorVersionResult implements LegalModel {

    private int version;
    private String resourceUrl;

    public String getResourceUrl() {
        return resourceUrl;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public boolean check() {
        return true;
    }
}
