/*
 * Static share helpers that tag a link with the platform it was shared to.
 */
package com.netease.edu.share.tools;

import android.text.TextUtils;

import com.netease.edu.share.module.PlatformType;

/**
 * 分享工具
 */
public class Util {

    /**
     * 在链接后加上来源平台参数utm_source，用于统计各平台带来的访问；空链接和没有平台来源（复制链接、
     * 自定义项）的链接原样返回
     */
    public static String buildShareUrl(PlatformType type, String url) {
        String source = getSource(type);
        if (TextUtils.isEmpty(url) || source == null) {
            return url;
        }
        // Any fragment after '#' is cut off first and put back at the end, so the parameter lands
        // in the query. For example, a.com/p?x=1#top shared to WECHAT becomes
        // a.com/p?x=1&utm_source=weixin#top.
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        // A link without '?' gets one. For example, a.com/p shared to TENCENT_QQ becomes
        // a.com/p?utm_source=qq.
        return url + (url.contains("?") ? "&" : "?") + "utm_source=" + source + fragment;
    }

    /**
     * Returns null for a null type and for any type not listed here, which is what makes
     * buildShareUrl return the link unchanged.
     */
    private static String getSource(PlatformType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case TENCENT_QQ:
                return "qq";
            case WECHAT:
                return "weixin";
            case WECHAT_MOMENTS:
                return "weixin_moments";
            case WEIBO:
                return "weibo";
            case YIXIN:
                return "yixin";
            case YIXIN_MOMENTS:
                return "yixin_moments";
            default:
                return null;
        }
    }
}
