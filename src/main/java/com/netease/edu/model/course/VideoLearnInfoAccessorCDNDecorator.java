/*
 * Wraps another VideoLearnInfoAccessor and rewrites the host of both video URLs to a CDN IP
 * supplied by a CDNIpGetter; every other answer is passed through from the wrapped object. The
 * size and flag methods return 0 or false when there is no delegate, and both URL methods return
 * an empty string in that case. The IP is fetched again on each URL call, so a changed IP takes
 * effect on the next read.
 */
package com.netease.edu.model.course;

import android.text.TextUtils;

import com.netease.framework.util.Util;

public class VideoLearnInfoAccessorCDNDecorator implements VideoLearnInfoAccessor{

    private VideoLearnInfoAccessor delegate;

    private CDNIpGetter cdnIpGetter;

    public VideoLearnInfoAccessorCDNDecorator(VideoLearnInfoAccessor videoInfoGetter, CDNIpGetter cdnIpGetter) {
        this.delegate = videoInfoGetter;
        this.cdnIpGetter = cdnIpGetter;
    }

    @Override
    public String getFluentQualityVideoUrl() {
        return delegate != null ? applyCdnIp(delegate.getFluentQualityVideoUrl()) : "";
    }

    @Override
    public long getFluentQualityVideoSize() {
        return delegate != null ? delegate.getFluentQualityVideoSize() : 0;
    }

    @Override
    public String getHighQualityVideoUrl() {
        return delegate != null ? applyCdnIp(delegate.getHighQualityVideoUrl()) : "";
    }

    @Override
    public long getHighQualityVideoSize() {
        return delegate != null ? delegate.getHighQualityVideoSize() : 0;
    }

    @Override
    public boolean isVideoPublic() {
        return delegate != null ? delegate.isVideoPublic() : false;
    }

    @Override
    public boolean isVideoNeedCDNAuthentication() {
        return delegate != null ? delegate.isVideoNeedCDNAuthentication() : false;
    }

    @Override
    public boolean isVideoFileEncrypted() {
        return delegate != null ? delegate.isVideoFileEncrypted() : false;
    }

    @Override
    public String getVideoDecryptData() {
        return delegate.getVideoDecryptData();
    }

    @Override
    public int getClientEncryptKeyVersion(){
        return delegate.getClientEncryptKeyVersion();
    }

    private boolean urlContains(String url, String ip) {
        return url.contains(ip);
    }

    /**
     * Null and empty URLs come back as "", never null. A URL is rewritten through Util.replaceHost
     * only when a getter exists, it yields a non-empty IP, and that IP does not already appear
     * anywhere in the URL as a substring; e.g. a URL that already contains the IP is returned
     * unchanged.
     */
    private String applyCdnIp(String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else {
            String cdnIp = "";
            if (cdnIpGetter != null) {
                cdnIp = cdnIpGetter.getCdnIp();
            }

            // URL中尚未包含CDN IP时,用CDN IP进行替换.
            if (!TextUtils.isEmpty(cdnIp) && !urlContains(url, cdnIp)) {
                url = Util.replaceHost(url, cdnIp);
            }
        }

        return url;
    }

    /**
     * Supplies the current CDN IP; returning null or "" leaves URLs as they are.
     */
    public static interface CDNIpGetter {
        String getCdnIp();
    }
}
