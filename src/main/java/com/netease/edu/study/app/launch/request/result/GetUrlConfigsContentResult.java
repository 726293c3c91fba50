/*
 * Carries a config version number and the config text, both filled through setters.
 * UrlConfigsContentListener reads them and saves the text only when the version is newer and the
 * text is non-empty. check accepts every instance.
 */
package com.netease.edu.study.app.launch.request.result;

import com.netease.framework.model.LegalModel;

public class GetUrlConfigsContentResult implements LegalModel {

    private int latestVersion;
    private String urlConfigsContent;

    public void setLatestVersion(int latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setUrlConfigsContent(String urlConfigsContent) {
        this.urlConfigsContent = urlConfigsContent;
    }

    public int getLatestVersion() {
        return latestVersion;
    }

    public String getUrlConfigsContent() {
        return urlConfigsContent;
    }

    @Override
    public boolean check() {
        return true;
    }
}
