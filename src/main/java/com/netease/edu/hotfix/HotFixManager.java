package com.netease.edu.hotfix;

/**
 * Plain stand-in for the hot-fix patch service (an outside service): it takes the app's patch
 * request, downloader and version, and loads no patch.
 */
public class HotFixManager {

    private static HotFixManager instance = new HotFixManager();

    public static HotFixManager getInstance() {
        return instance;
    }

    public void init(Object patchInfoRequest, Object patchDownloader, String appVersion) {
    }

    public void setRetryCount(int retryCount) {
    }
}
